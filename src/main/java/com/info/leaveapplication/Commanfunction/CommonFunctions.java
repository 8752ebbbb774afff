/*
 * Static helpers shared by the app's screens cover several jobs: string and email checks, alert
 * dialogs and a snackbar, picture-folder file handling and JPEG saving, connectivity, GPS, package
 * and device-id queries, integer preferences, and date reformatting. getFileLocation and
 * saveBitmap choose a storage root through isSdPresent and store their results in the shared
 * static fields root, dir and file, so each call overwrites what the previous one left there.
 * Every dialog helper except showMessage titles its box with the alert string resource. The
 * finishing variants cast the given Context to Activity, so they must be called with an Activity.
 * ShowSnackBar hides the soft keyboard before showing its bar.
 */
package com.info.leaveapplication.Commanfunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.info.leaveapplication.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFunctions {
    /**
     * Name of the preferences file that setPreference and getPreference both open, so integer
     * values written by one are read back by the other.
     */
    public static final String CITY_STATE_COUNTRY = "citystatecountry";
    public static final String CITY_LAST_COUNT = "city_last_count";
    /**
     * Shared by getFileLocation and saveBitmap. If root is not writable, file and dir keep
     * whatever an earlier call stored, or stay null if there was none.
     */
    public static File root, file;
    public static File dir;
    Dialog alertDialog;
    private static Dialog dialog;

    /**
     * Returns true when the value is unusable: null, empty, or the text "null" or "(null)" in any
     * letter case. So true means missing, not valid.
     */
    public static boolean checkStringValidity(String value) {
        // The null test comes first so that equalsIgnoreCase is never called on a null reference.
        if (value == null || value.equalsIgnoreCase("")
                || value.equalsIgnoreCase("null")
                || value.equalsIgnoreCase("(null)")) {
            return true;

        } else
            return false;
    }


    public static boolean eMailValidation(String e) {
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");

        Matcher matchMail = pattern.matcher(e);

        if (matchMail.matches()) {
            return true;

        } else
            return false;

    }

    public static void AboutBox(String sample, Context con) {
        // Passing a null listener to the positive button still lets it close the dialog.
        new AlertDialog.Builder(con).setTitle(con.getResources().getString(R.string.alert)).setMessage(sample)
                .setPositiveButton(con.getResources().getString(R.string.ok), null)
                .show();
    }

    public static void AboutBoxWithFinishActivity(String sample, final Context con) {
        new AlertDialog.Builder(con).setTitle(con.getResources().getString(R.string.alert)).setMessage(sample)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) con).finish();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /*This method is used to check String for null pointer exception */
    public static String checkString(String nullString, String sampleString) {
        // Uses the same emptiness rules as checkStringValidity. For example, checkString("(NULL)",
        // "-") returns "-", while checkString("abc", "-") returns "abc".
        if (nullString == null || nullString.equalsIgnoreCase("") || nullString.equalsIgnoreCase("null")
                || nullString.equalsIgnoreCase("(null)")) {
            return sampleString;
        }
        return nullString;
    }


    /*This method is used to create the file or folder*/
    public static File getFileLocation(Context context, String filename) {
        if (isSdPresent()) {
            root = android.os.Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        } else {
            // As in saveBitmap, the app's internal files directory stands in for unmounted storage.
            root = context.getFilesDir();

        }
        try {
            // Nothing is assigned unless the root can be written, and any exception is swallowed,
            // so the caller can get a stale or null file.
            if (root.canWrite()) {
                dir = new File(root.getAbsoluteFile() + "/Leave Application");
                if (dir.exists()) {
                    file = new File(dir, filename);
                } else {
                    // mkdir creates only the last folder level, and its result is not checked.
                    dir.mkdir();
                    file = new File(dir, filename);
                }
            }
        } catch (Exception e) {

        }

        return file;
    }

    /* This method is used to save the bitmap as a JPEG file */
    public static void saveBitmap(Bitmap bitmap, Context context, String filename) {
        try {

            if (isSdPresent()) {
                root = android.os.Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                // When external storage is not mounted, the folder is made under the app's
                // internal files directory instead.
                root = context.getFilesDir();
            }

            if (root.canWrite()) {
                dir = new File(root.getAbsoluteFile() + "/Leave Application");
                if (dir.exists()) {
                    file = new File(dir, filename);
                } else {
                    dir.mkdir();
                    file = new File(dir, filename);
                }
            }


            // mkdirs also creates missing parent folders. If dir was never set because no root was
            // writable, dir is null here and the NullPointerException ends up in the catch below.
            if (!dir.exists())
                dir.mkdirs();

            // This local file shadows the static field, so the stream always targets dir plus
            // filename.
            File file = new File(dir, filename);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                Log.e("image save", "image save");
                // Quality 100 is the highest JPEG quality setting. The stream is closed on every
                // path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no signal that nothing was saved.
            Log.e("Problem in file saving", "" + e);

        }

    }

    // Check for the have network connection or not
    public static boolean haveInternet(Context ctx) {

        // getActiveNetworkInfo returns null when there is no default network, which is handled
        // below.
        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            // internet is treated as unavailable while roaming
            return false;
        }
        return true;
    }

    /* This method is used to check the sdcard is present or not */
    public static boolean isSdPresent() {

        // Only MEDIA_MOUNTED counts as present, so storage mounted read-only is treated as absent.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

    }

    /* This method is used to create name for image*/
    public static String CreateImageName() {

        // The name is the current time in milliseconds plus ".jpg", so two calls within the same
        // millisecond produce the same name.
        return String.format("%d.jpg", System.currentTimeMillis());
    }

    /* This method is used to create name for video*/
    public static String CreateVedioName() {

        return String.format("%d.mp4", System.currentTimeMillis());
    }





    /*This method is used to store the value into the sharedpreference using key value pairs */
    public static void setPreference(Context context, String key, int value) {
        Log.e("new value", "" + value);
        SharedPreferences pref = context.getSharedPreferences(CITY_STATE_COUNTRY, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, (value));
        // commit writes synchronously, so an immediate getPreference call sees the new value.
        editor.commit();
    }

    /*This method is used to get data from the sharedpreferences of the application */
    public static int getPreference(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(CITY_STATE_COUNTRY, Context.MODE_APPEND);
        // Returns 1, not 0, when the key has never been stored.
        return (pref.getInt(key, 1));
    }


    /*This method is used to get the random number*/
    public static int getRandomNumber() {

        // Math.random is in [0, 1). Scaling by 100 and truncating gives 0 to 99. For example,
        // 0.999 becomes 99.
        return (int) (Math.random() * 100);
    }



    public static boolean appInstalledOrNot(Activity con, String uri) {
        PackageManager pm = con.getPackageManager();
        boolean app_installed = false;
        try {
            // Only the lookup's success matters. NameNotFoundException means the package is not
            // installed, and the method returns false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static boolean appEnabledOrNot(Activity con, String uri) {
        boolean app_enabled = false;
        try {
            ApplicationInfo ai = con.getPackageManager().getApplicationInfo(uri,
                    0);
            // enabled is false when the package is installed but disabled. A missing package also
            // leaves the result false.
            app_enabled = ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return app_enabled;
    }
    /* This method is used to check GPS is ON or OFF*/

    public static boolean IsLocationServiceOn(Context con) {
        LocationManager service = (LocationManager) con
                .getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        try {
            // Any exception from the provider check is swallowed and leaves the result false.
            enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }

        return enabled;

    }

    /* This method is used to get the IMEI No of the device */
    public static String getIMEINo(Context con) {
        String imei = "";
        TelephonyManager telephonyManager = ((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE));
        imei = telephonyManager.getDeviceId();
        // When no device id is available, the build serial is returned instead.
        if (imei == null) {
            imei = Build.SERIAL;
            Log.e("Build.serial", imei);
        }
        return imei;
    }

    /* This method is used to read all bytes of the given file */
    public static byte[] getFileDataFromDrawable(Context context, File selectedFilePath) throws IOException {
        byte[] buffer = null;
        File file = selectedFilePath;
        // The buffer is sized from file.length() cast to int and then filled by a single read.
        // Context is not used. FileNotFoundException from opening the stream reaches the caller as
        // IOException.
        buffer = new byte[(int) file.length()];
        FileInputStream inputStream = new FileInputStream(file);
        inputStream.read(buffer);
        inputStream.close();
        return buffer;
    }

    /* This method is used to get the Date in the text in the format "Thu, Sep 01"*/
    public static String getDateInTextFormat(String fchcdt) {
        Date date = null;
        String formatdate = "";
        try {
            // The input must start with the pattern yyyy-MM-dd'T'HH:mm:ss. Text after the seconds
            // is ignored by parse. The output uses the default locale's day and month
            // abbreviations.
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(fchcdt);
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, MMM dd");
            Log.e("Formatted Date>>", sdf2.format(date));
            formatdate = sdf2.format(date);
        } catch (ParseException e) {

        }

        // An unparsable input returns an empty string.
        return formatdate;
    }

    // * * * * This method is used to get the current date and time
    public static String getCurrentUTCDateTime() {
        SimpleDateFormat sdfr = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("UTC");
        Date date = new Date();
        Log.e("date long", "date long:" + date.getTime());
        // The zone must be set before format so that the text shows UTC instead of the device's
        // local time.
        sdfr.setTimeZone(tz);
        return sdfr.format(date);

    }

    public static void AlertBox(String sample, Context con) {
        new AlertDialog.Builder(con).setTitle(con.getResources().getString(R.string.alert)).setMessage(sample)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void AboutBoxWithFinishActivitywithBack(String sample, final Context con) {
        new AlertDialog.Builder(con).setTitle(con.getResources().getString(R.string.alert)).setMessage(sample)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) con).finish();
                        dialog.dismiss();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        // Back both dismisses the dialog and finishes the Activity, so the user
                        // cannot simply close the dialog and stay on the screen.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.dismiss();
                            ((Activity) con).finish();
                        }
                        // Returning true for every key consumes all key events sent to the dialog,
                        // not only Back.
                        return true;
                    }
                })
                .show();
    }

    // * * * *This method is used to check whether the GPS provider is enabled
    public static boolean CheckGpsStatus(Context c) {
        LocationManager manager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        // Unlike IsLocationServiceOn, nothing is caught here, so exceptions from the provider
        // check reach the caller.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void MaterialDialog(String message, Context con) {
        new AlertDialog.Builder(con).setTitle(con.getResources().getString(R.string.alert)).setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // * * * *This method is used to convert Date format from yyyy-MM-dd to dd/MM/yyyy
    public static String getConvertDateReminder(String dateforreminder) {
        Date date1 = null;
        String formatdate = "";
        // An empty input skips parsing and returns an empty string. A null input throws
        // NullPointerException here.
        if (!dateforreminder.equalsIgnoreCase("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // The day and year fields swap ends, and the month stays in the middle. A parse
                // failure leaves the result empty.
                date1 = format.parse(dateforreminder);

                formatdate = sdf2.format(date1);

            } catch (ParseException e1) {

            }

        }


        return formatdate;
    }

    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    public static void showMessage(String MessageString, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // This title is fixed text, unlike the other dialogs, which use the alert string resource.
        builder.setTitle("Alert!");
        builder.setMessage(MessageString);
        builder.setPositiveButton("OK", null);
        builder.show();
    }


    public static void ShowSnackBar(Activity myActivity, String message) {
        // Hiding the keyboard first keeps it from covering the bar at the bottom of the screen.
        hideKeyboard(myActivity);
        Snackbar snackbar = Snackbar
                .make(myActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#1087C9"));
        snackbar.show();

    }
}
