/*
 * Shows the profile stored at login in a set of text fields. onCreate parses the saved login
 * response as a JSON array and copies named string values from its first object into fields. It
 * then calls setToolbar and init, and init looks up the EditTexts and fills them from those
 * fields. init must run after the parsing, because it only reads the fields.
 */
package com.info.leaveapplication.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmerProfileActivity extends AppCompatActivity {

    Toolbar mToolbar;
    /**
     * Each field starts as "", so a value the login response lacks shows as an empty box rather
     * than causing an error.
     */
    String str_user_name="",str_userid="",str_mobilenumber="",str_emailid="",str_address="",str_usertype="";
    EditText edt_farmer_name,edt_farmer_mobilenos,edt_farmer_address,edt_farmer_VillageName,edt_farmer_father_name, edt_AadharNumber
            , edt_AccountNumber,edt_bhumikarakba ;
    String str_VillageName="",str_AadharNumber="",str_FatherName="",str_AccountNumber="",str_LandInHectare="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_farmer_profile);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Keeps the soft keyboard hidden when the screen opens, even though the form is made of
        // EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    String logInResponse = SharedPreferencesUtil.getSharedPrefer(FarmerProfileActivity.this, SharedPreferencesUtil.LogIn_Response);
    Log.e("logInResponse", logInResponse);

    // getString throws at the first missing key and skips the rest; for example, if Address is
    // absent, Address and every key after it stay "", while Role, Name, UserId, MobileNumber and
    // EmailId keep their parsed values.
    try {
        JSONArray jsonArray = new JSONArray(logInResponse);
        JSONObject jsonObject_farmer = jsonArray.getJSONObject(0);
        str_usertype = jsonObject_farmer.getString("Role");
        str_user_name = jsonObject_farmer.getString("Name");
        str_userid = jsonObject_farmer.getString("UserId");
        str_mobilenumber = jsonObject_farmer.getString("MobileNumber");
        str_emailid = jsonObject_farmer.getString("EmailId");
        str_address = jsonObject_farmer.getString("Address");
        str_VillageName = jsonObject_farmer.getString("VillageName");
        str_AadharNumber = jsonObject_farmer.getString("AadharNumber");
        str_FatherName = jsonObject_farmer.getString("FatherName");
        str_AccountNumber = jsonObject_farmer.getString("AccountNumber");
        str_LandInHectare = jsonObject_farmer.getString("LandInHectare");
    } catch (Exception e) {
        e.printStackTrace();
    }

        setToolbar();
      init();
    }
    private void setToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(   "किसान की जानकारी");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Must run after setContentView so the views exist; the setText calls are a one-time copy, so
     * later changes to the fields do not reach the screen.
     */
    public void init(){
        edt_farmer_name = (EditText) findViewById(R.id.edt_farmer_name);
        edt_farmer_mobilenos = (EditText) findViewById(R.id.edt_farmer_mobilenos);
        edt_farmer_address = (EditText) findViewById(R.id.edt_farmer_address);

        edt_farmer_VillageName = (EditText) findViewById(R.id.edt_farmer_VillageName);
        edt_farmer_father_name = (EditText) findViewById(R.id.edt_farmer_father_name);
        edt_AadharNumber = (EditText) findViewById(R.id.edt_AadharNumber);
        edt_AccountNumber = (EditText) findViewById(R.id.edt_AccountNumber);
        edt_bhumikarakba = (EditText) findViewById(R.id.edt_bhumikarakba);

        edt_farmer_name.setText(str_user_name);
        edt_farmer_mobilenos.setText(str_mobilenumber);
        edt_farmer_address.setText(str_address);
        edt_farmer_VillageName.setText(str_VillageName);
        edt_farmer_father_name.setText(str_FatherName);
        edt_AadharNumber.setText(str_AadharNumber);
        edt_AccountNumber.setText(str_AccountNumber);
        // The LandInHectare value from the login response fills edt_bhumikarakba.
        edt_bhumikarakba.setText(str_LandInHectare);
    }

}
