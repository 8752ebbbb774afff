/*
 * Sign-in screen that posts a unique code and password to the server and stores the returned
 * profile. The login button first checks connectivity, then that neither field is empty.
 * LoginServices then sends the values through ApiInterface.GetLogin and shows a modal progress
 * dialog until Retrofit calls back. When Result is "True", it saves the logged-in flag, the raw
 * DTList and the first record's ids, role and company name in SharedPreferences, and records the
 * remember-me choice. After the user confirms the success dialog, it moves to DashBoardActivity
 * and finishes.
 */
package com.info.leaveapplication.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    EditText edt_unique_code, edt_pass;

    Button Login_btn;

    TextView sign_up_txt, forgot_txt;

    CheckBox checkbox, checkbox_remember;

    LinearLayout forgot_pass;

    ApiInterface apiInterface;

    String strPrefMobileNo = "", strPrefName = "";

    private ProgressDialog pg = null;
    String email_address = "";
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.login_layout);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Keeps the soft keyboard closed when the screen opens, even though the first field could
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The try stops any exception from the preference read or the log call from aborting
        // onCreate before init runs.
        try {
            email_address = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEY_EMAIL);
            Log.e("email_address on send otp activity", email_address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        // Built after init has wired the button. Clicks are only dispatched after onCreate
        // returns, so LoginServices always finds apiInterface set.
        apiInterface = ApiClient.getClient(LoginActivity.this).create(ApiInterface.class);
        // Looked up here rather than in init; its checked state is read only later, in the success
        // handler.
        checkbox_remember = findViewById(R.id.checkbox_remember);
        strPrefMobileNo = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.MobileNo);
        strPrefName = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.Name);

    }

    public void init() {

        forgot_txt = (TextView) findViewById(R.id.forgot_txt);
        forgot_pass = (LinearLayout) findViewById(R.id.forgot_pass);
        // Opens the reset screen without finishing this one, so back returns to login.
        forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        edt_unique_code = (EditText) findViewById(R.id.edt_unique_code);
        edt_pass = (EditText) findViewById(R.id.edt_pass);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        Login_btn = (Button) findViewById(R.id.Login_btn);
        Login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so with no network the empty-field
                // messages never appear.
                if (CommonFunctions.haveInternet(getApplicationContext())) {
                    if (checkValidation()) {
                        // The raw field text is sent. Trimming happens only in the emptiness
                        // check, so " abc " goes to the server with its spaces.
                        LoginServices(edt_unique_code.getText().toString(), edt_pass.getText().toString());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void LoginServices(String uniquecode, String pass) {

        // The dialog is created on the first attempt and reused on later ones. Being
        // non-cancelable, it blocks further taps until a callback dismisses it.
        if (pg == null) {
            pg = new ProgressDialog(LoginActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        Call<ResponseBody> call;

        call = apiInterface.GetLogin(uniquecode, pass);

        Log.e("url...", "" + call.request().url());
        // enqueue sends the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the UI calls inside them are allowed.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other code or a failure closes the dialog and asks the
                // user to try again.
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }

                    Log.e("body...", "null");
                    try {
                        // string() reads the entire body in one go; the body can be consumed only
                        // once.
                        String responseData = response.body().string();
                        Log.e("Send adhar to server Response>>>", responseData + "<<<");

                        JSONObject obj = new JSONObject(responseData);
                        // optString returns an empty string when Result is absent. The match is
                        // exact and case-sensitive, so only "True" succeeds and "true" takes the
                        // else branch.
                        String str_Result = obj.optString("Result");
                        Log.e("result", str_Result);
                        if (str_Result.equals("True")) {
                            // DTList must exist and hold at least one object with these keys.
                            // Otherwise getJSONArray, getJSONObject(0) or getInt throws, and the
                            // catch below only prints the trace.
                            JSONArray jsonArray = obj.getJSONArray("DTList");
                            Log.e(" jsonArray", "" + jsonArray);
                            // The logged-in flag and the raw array are written before the first
                            // record is parsed, so they stay saved even if reading a field throws.
                            SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEY_IS_USER_LOGGEDIN, "1");
                            SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.LogIn_Response, jsonArray + "");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            int OfficerLoginId = jsonObject.getInt("OfficerLoginId");
                            int CompanyId = jsonObject.getInt("CompanyId");
                            int CityId = jsonObject.getInt("CityId");
                            String Role = jsonObject.getString("Role");
                            String CompanyName = jsonObject.getString("CompanyName");
                            Log.e("OfficerLoginId", "" + OfficerLoginId);
                            // Ids are stored as strings; for example, 42 becomes "42".
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.OfficerLoginId, OfficerLoginId + "");
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.KEY_role, Role);
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.CompanyName, CompanyName);
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.CompanyId, CompanyId + "");
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.CityId, CityId + "");
                            // LoginValue "1" is what SplashActivity checks to skip the login
                            // screen next launch; "0" forces it again.
                            if (checkbox_remember.isChecked()) {
                                SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.LoginValue, "1");
                            } else {
                                SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.LoginValue, "0");
                            }

                            // The dialog cannot be cancelled, so OK is the only way forward.
                            // finish then removes login from the back stack, and back from the
                            // dashboard does not return here.
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setTitle("Success!")
                                    .setMessage("Login Successful!")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(LoginActivity.this, DashBoardActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // Shows the server's "Success" text; optString yields an empty message
                            // if that key is missing.
                            CommonFunctions.MaterialDialog("" + obj.optString("Success"), LoginActivity.this);


                        }


                    } catch (Exception e) {
                        // The progress dialog was already dismissed above, so a parse error leaves
                        // the screen usable, though no message is shown.
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    // Any status other than 200 gets the same retry prompt as a network failure.
                    CommonFunctions.AboutBox("Please try again", LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when no HTTP response arrives at all, for example when the connection
                // fails.
                if (pg != null) {
                    pg.dismiss();
                }
                CommonFunctions.AboutBox("Please try again", LoginActivity.this);
            }
        });
    }
    //Check Validation for Unique Code and Password
    private boolean checkValidation() {
        // Trimming makes whitespace-only input count as empty. Fields are checked in order, so
        // only the first empty one is reported and focused.
        if (edt_unique_code.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Unique code is Required!", LoginActivity.this);
            edt_unique_code.requestFocus();
            return false;
        } else if (edt_pass.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Password is Required!", LoginActivity.this);
            edt_pass.requestFocus();
            return false;
        } else {
            return true;
        }
    }
}
