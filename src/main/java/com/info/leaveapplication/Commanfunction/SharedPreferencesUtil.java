/*
 * Stores and reads string values in one shared preferences file and provides the key names for
 * login, user and company data. setSharedPrefer writes with commit, so a getSharedPrefer call that
 * follows sees the value at once.
 */
package com.info.leaveapplication.Commanfunction;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil
{
    public static String OfficerLoginId = "OfficerLoginId";
    public static String LoginValue = "LoginValue";

    public static String Name = "Name";
    public static String CompanyName = "CompanyName";
    public static String MobileNo = "MobileNo";

    public static String CompanyId = "CompanyId";

    public static String CityId = "CityId";
    public static String KEY_NAME="KEY_NAME";
    public static String KEY_EMAIL="KEY_EMAIL";
    public static String KEY_ps_id="KEY_ps_id";
    public static String KEY_role="KEY_role";
    /**
     * The stored key has no underscore between MOBILE and NUMBER, so lookups must use this
     * constant, not a hand-typed string.
     */
    public static String KEY_MOBILE_NUMBER="KEY_MOBILENUMBER";

    /**
     * The stored key is spelled differently from the field name, so always use the constant.
     */
    public static String LogIn_Response="LogIn_Ressponse";


    public final static String DYNAMIC_FEATURE_RESPONSE = "dynamic_feature_response";

    /**
     * Every key in this class lives in this one file. Renaming it makes previously saved values
     * unreachable.
     */
    public static final String FoodForSmile_SharedPreferenceFile = "Fertilizer_SharedPreferenceFile";
    public static final String KEY_IS_USER_LOGGEDIN = "IsUserLoggedIn";

    public static void setSharedPrefer(Context context, String key, String value)
    {
        SharedPreferences pref = context.getSharedPreferences(
                FoodForSmile_SharedPreferenceFile, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit blocks until the value is written. Its success result is not checked.
        editor.commit();
    }

    public static String getSharedPrefer(Context context, String key)
    {
        SharedPreferences pref = context.getSharedPreferences(
                FoodForSmile_SharedPreferenceFile, Context.MODE_APPEND);
        // A missing key returns "0", not null, so callers test for "0" to detect absence.
        return pref.getString(key, "0");
    }

}
