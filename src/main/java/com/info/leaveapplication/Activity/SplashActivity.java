/*
 * Launch screen that bounces the logo and asks for camera and image-reading permissions. When the
 * permissions the code checks are granted, splashHandler waits three seconds and opens
 * DashBoardActivity if the stored LoginValue is "1", otherwise LoginActivity. A denial shows a
 * long-lived snackbar whose OK button asks for the permissions again, so the app goes no further
 * until they are granted. onDestroy clears pending handler messages.
 */
package com.info.leaveapplication.Activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.snackbar.Snackbar;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.R;

public class SplashActivity extends AppCompatActivity {
    LinearLayout coordinatorLayout;
    String IsUserLoggedIn="";
    private Activity activity;
    /**
     * Matched in onRequestPermissionsResult so that only results from this screen's request are
     * handled.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        coordinatorLayout = (LinearLayout)findViewById(R.id.coordinatorLayout);

        IsUserLoggedIn=SharedPreferencesUtil.getSharedPrefer(this,SharedPreferencesUtil.KEY_IS_USER_LOGGEDIN);
        activity = SplashActivity.this;
        splashPermissionMethod();

        // The three-second bounce runs while the permission dialog is on screen; navigation waits
        // for the grant, not for the animation.
        ViewAnimator
                .animate((ImageView) findViewById(R.id.logo))
                .bounceIn()
                .duration(3000)
                .start();


    }
    // permission method...
    private void splashPermissionMethod() {
        Log.e("ELSE","ELSE");
            requestPermission();
    }

    private void requestPermission() {
        // The order of each array fixes the indexes read in onRequestPermissionsResult. On Android
        // 13 and later, READ_MEDIA_IMAGES replaces the storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// running Android 13 (API level 33 )
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{CAMERA, READ_MEDIA_IMAGES}, PERMISSION_REQUEST_CODE);
        } else {// running a version lower than Android13
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty arrays when a permission request is interrupted, so nothing
        // happens in that case and the splash stays open.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Indexes follow the request array: 0 is CAMERA and 1 is READ_MEDIA_IMAGES.
                boolean camera_per = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean Read_Images = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (camera_per && Read_Images) {
                    // Message 0 is the only one splashHandler handles; the 3000 ms delay keeps the
                    // splash visible before navigating.
                    splashHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    errorMessageSnackBar("Please allow the permissions to access the app.");
                }
            } else {
                // camera and read-storage decide on older versions, as camera and images do above
                boolean camera_per = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // Index 2 is READ_EXTERNAL_STORAGE in the older request array;
                // WRITE_EXTERNAL_STORAGE at index 1 does not affect the outcome.
                boolean read_external_storage = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (camera_per && read_external_storage) {
                    splashHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    errorMessageSnackBar("Please allow the permissions to access the app.");
                }
            }
        }
    }

    public void errorMessageSnackBar(String message) {
        hideKeyboard(this);
        // setDuration(50000) replaces LENGTH_LONG, so the bar stays for 50 seconds unless OK is
        // tapped. OK asks for the permissions again, which can repeat until they are granted.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setDuration(50000)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                    }
                });
        snackbar.setActionTextColor(Color.BLACK);
        View snackbarView = snackbar.getView();
        // The text is recoloured through the Snackbar's own text view, looked up by its Material
        // library id.
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);
        snackbarView.setBackgroundColor(Color.parseColor("#ebebeb"));
        snackbar.show();
    }

    public static void hideKeyboard(Activity activity) {
        // Only a focused view can own the keyboard, so nothing is done when no view has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //Handling the splash acivity
    Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A no-argument Handler runs on the looper of the thread that created it, here the
            // main thread, so starting activities inside it is allowed.
            switch (msg.what) {
                case 0:
                {
                    String str= SharedPreferencesUtil.getSharedPrefer(SplashActivity.this,SharedPreferencesUtil.LoginValue);
                    // Only the exact string "1" opens the dashboard; null, "0" or any other value
                    // goes to login. Both paths finish the splash so that back does not return to
                    // it.
                    if(str !=null && str.equals("1"))
                    {
                        startActivity(new Intent(SplashActivity.this, DashBoardActivity.class));
                        finish();
                    }else
                    {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                }
                break;
            }
        }
    };

    // A splash closed before its 3 seconds are up opens nothing.
    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
