/*
 * Drives the leave screens against the API server that TestSupport starts, as a logged-in
 * employee. Before each test the server is reset, storage is mounted and the employee logs in. The
 * tests then work the apply form through clicks, date pickers and faked camera and gallery
 * results. The main test follows one request in order: submission, a direct API query, the history
 * list and the image viewer, so each step relies on the one before. The others check form
 * validation, the five-photo limit and the empty history screen.
 */
package com.info.leaveapplication;

import static com.info.leaveapplication.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.info.leaveapplication.Activity.HistoryActivity;
import com.info.leaveapplication.Activity.ImageViewActivity;
import com.info.leaveapplication.Activity.LeaveApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Apply for leave with photos, the leave record, the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * Order matters: the server must be reset before logIn calls it, and storage must be mounted
     * before a camera capture asks FileProvider for an output Uri.
     */
    @Before
    public void employee() throws Exception {
        freshServer();
        mountStorage();
        logIn("EMP001", "emp@123");
    }

    /**
     * Asks the API for the requests of officer 1, the id the EMP001 login stores. It fails unless
     * exactly one row exists, so a duplicate submission would show up here.
     */
    private static JsonObject onlyLeaveRequest() throws Exception {
        String search = URLEncoder.encode("{\"OfficerLoginId\":1,\"RIOfficerLoginId\":0}", "UTF-8");
        JsonObject answer = JsonParser.parseString(api("GetLeaveRequest?LeaveRequestSearchMdl=" + search)).getAsJsonObject();
        assertEquals(1, answer.getAsJsonArray("DTList").size());
        return answer.getAsJsonArray("DTList").get(0).getAsJsonObject();
    }

    @Test
    public void applyWithTwoPhotosThenSeeItInTheRecordAndOpenTheAttachment() throws Exception {
        LeaveApplyActivity apply = open(LeaveApplyActivity.class);
        // The company field is expected to be filled from the login already, with no typing.
        assertEquals("A Company", text(apply, R.id.edt_company_name));
        apply.findViewById(R.id.edt_leave_type).performClick();
        pick("Earned Leave");
        type(apply, R.id.leave_reson, "Sister's wedding");
        // setDate takes months 1 to 12, and the field then shows the date day first, as the next
        // assertion checks.
        setDate(apply, R.id.start_date, 2026, 3, 5);
        setDate(apply, R.id.end_date, 2026, 3, 9);
        assertEquals("05/03/2026", text(apply, R.id.start_date));

        // Two photos give two thumbnails, and a long click on the first removes it. A third photo
        // brings the count back to two, so the request goes out with the gallery photo and the
        // last camera photo.
        takePhoto(apply, 1200, 1000);
        pickPhoto(apply, 300, 200);
        assertEquals(2, strip(apply).getChildCount());
        strip(apply).getChildAt(0).performLongClick();
        assertEquals(1, strip(apply).getChildCount());
        takePhoto(apply, 1000, 900);
        assertEquals(2, strip(apply).getChildCount());

        // Submitting shows a success dialog, and the screen finishes only after its OK.
        apply.findViewById(R.id.btn_next).performClick();
        clickOk(waitForDialog("Leave request submitted successfully"));
        assertTrue(apply.isFinishing());

        JsonObject stored = onlyLeaveRequest();
        assertEquals("Earned Leave", stored.get("LeaveType").getAsString());
        assertEquals("Sister's wedding", stored.get("LeaveReason").getAsString());
        // Day 5 to day 9, counted inclusively, gives 5 days.
        assertEquals(5, stored.get("TotalLeaveDays").getAsInt());
        // Each comma-separated attachment name must also be downloadable from the files host under
        // attachments/.
        String[] names = servedAttachments("attachments/", stored.get("Attachments").getAsString());
        assertEquals(2, names.length);

        HistoryActivity record = open(HistoryActivity.class);
        RecyclerView list = record.findViewById(R.id.recycler_view);
        // Rows arrive after a network answer, so the test waits for the single row. Once a row
        // exists, the empty-state panel stays hidden.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, record.findViewById(R.id.linear_bottom).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("A Company", text(row, R.id.txt_name));
        assertEquals("Earned Leave", text(row, R.id.txt_leave_type));
        assertEquals("Sister's wedding", text(row, R.id.txt_leave_reson));
        // No one has approved the request, so its status is still Pending.
        assertEquals("Pending", text(row, R.id.txt_status));
        assertEquals("05/03/2026", text(row, R.id.txt_fromdate));
        assertEquals("09/03/2026", text(row, R.id.txt_todate));
        assertEquals(2, strip(row).getChildCount());

        // Tapping the second thumbnail opens the viewer with the full file URL of the second
        // stored name.
        strip(row).getChildAt(1).findViewById(R.id.imgHelp).performClick();
        Intent viewer = shadowOf(record).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://files.example/attachments/" + names[1], viewer.getStringExtra("imageName"));

        // The viewer is built from the captured intent, so it receives the same imageName extra.
        // Its progress view hides once loading ends.
        ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        waitFor(() -> image.findViewById(R.id.progress).getVisibility() == View.GONE);
        Drawable shown = ((ImageView) image.findViewById(R.id.profile_img_)).getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        // A bitmap with an intrinsic width of 800 must be shown, although the photos written were
        // 300 and 1000 pixels wide.
        assertEquals(800, shown.getIntrinsicWidth());
    }

    @Test
    public void eachEmptyFieldIsRequiredAndNothingIsSent() {
        // Each click re-runs the checks, and the newest dialog shows the first one that fails.
        // Filling the fields one at a time walks through them in order: type, reason, start, end,
        // date order, company.
        LeaveApplyActivity apply = open(LeaveApplyActivity.class);
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("Leave Type is Required!", dialogText(ShadowDialog.getLatestDialog()));
        apply.findViewById(R.id.edt_leave_type).performClick();
        pick("Casual Leave");
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("Leave Reason is Required!", dialogText(ShadowDialog.getLatestDialog()));
        type(apply, R.id.leave_reson, "Fever");
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("Start Date is Required!", dialogText(ShadowDialog.getLatestDialog()));
        setDate(apply, R.id.start_date, 2026, 6, 1);
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("End Date is Required!", dialogText(ShadowDialog.getLatestDialog()));
        // An end date a few days before the start passes the empty check but trips the date-order
        // check.
        setDate(apply, R.id.end_date, 2026, 5, 28);
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("End Date can not be before Start Date!", dialogText(ShadowDialog.getLatestDialog()));
        // The company field comes filled from the login, so it is cleared to reach its check last.
        type(apply, R.id.edt_company_name, "");
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("Company Name is Required!", dialogText(ShadowDialog.getLatestDialog()));
        // Nothing was submitted, so the screen is still open.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void aSixthPhotoIsRefused() throws Exception {
        LeaveApplyActivity apply = open(LeaveApplyActivity.class);
        // Five gallery picks reach the limit. A further try on either button shows a toast, with
        // different text per button, and adds no thumbnail.
        for (int i = 0; i < 5; i++) pickPhoto(apply, 200, 200);
        assertEquals(5, strip(apply).getChildCount());
        apply.findViewById(R.id.btnCapture).performClick();
        assertEquals("Max number of upload image exceeded.", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.btnGallery).performClick();
        assertEquals("You have alredy attached max limit of Photo", ShadowToast.getTextOfLatestToast());
        assertEquals(5, strip(apply).getChildCount());
    }

    @Test
    public void anOfficerWithNoRequestsSeesTheEmptyState() {
        // A fresh server holds no requests. After the progress dialog closes, the empty-state
        // panel shows and the list panel is hidden.
        HistoryActivity record = open(HistoryActivity.class);
        waitUntilAnswered();
        assertEquals(View.VISIBLE, record.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.linear_parent).getVisibility());
    }
}
