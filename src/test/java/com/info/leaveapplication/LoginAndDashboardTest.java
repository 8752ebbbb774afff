/*
 * Covers login, forgot password, the dashboard and the total-leaves screen. Each test starts from
 * a reset server with no one logged in. Tests that need a session log in through the real login
 * screen first. Results are read back from stored preferences, from the intents an activity
 * started, and from dialogs, field errors, toolbar menu items and list rows.
 */
package com.info.leaveapplication;

import static com.info.leaveapplication.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.info.leaveapplication.Activity.DPFApplyActivity;
import com.info.leaveapplication.Activity.DPFHistoryActivity;
import com.info.leaveapplication.Activity.DashBoardActivity;
import com.info.leaveapplication.Activity.ForgotPasswordActivity;
import com.info.leaveapplication.Activity.HistoryActivity;
import com.info.leaveapplication.Activity.LeaveApplyActivity;
import com.info.leaveapplication.Activity.LoginActivity;
import com.info.leaveapplication.Activity.TotalLeavesActivity;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, forgot password, dashboard, total leaves. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndDashboardTest {

    /**
     * There is no login here, because some tests cover logging in itself and others choose which
     * officer logs in.
     */
    @Before
    public void server() throws Exception {
        freshServer();
    }

    /**
     * Reads a stored value the same way the app does, from the test application's shared
     * preferences.
     */
    private static String pref(String key) {
        return SharedPreferencesUtil.getSharedPrefer(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void logInStoresTheOfficerAndOpensTheDashboard() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_unique_code, "EMP001");
        type(login, R.id.edt_pass, "emp@123");
        // Remember me is ticked. The LoginValue of "1" checked below is the flag that sends the
        // splash screen straight to the dashboard.
        login.findViewById(R.id.checkbox_remember).performClick();
        login.findViewById(R.id.Login_btn).performClick();
        clickOk(waitForDialog("Login Successful!"));

        // Navigation happens only after OK on the success dialog, and the login screen finishes.
        assertEquals(DashBoardActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertEquals("1", pref(SharedPreferencesUtil.OfficerLoginId));
        assertEquals("employee", pref(SharedPreferencesUtil.KEY_role));
        assertEquals("A Company", pref(SharedPreferencesUtil.CompanyName));
        assertEquals("1", pref(SharedPreferencesUtil.CompanyId));
        assertEquals("10", pref(SharedPreferencesUtil.CityId));
        assertEquals("1", pref(SharedPreferencesUtil.LoginValue));
        // The raw login response is kept as JSON text, and the check looks for the officer's Name
        // field in it.
        assertTrue(pref(SharedPreferencesUtil.LogIn_Response).contains("\"Name\":\"Ramesh Kumar\""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_unique_code, "EMP001");
        type(login, R.id.edt_pass, "wrong");
        login.findViewById(R.id.Login_btn).performClick();
        // The dialog carries the server's own message. No screen is started, and OfficerLoginId
        // still reads "0", so no session was stored.
        waitForDialog("Invalid unique code or password");
        assertNull(started(login));
        assertFalse(login.isFinishing());
        assertEquals("0", pref(SharedPreferencesUtil.OfficerLoginId));
    }

    @Test
    public void emptyFieldsAreRequiredAndNothingIsSent() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.Login_btn).performClick();
        assertEquals("Unique code is Required!", dialogText(ShadowDialog.getLatestDialog()));
        type(login, R.id.edt_unique_code, "EMP001");
        // A password made only of spaces counts as empty.
        type(login, R.id.edt_pass, "   ");
        login.findViewById(R.id.Login_btn).performClick();
        assertEquals("Password is Required!", dialogText(ShadowDialog.getLatestDialog()));
        // nothingSent is true only when no progress dialog was ever shown, meaning no request
        // started.
        assertTrue(nothingSent());
    }

    @Test
    public void forgotPasswordRowOpensItsScreen() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.forgot_pass).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), started(login));
    }

    @Test
    public void forgotPasswordSendsTheNumberAndClosesOnOk() {
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class);
        type(screen, R.id.edt_email, "9000000000");
        screen.findViewById(R.id.save_btn).performClick();
        // An unregistered number gives a dialog whose OK leaves the screen open. A registered
        // number gives one whose OK closes it.
        clickOk(waitForDialog("This mobile number is not registered"));
        assertFalse(screen.isFinishing());

        type(screen, R.id.edt_email, "9876543210");
        screen.findViewById(R.id.save_btn).performClick();
        clickOk(waitForDialog("Your password has been sent to 9876543210"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheNumberBeforeSending() {
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class);
        EditText number = screen.findViewById(R.id.edt_email);
        // These checks put errors on the field itself rather than in a dialog. String.valueOf
        // turns a missing error into "null", which fails the comparison. A five-digit number is
        // rejected as invalid.
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Mobile Number Required!", String.valueOf(number.getError()));
        number.setText("98765");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Invalid Mobile Number!", String.valueOf(number.getError()));
        assertTrue(nothingSent());
    }

    private static boolean menuItemVisible(Activity screen, int id) {
        // The main looper is idled first, so menu changes posted during setup are applied before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    /** Taps a dashboard button, then a button of the dialog it opens; gives the screen started. */
    private static String throughDialog(DashBoardActivity dash, int button, int dialogButton) {
        dash.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
        // started reads and removes the next recorded intent, so each call sees only the screen
        // that its own dialog button opened.
        return started(dash);
    }

    @Test
    public void employeeDashboardOpensTheLeaveAndDpfScreensAndLogsOut() {
        logIn("EMP001", "emp@123");
        DashBoardActivity dash = open(DashBoardActivity.class);
        assertEquals("Role - employee", text(dash, R.id.txt_role));
        // An employee has no approve button, but the total-leaves menu entry, item2, is visible.
        assertEquals(View.GONE, dash.findViewById(R.id.btn_leave_approve).getVisibility());
        assertTrue(menuItemVisible(dash, R.id.item2));

        assertEquals(LeaveApplyActivity.class.getName(), throughDialog(dash, R.id.btn_leave, R.id.btn_leave_aavedan));
        assertEquals(HistoryActivity.class.getName(), throughDialog(dash, R.id.btn_leave, R.id.btn_leave_record));
        assertEquals(DPFApplyActivity.class.getName(), throughDialog(dash, R.id.btn_dpf, R.id.btn_dpf_aavedan));
        assertEquals(DPFHistoryActivity.class.getName(), throughDialog(dash, R.id.btn_dpf, R.id.btn_dpf_record));

        shadowOf(dash).clickMenuItem(R.id.item2);
        assertEquals(TotalLeavesActivity.class.getName(), started(dash));

        // item1 starts login with CLEAR_TASK, so earlier screens are dropped, and it resets
        // LoginValue to "0".
        shadowOf(dash).clickMenuItem(R.id.item1);
        Intent logout = shadowOf(dash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), logout.getComponent().getClassName());
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("0", pref(SharedPreferencesUtil.LoginValue));
    }

    @Test
    public void inspectorDashboardHasApproveButNoTotalLeaves() {
        logIn("INS001", "ins@123");
        DashBoardActivity dash = open(DashBoardActivity.class);
        // An inspector sees the approve button, while the total-leaves menu entry is hidden.
        assertEquals("Role - inspector", text(dash, R.id.txt_role));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.btn_leave_approve).getVisibility());
        assertFalse(menuItemVisible(dash, R.id.item2));
    }

    @Test
    public void totalLeavesCountsTheOfficersApprovedDays() throws Exception {
        // Three requests of leave type 2 are filed: officer 1 files 5 days and 2 days, and officer
        // 5 files 3 days. Requests 1 and 3 are approved. For officer 1, only the approved 5-day
        // request counts; the pending 2-day request and the other officer's 3 days do not.
        fileLeave(1, 2, "03/05/2026", "03/09/2026", 5);
        fileLeave(1, 2, "04/01/2026", "04/02/2026", 2);
        fileLeave(5, 2, "04/01/2026", "04/03/2026", 3);
        api("ApproveLeave?LeaveRequestId=1&Status=Approved&UpdatedByOfficerLoginId=2");
        api("ApproveLeave?LeaveRequestId=3&Status=Approved&UpdatedByOfficerLoginId=6");
        // Login comes after filing, and fileLeave posts dates month first.
        logIn("EMP001", "emp@123");

        TotalLeavesActivity screen = open(TotalLeavesActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The test waits for the adapter and all three rows, since rows arrive after the network
        // answer.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        // The second row is Earned Leave: 30 allowed and 5 taken leave 30 − 5 = 25 remaining. The
        // first row has nothing approved, so 0 is taken.
        View earned = list.getChildAt(1);
        assertEquals("Earned Leave - ", text(earned, R.id.leave_name));
        assertEquals("30", text(earned, R.id.txt_name));
        assertEquals("5", text(earned, R.id.txt_taken_leave));
        assertEquals("25", text(earned, R.id.txt_remaining_leave));
        assertEquals("0", text(list.getChildAt(0), R.id.txt_taken_leave));
    }
}
