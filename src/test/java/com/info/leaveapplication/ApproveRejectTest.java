/*
 * Runs the inspector's approve, reject and forward flow against a fresh test server with two filed
 * leave requests. decide and confirm perform one decision and return the new screen instance. The
 * screen restarts itself to reload, so each helper call gives back a new activity. Afterwards the
 * tests log in as the employee or the admin to check what those users see.
 */
package com.info.leaveapplication;

import static com.info.leaveapplication.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.info.leaveapplication.Activity.ApproveRejectActivity;
import com.info.leaveapplication.Activity.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An inspector approves, rejects and forwards leave requests. */
@RunWith(RobolectricTestRunner.class)
public class ApproveRejectTest {

    @Before
    public void requests() throws Exception {
        // Each test starts from an empty server, so both requests are Pending and the report
        // counts start from zero.
        freshServer();
        fileLeave(1, 1, "03/05/2026", "03/06/2026", 2);
        fileLeave(1, 2, "04/10/2026", "04/12/2026", 3);
    }

    private static RecyclerView listOf(android.app.Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows load asynchronously, so this waits until the exact row count is shown.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /** Taps row N, picks the status, confirms the server's message and opens the reloaded list. */
    private static ApproveRejectActivity decide(ApproveRejectActivity screen, int row, String status, String message) {
        // The row's parent_layouts view opens the decision choice; pick then selects the status.
        listOf(screen, 2).getChildAt(row).findViewById(R.id.parent_layouts).performClick();
        pick(status);
        return confirm(screen, message);
    }

    private static ApproveRejectActivity confirm(ApproveRejectActivity screen, String message) {
        clickOk(waitForDialog(message));
        // After the alert, the screen starts a new copy of itself and finishes. The test builds
        // that copy from the captured intent, because the old instance is gone.
        Intent reload = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApproveRejectActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return Robolectric.buildActivity(ApproveRejectActivity.class, reload).setup().get();
    }

    @Test
    public void inspectorApprovesAndRejectsAndTheEmployeeSeesIt() throws Exception {
        logIn("INS001", "ins@123");
        ApproveRejectActivity screen = open(ApproveRejectActivity.class);
        View first = listOf(screen, 2).getChildAt(0);
        assertEquals("Casual Leave", text(first, R.id.txt_leave_type));
        // The request filed as 03/05/2026 shows as 05/03/2026, so the list swaps the first two
        // date fields.
        assertEquals("05/03/2026", text(first, R.id.txt_fromdate));
        assertEquals("06/03/2026", text(first, R.id.txt_todate));
        assertEquals("Pending", text(first, R.id.txt_status));

        screen = decide(screen, 0, "Approved", "Leave request Approved");
        // The reloaded list keeps the same row order, so row 0 shows its new status.
        assertEquals("Approved", text(listOf(screen, 2).getChildAt(0), R.id.txt_status));
        screen = decide(screen, 1, "Rejected", "Leave request Rejected");
        assertEquals("Rejected", text(listOf(screen, 2).getChildAt(1), R.id.txt_status));

        logIn("EMP001", "emp@123");
        HistoryActivity record = open(HistoryActivity.class);
        assertEquals("Approved", text(listOf(record, 2).getChildAt(0), R.id.txt_status));
        // The officer's report counts the approved two-day Casual Leave request as 2 spent days of
        // 12.
        assertTrue(api("GetLeaveTypeReport?OfficerLoginId=1").contains("{\"LeaveType\":\"Casual Leave\",\"AnnualLeave\":12,\"SpentLeave\":2}"));
    }

    @Test
    public void inspectorForwardsToAnAdminWhoThenSeesTheRequest() {
        logIn("INS001", "ins@123");
        ApproveRejectActivity screen = open(ApproveRejectActivity.class);
        listOf(screen, 2).getChildAt(1).findViewById(R.id.parent_layouts).performClick();
        pick("Forward To Higher Authority");
        pick("Vikram Singh");
        screen = confirm(screen, "Leave request forwarded to Vikram Singh");
        View forwarded = listOf(screen, 2).getChildAt(1);
        // Only the forwarded row shows the forwarded-to line; the other row's line stays GONE.
        assertEquals(View.VISIBLE, forwarded.findViewById(R.id.ll_forworded_to).getVisibility());
        assertEquals("Vikram Singh", text(forwarded, R.id.txt_forworded_to));
        assertEquals(View.GONE, listOf(screen, 2).getChildAt(0).findViewById(R.id.ll_forworded_to).getVisibility());

        logIn("ADM002", "adm@456");
        ApproveRejectActivity admin = open(ApproveRejectActivity.class);
        // The admin sees only the forwarded request, a single Earned Leave row.
        assertEquals("Earned Leave", text(listOf(admin, 1).getChildAt(0), R.id.txt_leave_type));
    }

    @Test
    public void inspectorWithNothingToDecideSeesTheEmptyState() {
        logIn("INS002", "ins@456");
        ApproveRejectActivity screen = open(ApproveRejectActivity.class);
        // No list rows are ever expected here, so the test waits for the server's answer before
        // checking the empty state.
        waitUntilAnswered();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linear_parent).getVisibility());
    }
}
