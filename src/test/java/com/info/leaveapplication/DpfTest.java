/*
 * Drives the DPF apply screen and the DPF record against a fresh test server, as a logged-in
 * employee with mounted storage. The main test fills the form, attaches one camera photo and one
 * gallery photo, and submits. It then checks the stored record through the API, the record row,
 * and the full-size viewer opened from a thumbnail. The other tests cover a missing officer id and
 * the validation order of every required field.
 */
package com.info.leaveapplication;

import static com.info.leaveapplication.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.info.leaveapplication.Activity.DPFApplyActivity;
import com.info.leaveapplication.Activity.DPFHistoryActivity;
import com.info.leaveapplication.Activity.ImageViewActivity;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Apply for DPF with photos, the DPF record. */
@RunWith(RobolectricTestRunner.class)
public class DpfTest {

    @Before
    public void employee() throws Exception {
        freshServer();
        // Storage must be mounted before the photo helpers can save or read pictures.
        mountStorage();
        logIn("EMP001", "emp@123");
    }

    @Test
    public void applyForDpfThenSeeItInTheRecordWithItsPictures() throws Exception {
        DPFApplyActivity apply = open(DPFApplyActivity.class);
        // The company name is filled in from the login data before the user types anything.
        assertEquals("A Company", text(apply, R.id.edt_company_name));
        apply.findViewById(R.id.edt_dpf_type).performClick();
        pick("Refundable");
        apply.findViewById(R.id.edt_request_percentage).performClick();
        pick("75");
        apply.findViewById(R.id.radioEnglish).performClick();
        type(apply, R.id.dpf_reason, "House repair");
        type(apply, R.id.account_number, "30012345678");
        type(apply, R.id.edt_anurodh_rashi, "50000");
        type(apply, R.id.edt_vahan_rin, "1200");
        takePhoto(apply, 1200, 1000);
        pickPhoto(apply, 300, 200);
        // Each photo adds one thumbnail, so the strip has two children.
        assertEquals(2, strip(apply).getChildCount());
        apply.findViewById(R.id.btn_next).performClick();
        clickOk(waitForDialog("DPF request submitted successfully"));
        // The screen finishes only after the success alert is confirmed.
        assertTrue(apply.isFinishing());

        JsonObject stored = JsonParser.parseString(api("GetDPFRequest?OfficerLoginId=1")).getAsJsonObject()
                .getAsJsonArray("DTList").get(0).getAsJsonObject();
        // Choosing radioEnglish is stored as "Yes" in PreviousNintyPercentAahran.
        assertEquals("Yes", stored.get("PreviousNintyPercentAahran").getAsString());
        assertEquals(50000, stored.get("RequestAmount").getAsInt());
        // Attachments is checked against the files served under attachments/dpf/; both photos are
        // stored.
        String[] names = servedAttachments("attachments/dpf/", stored.get("Attachments").getAsString());
        assertEquals(2, names.length);

        DPFHistoryActivity record = open(DPFHistoryActivity.class);
        RecyclerView list = record.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("A Company", text(row, R.id.txt_name));
        assertEquals("Refundable", text(row, R.id.txt_leave_type));
        assertEquals("75", text(row, R.id.txt_request));
        assertEquals("House repair", text(row, R.id.txt_leave_reson));
        // The record row reuses the leave row's ids: txt_fromdate shows the account number,
        // txt_todate the amount, and txt_rin the loan balance.
        assertEquals("30012345678", text(row, R.id.txt_fromdate));
        assertEquals("50000", text(row, R.id.txt_todate));
        assertEquals("1200", text(row, R.id.txt_rin));
        assertEquals("Pending", text(row, R.id.txt_status));
        assertEquals(View.GONE, row.findViewById(R.id.ll_forworded_to).getVisibility());

        // Tapping the first thumbnail starts the viewer with the full URL of the first stored
        // attachment.
        strip(row).getChildAt(0).findViewById(R.id.imgHelp).performClick();
        Intent viewer = shadowOf(record).getNextStartedActivity();
        assertEquals("http://files.example/attachments/dpf/" + names[0], viewer.getStringExtra("imageName"));
        ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        // The image loads asynchronously; the progress bar hides once loading ends, and then the
        // drawable can be measured.
        waitFor(() -> image.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(800, ((ImageView) image.findViewById(R.id.profile_img_)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void recordWithoutAStoredOfficerIdLeavesTheScreenFree() {
        // With an empty stored officer id, the record opens without showing any dialog.
        SharedPreferencesUtil.setSharedPrefer(RuntimeEnvironment.getApplication(), SharedPreferencesUtil.OfficerLoginId, "");
        open(DPFHistoryActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachEmptyFieldIsRequiredAndNothingIsSent() throws Exception {
        DPFApplyActivity apply = open(DPFApplyActivity.class);
        // Each press of Next reports only the first empty field. The test then fills that field,
        // so the array order is the order in which the screen checks fields. A null second value
        // marks a drop-down that is picked instead of typed.
        String[][] steps = {
                {"DPF Type is Required!", null},
                {"Request Percentage is Required!", null},
                {"DPF Reason is Required!", "House repair"},
                {"Account Number is Required!", "30012345678"},
                {"Requested Amount number is Required!", "50000"},
                {"Vahini ki sakh sanstha ka bakaya rin is Required!", "1200"}};
        int[] fields = {R.id.edt_dpf_type, R.id.edt_request_percentage, R.id.dpf_reason, R.id.account_number,
                R.id.edt_anurodh_rashi, R.id.edt_vahan_rin};
        for (int i = 0; i < steps.length; i++) {
            apply.findViewById(R.id.btn_next).performClick();
            assertEquals(steps[i][0], dialogText(ShadowDialog.getLatestDialog()));
            if (steps[i][1] != null) {
                type(apply, fields[i], steps[i][1]);
            } else {
                apply.findViewById(fields[i]).performClick();
                // Step 0 is the DPF type drop-down and step 1 the percentage drop-down.
                pick(i == 0 ? "Non-Refundable" : "90");
            }
        }
        // A decimal amount passes the empty-field checks but fails the whole-number check.
        type(apply, R.id.edt_anurodh_rashi, "50000.50");
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("Requested Amount and bakaya rin must be whole numbers!", dialogText(ShadowDialog.getLatestDialog()));
        // The company name is checked only after all the other fields are valid, and clearing it
        // is refused as well.
        type(apply, R.id.edt_company_name, "");
        apply.findViewById(R.id.btn_next).performClick();
        assertEquals("Company Name is Required!", dialogText(ShadowDialog.getLatestDialog()));
        assertFalse(apply.isFinishing());
        // Because nothing was submitted, the server answers Result False for this officer.
        assertTrue(api("GetDPFRequest?OfficerLoginId=1").contains("\"Result\":\"False\""));
    }
}
