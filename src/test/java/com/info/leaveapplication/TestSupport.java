package com.info.leaveapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.info.leaveapplication.Activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/** Shared steps of the job tests: the stand-in server, waiting for answers, dialogs, logging in. */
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
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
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

    public static void clickOk(Dialog dialog) {
        ((androidx.appcompat.app.AlertDialog.class.isInstance(dialog))
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
