/*
 * Lets a user ask for a password reset by entering a mobile number. The save button validates the
 * field, checks connectivity and then sends the number through the Retrofit `ForgetPassword` call.
 * One `ProgressDialog`, `pg`, is created lazily and reused; it is shown before each request and
 * dismissed in every callback branch. A 200 response is parsed as JSON. A `Result` of "True" shows
 * a success dialog whose Ok button closes the screen, and any other `Result` shows the server's
 * `Success` text. Other HTTP statuses, parse errors and network failures all show a "Please try
 * again" box.
 */
package com.info.leaveapplication.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    Button save_btn;
    /**
     * Stays null until the first request, then the same dialog instance is reused for every later
     * tap.
     */
    private ProgressDialog pg = null;
    /**
     * Holds the text of the last validation error, which is also set as the field's inline error.
     */
    String msg = "";
    EditText edt_email;
    ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Built before `initializeView` wires the click handler, so `apiInterface` is already set
        // when a tap reaches `forgetpasswordMethod`.
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        setToolbar();
        initializeView();
    }

    private void initializeView() {

        edt_email = (EditText) findViewById(R.id.edt_email);
        save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first and the internet check second; the request is sent only
                // when both pass.
                if (checkValidationLogin()) {
                    if (CommonFunctions.haveInternet(ForgotPasswordActivity.this)) {
                        // The untrimmed text is sent, while validation measured the trimmed
                        // length.
                        String email = edt_email.getText().toString();
                        forgetpasswordMethod(email);
                    } else
                        CommonFunctions.AlertBox("Please check internet connection", ForgotPasswordActivity.this);
                }


            }
        });
    }

    private void forgetpasswordMethod(String email) {
        if (pg == null) {
            pg = new ProgressDialog(this);
        }
        // Not cancelable, so only one of the callbacks below can close the dialog.
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.ForgetPassword(email);
        Log.e("url...", "" + call.request().url());

        // `enqueue` runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views and dialogs.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other status closes the dialog and asks the user to
                // try again.
                if (response.code() == 200) {
                    if (pg != null)
                        pg.dismiss();
                    Log.e("body...", "null");
                    try {
                        // The body can be read only once; a null body or text that is not JSON
                        // lands in the catch below.
                        String resultResponse = response.body().string();
                        Log.e("Send adhar to server Response>>>", resultResponse + "<<<");
                        JSONObject jsonObject = new JSONObject(resultResponse);
                        // `optString` returns an empty string when the key is missing, so a
                        // response without `Result` takes the else branch.
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);

                        // The comparison is case-sensitive, so "true" also goes to the else
                        // branch.
                        if (result.equals("True")) {
                            new AlertDialog.Builder(ForgotPasswordActivity.this)
                                    .setTitle("Success!")
                                    .setMessage(jsonObject.optString("Success"))
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Closes the screen only after the user acknowledges
                                            // the success message.
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            ForgotPasswordActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // Failure text is read from the same `Success` key the success dialog
                            // uses.
                            String message = "" + jsonObject.optString("Success");
                            CommonFunctions.MaterialDialog(message, ForgotPasswordActivity.this);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonFunctions.AboutBox("Please try again", ForgotPasswordActivity.this);
                    }
                } else {
                    if (pg != null)
                        pg.dismiss();
                    CommonFunctions.AboutBox("Please try again", ForgotPasswordActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pg != null)
                    pg.dismiss();
                CommonFunctions.AboutBox("Please try again", ForgotPasswordActivity.this);
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Forgot Password");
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
     * The trimmed text must be non-empty and at least 10 characters long. For example, " 98765 "
     * trims to 5 characters and gets "Invalid Mobile Number!", while an empty field gets "Mobile
     * Number Required!".
     */
    public boolean checkValidationLogin() {
        boolean ret = true;
        if (edt_email.getText().toString().trim().equalsIgnoreCase("")) {
            ret = false;
            msg = "Mobile Number Required!";
            // Focus plus `setError` shows the message inline on the field rather than in a dialog.
            edt_email.requestFocus();
            edt_email.setError(msg);
        } else if (edt_email.getText().toString().trim().length() < 10) {
            ret = false;
            msg = "Invalid Mobile Number!";
            edt_email.requestFocus();
            edt_email.setError(msg);
        }
        return ret;
    }
}
