package com.info.leaveapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.info.leaveapplication.Activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/** Shared steps of the screen tests: the stand-in server, waiting for answers, dialogs, logging in. */
public class TestSupport {

    public static void freshServer() throws Exception {
        ApiServer.start();
        ApiServer.reset();
    }

    /** Runs the main looper until the condition holds; network answers arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the screen's progress dialog closes, i.e. its request was answered. */
    public static void waitUntilAnswered() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The thumbnails of a photo strip (listImg) on a screen or in a row. */
    public static ViewGroup strip(Activity screen) {
        return strip(screen.findViewById(android.R.id.content));
    }

    public static ViewGroup strip(View root) {
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.listImg)).getChildAt(0);
    }

    /** Waits for a dialog with this text and returns it. */
    public static Dialog waitForDialog(String text) {
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogText(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return "";
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps the positive button of a platform or an AppCompat alert dialog. */
    public static void clickOk(Dialog dialog) {
        View ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a list dialog showing this item and taps it. */
    public static void pick(String item) {
        waitFor(() -> itemIndex(item) >= 0);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist);
        int index = itemIndex(item);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int itemIndex(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d == null || !d.isShowing() ? null : d.findViewById(R.id.spinneritemlist);
        if (list == null || list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(item)) return i;
        }
        return -1;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen with "remember me" ticked, as a person does. */
    public static void logIn(String uniqueCode, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_unique_code, uniqueCode);
        type(login, R.id.edt_pass, password);
        login.findViewById(R.id.checkbox_remember).performClick();
        login.findViewById(R.id.Login_btn).performClick();
        clickOk(waitForDialog("Login Successful!"));
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    /** Calls the stand-in API directly, as another user of it would. */
    public static String api(String callAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/api/mobile/" + callAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Splits a stored Attachments field and checks that each file is served under the folder. */
    public static String[] servedAttachments(String folder, String attachments) throws Exception {
        String[] names = attachments.split(",");
        for (String name : names) {
            HttpURLConnection file = (HttpURLConnection) new URL("http://files.example/" + folder + name).openConnection();
            assertEquals(200, file.getResponseCode());
        }
        return names;
    }

    /** Files a leave request of the officer straight at the API (dates MM/dd/yyyy). */
    public static void fileLeave(int officerId, int leaveTypeId, String from, String to, int days) throws Exception {
        String model = "{\"OfficerLoginId\":" + officerId + ",\"LeaveTypeId\":" + leaveTypeId + ",\"CompanyId\":1,\"CityId\":10,"
                + "\"LeaveReason\":\"Family function\",\"LeaveFromDate\":\"" + from + "\",\"LeaveToDate\":\"" + to + "\","
                + "\"TotalLeaveDays\":" + days + ",\"Attachments\":\"\"}";
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/api/mobile/AddLeaveRequest").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XYZ");
        c.getOutputStream().write(("--XYZ\r\nContent-Disposition: form-data; name=\"LeaveRequestMdl\"\r\n\r\n" + model
                + "\r\n--XYZ--\r\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"True\""));
    }

    /** Mounted storage laid out as on a device, where the public Pictures folder lies in the storage root. */
    public static void mountStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // FileProvider caches its roots statically; a device starts each run without them, the tests must too.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The device's camera: writes a JPEG where the app asked and answers RESULT_OK. */
    public static void takePhoto(Activity screen, int width, int height) throws Exception {
        screen.findViewById(R.id.btnCapture).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            jpeg(width, height, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    /** The device's gallery: answers RESULT_OK with the Uri of a JPEG. */
    public static void pickPhoto(Activity screen, int width, int height) throws Exception {
        screen.findViewById(R.id.btnGallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = File.createTempFile("gallery", ".jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            jpeg(width, height, out);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    private static void jpeg(int width, int height, OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /** Taps a date field and sets the date in its picker (month 1-12). */
    public static void setDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean nothingSent() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) return false;
        }
        return true;
    }

    public static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
