/*
 * Tests the fertilizer and seed request screens against a fresh test server, as a logged-in user
 * whose profile land is 2.5 hectares. The helpers fill one form, add or delete rows, find each
 * tab's fragment, and read the stored request through the API. Shared state matters here: both
 * fragments keep their rows in static lists, and the Add_FertilizerRequest address is a static
 * field that one test changes and restores. The tests cover row editing and deleting, the land
 * limit counted once per crop, resending after a failed press, the single-screen variant, the
 * detail list, and the farmer profile.
 */
package com.info.leaveapplication;

import static com.info.leaveapplication.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.info.leaveapplication.Activity.AddFertilizerActivity;
import com.info.leaveapplication.Activity.AddFertilizerFragment;
import com.info.leaveapplication.Activity.AddSeedFragment;
import com.info.leaveapplication.Activity.DashBoardActivity;
import com.info.leaveapplication.Activity.FarmerProfileActivity;
import com.info.leaveapplication.Activity.HistoryDetailActivity;
import com.info.leaveapplication.Activity.TabActivity;
import com.info.leaveapplication.Commanfunction.UrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Fertilizer and seed requests, request detail, farmer profile. */
@RunWith(RobolectricTestRunner.class)
public class FertilizerTest {
    /**
     * The opening of the success alert; waitForDialog matches dialogs by this text.
     */
    private static final String REQUEST_SAVED = "आपका रिकॉर्ड सर्वर पर अपलोड हो गया है";
    /**
     * The opening of the land-limit alert, which cites the profile's 2.5 hectares; a longer ending
     * follows, so the tests match only the start.
     */
    private static final String TOO_MUCH_LAND = "आपके अकाउंट में 2.5 हेक्टर";

    @Before
    public void farmer() throws Exception {
        freshServer();
        // The row lists are static and would otherwise carry rows over from an earlier test.
        AddFertilizerFragment.fertilizeDataList.clear();
        AddSeedFragment.seedDataList.clear();
        logIn("EMP001", "emp@123");
    }

    /** Fills the form of one fertilizer or seed row; the quantity follows from the land. */
    private static void fill(View form, String item, String brand, String crop, String land) {
        form.findViewById(R.id.edt_fertilize).performClick();
        pick(item);
        form.findViewById(R.id.edt_brand_name).performClick();
        pick(brand);
        form.findViewById(R.id.edt_crop).performClick();
        pick(crop);
        type(form, R.id.edt_land, land);
    }

    private static void addRow(View form, String item, String brand, String crop, String land) {
        fill(form, item, brand, crop, land);
        form.findViewById(R.id.btn_add).performClick();
    }

    /** Taps Delete on a row and confirms it. */
    private static void deleteRow(View form, int row) {
        // Delete asks first; btn_logout_yes is the confirm button of that dialog.
        rows(form).getChildAt(row).findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout_yes).performClick();
    }

    private static ViewGroup rows(View form) {
        return form.findViewById(R.id.ll_donate_list);
    }

    private static View fragmentView(TabActivity tab, Class<? extends Fragment> type) {
        // Finds the first attached fragment of the given type and throws if none is attached, e.g.
        // before the looper has idled.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type);
    }

    /** The tab screen's own Continue, below the pager (each tab's form has one of its own too). */
    private static View tabContinue(TabActivity tab) {
        // The screen's own Continue is the last child of the pager's parent, which sets it apart
        // from the btn_continue inside each form.
        ViewGroup screen = (ViewGroup) tab.findViewById(R.id.pager).getParent();
        return screen.getChildAt(screen.getChildCount() - 1);
    }

    private static String storedRequest(int id) throws Exception {
        return api("GetFertilizerRequestMapping?FertilizerRequestId=" + id);
    }

    private static int rowCount(String storedRequest) {
        // Each stored row carries one CompanyName key, so three rows split into four pieces and
        // give 3.
        return storedRequest.split("CompanyName").length - 1;
    }

    private static boolean shown(String alertStart) {
        // Searches every dialog shown so far, not just the latest one, because another dialog may
        // appear after the land alert.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (dialogText(d).startsWith(alertStart)) return true;
        }
        return false;
    }

    private static String snackbar(Activity screen) {
        // The Snackbar is posted to the main looper, so it is only present after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void tabsAddEditDeleteRowsAndContinueSendsOneRequest() throws Exception {
        TabActivity tab = open(TabActivity.class);
        // Idling lets the pager attach both fragments before fragmentView looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        View fertilizer = fragmentView(tab, AddFertilizerFragment.class);
        View seed = fragmentView(tab, AddSeedFragment.class);
        assertEquals("Ramesh Kumar", text(fertilizer, R.id.edt_name));

        fill(fertilizer, "Urea", "IFFCO", "Wheat", "2");
        assertEquals("100.0", text(fertilizer, R.id.txt_quantity));
        fertilizer.findViewById(R.id.btn_add).performClick();
        addRow(fertilizer, "DAP", "Coromandel", "Soybean", "0.5");
        assertEquals(2, rows(fertilizer).getChildCount());

        // Edit loads row 0 back into the form. The following Add updates that row in place, so the
        // count stays at 2 and row 0 shows 1.5.
        rows(fertilizer).getChildAt(0).findViewById(R.id.txt_edit).performClick();
        assertEquals("Urea", text(fertilizer, R.id.edt_fertilize));
        assertEquals("100.0", text(fertilizer, R.id.txt_quantity));
        type(fertilizer, R.id.edt_land, "1.5");
        assertEquals("75.0", text(fertilizer, R.id.txt_quantity));
        fertilizer.findViewById(R.id.btn_add).performClick();
        assertEquals("1.5", text(rows(fertilizer).getChildAt(0), R.id.text_land_hac));

        deleteRow(fertilizer, 1);
        assertEquals(1, rows(fertilizer).getChildCount());

        fill(seed, "Wheat Seed", "Mahabeej", "Gram", "1");
        assertEquals("100.0", text(seed, R.id.txt_quantity));
        seed.findViewById(R.id.btn_add).performClick();
        assertEquals(1, rows(seed).getChildCount());

        // One Continue sends the rows of both tabs as a single request with id 1; the deleted row
        // is not in it.
        tabContinue(tab).performClick();
        clickOk(waitForDialog(REQUEST_SAVED));
        assertEquals(DashBoardActivity.class.getName(), started(tab));
        assertTrue(tab.isFinishing());
        String stored = storedRequest(1);
        assertTrue(stored, stored.contains("Mahabeej") && stored.contains("IFFCO"));
        assertFalse(stored, stored.contains("Coromandel"));
    }

    @Test
    public void tabsRefuseTooMuchLandNoRowsAndMissingFields() throws Exception {
        TabActivity tab = open(TabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View fertilizer = fragmentView(tab, AddFertilizerFragment.class);

        tabContinue(tab).performClick();
        // With no rows in either tab, Continue shows the fill-data alert.
        assertEquals(" खाद और बीज की मांग के लिए डाटा भरे ", dialogText(ShadowDialog.getLatestDialog()));

        fertilizer.findViewById(R.id.btn_add).performClick();
        // Add on an empty form shows a Snackbar for the missing item name instead of a dialog.
        assertEquals("खाद का नाम दर्ज करे ", snackbar(tab));

        addRow(fertilizer, "Urea", "IFFCO", "Wheat", "2");
        addRow(fertilizer, "DAP", "Coromandel", "Soybean", "1");
        tabContinue(tab).performClick();
        // A plain sum of 2 + 1 hectares exceeds the 2.5 limit, so nothing is stored.
        assertTrue(shown(TOO_MUCH_LAND));
        assertTrue(storedRequest(1).contains("\"Result\":\"False\""));
    }

    @Test
    public void tabsCountEachCropsLandOnceAndSendRowsOnceAfterAFailedPress() throws Exception {
        TabActivity tab = open(TabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View fertilizer = fragmentView(tab, AddFertilizerFragment.class);
        View seed = fragmentView(tab, AddSeedFragment.class);
        // Counting each crop's land once, each tab comes to 2.0 hectares (0.5 + 1.5), within 2.5.
        // Summing row by row would give 3.5 per tab.
        addRow(fertilizer, "Urea", "IFFCO", "Wheat", "0.5");
        addRow(fertilizer, "Urea", "KRIBHCO", "Soybean", "1.5");
        addRow(fertilizer, "DAP", "Coromandel", "Soybean", "1.5");
        addRow(seed, "Wheat Seed", "Mahabeej", "Wheat", "0.5");
        addRow(seed, "Wheat Seed", "Mahabeej", "Gram", "1.5");
        addRow(seed, "Soybean Seed", "NSC", "Gram", "1.5");

        String address = UrlUtil.Add_FertilizerRequest;
        // Pointing the static address at a missing endpoint makes the first press fail. The
        // finally block restores it so later tests are unaffected.
        UrlUtil.Add_FertilizerRequest = address + "Missing";
        try {
            tabContinue(tab).performClick();
            waitUntilAnswered();
        } finally {
            UrlUtil.Add_FertilizerRequest = address;
        }
        tabContinue(tab).performClick();
        clickOk(waitForDialog(REQUEST_SAVED));
        // The second press stores all 6 rows exactly once; the failed attempt added no duplicates.
        assertEquals(6, rowCount(storedRequest(1)));

        TabActivity again = open(TabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        tabContinue(again).performClick();
        // After a successful send, a new tab screen starts with no rows.
        assertEquals(" खाद और बीज की मांग के लिए डाटा भरे ", dialogText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void tabFormsKeepEditsOnTheirRowAndBrandsWithTheirItem() {
        TabActivity tab = open(TabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View fertilizer = fragmentView(tab, AddFertilizerFragment.class);
        View seed = fragmentView(tab, AddSeedFragment.class);

        fertilizer.findViewById(R.id.edt_fertilize).performClick();
        pick("Urea");
        fertilizer.findViewById(R.id.edt_brand_name).performClick();
        pick("IFFCO");
        fertilizer.findViewById(R.id.edt_fertilize).performClick();
        pick("DAP");
        // Choosing a different item clears the brand picked for the previous one.
        assertEquals("", text(fertilizer, R.id.edt_brand_name));

        addRow(fertilizer, "Urea", "IFFCO", "Wheat", "1");
        rows(fertilizer).getChildAt(0).findViewById(R.id.txt_edit).performClick();
        // The row being edited is deleted, so the next Add appends a new row instead of writing
        // into the removed one.
        deleteRow(fertilizer, 0);
        addRow(fertilizer, "DAP", "Coromandel", "Soybean", "1");
        assertEquals(1, rows(fertilizer).getChildCount());
        assertEquals("DAP", text(rows(fertilizer).getChildAt(0), R.id.text_fet_name));

        addRow(seed, "Wheat Seed", "Mahabeej", "Wheat", "1");
        addRow(seed, "Soybean Seed", "NSC", "Soybean", "1");
        rows(seed).getChildAt(0).findViewById(R.id.txt_edit).performClick();
        type(seed, R.id.edt_land, "2");
        assertEquals("200.0", text(seed, R.id.txt_quantity));
        // Close abandons the edit, so the edited row keeps its old land of 1 and the next Add
        // appends a third row.
        seed.findViewById(R.id.btn_close).performClick();
        addRow(seed, "Soybean Seed", "NSC", "Gram", "1");
        assertEquals(3, rows(seed).getChildCount());
        assertEquals("1", text(rows(seed).getChildAt(0), R.id.text_land_hac));

        rows(seed).getChildAt(2).findViewById(R.id.txt_edit).performClick();
        type(seed, R.id.edt_land, "0.5");
        // Deleting row 0 during an edit shifts the edited row to index 1, and Add still updates
        // that row.
        deleteRow(seed, 0);
        seed.findViewById(R.id.btn_add).performClick();
        assertEquals(2, rows(seed).getChildCount());
        assertEquals("0.5", text(rows(seed).getChildAt(1), R.id.text_land_hac));
    }

    @Test
    public void tabFormsOwnContinueChecksTheFormsLandAndCountsEachCropOnce() throws Exception {
        TabActivity tab = open(TabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View fertilizer = fragmentView(tab, AddFertilizerFragment.class);
        View seed = fragmentView(tab, AddSeedFragment.class);
        fill(fertilizer, "Urea", "IFFCO", "Wheat", "3");
        // A form's own Continue checks the filled form even with no rows; 3 hectares is refused in
        // both tabs.
        fertilizer.findViewById(R.id.btn_continue).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith(TOO_MUCH_LAND));
        fill(seed, "Wheat Seed", "Mahabeej", "Wheat", "3");
        seed.findViewById(R.id.btn_continue).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith(TOO_MUCH_LAND));
        assertTrue(storedRequest(1).contains("\"Result\":\"False\""));

        addRow(fertilizer, "Urea", "IFFCO", "Wheat", "0.5");
        addRow(fertilizer, "Urea", "KRIBHCO", "Soybean", "1.5");
        addRow(fertilizer, "DAP", "Coromandel", "Soybean", "1.5");
        fertilizer.findViewById(R.id.btn_continue).performClick();
        // Each form's own Continue sends only that tab's rows. Cancelling the alert leaves the
        // seed tab free to send a second request, so requests 1 and 2 hold 3 rows each.
        waitForDialog(REQUEST_SAVED).cancel();
        addRow(seed, "Wheat Seed", "Mahabeej", "Wheat", "0.5");
        addRow(seed, "Wheat Seed", "Mahabeej", "Gram", "1.5");
        addRow(seed, "Soybean Seed", "NSC", "Gram", "1.5");
        seed.findViewById(R.id.btn_continue).performClick();
        waitForDialog(REQUEST_SAVED);
        assertEquals(3, rowCount(storedRequest(1)));
        assertEquals(3, rowCount(storedRequest(2)));
    }

    @Test
    public void fertilizerScreenSendsTheFormAsOneRow() throws Exception {
        AddFertilizerActivity screen = open(AddFertilizerActivity.class);
        View form = screen.findViewById(android.R.id.content);
        fill(form, "Urea", "KRIBHCO", "Wheat", "2.5");
        assertEquals("125.0", text(screen, R.id.txt_quantity));
        // Without any Add, Continue sends the filled form as the single row.
        screen.findViewById(R.id.btn_continue).performClick();
        clickOk(waitForDialog(REQUEST_SAVED));
        assertEquals(DashBoardActivity.class.getName(), started(screen));
        assertTrue(storedRequest(1).contains("KRIBHCO"));
    }

    @Test
    public void fertilizerScreenRefusesMissingFieldsAndTooMuchLand() throws Exception {
        AddFertilizerActivity screen = open(AddFertilizerActivity.class);
        View form = screen.findViewById(android.R.id.content);
        screen.findViewById(R.id.btn_continue).performClick();
        assertEquals("खाद का नाम दर्ज करे ", snackbar(screen));
        fill(form, "Urea", "IFFCO", "Wheat", "3");
        screen.findViewById(R.id.btn_continue).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith(TOO_MUCH_LAND));
        ShadowDialog.getLatestDialog().dismiss();
        // After the alert is dismissed, the 3-hectare form added as a row is still over the limit.
        screen.findViewById(R.id.btn_add).performClick();
        screen.findViewById(R.id.btn_continue).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith(TOO_MUCH_LAND));
        assertTrue(storedRequest(1).contains("\"Result\":\"False\""));
    }

    @Test
    public void fertilizerScreenKeepsEditsOnTheirRowAndCountsEachCropOnce() throws Exception {
        AddFertilizerActivity screen = open(AddFertilizerActivity.class);
        View form = screen.findViewById(android.R.id.content);
        addRow(form, "DAP", "Coromandel", "Gram", "1");
        addRow(form, "Urea", "IFFCO", "Wheat", "0.5");
        addRow(form, "Urea", "KRIBHCO", "Soybean", "1");
        addRow(form, "DAP", "Coromandel", "Soybean", "1.5");
        // Row 2 is the second-brand Soybean row at 1 hectare; raising it to 1.5 and then deleting
        // row 0 moves it to index 1. The remaining crops come to 0.5 + 1.5 = 2.0 hectares counted
        // once, so the request is accepted.
        rows(form).getChildAt(2).findViewById(R.id.txt_edit).performClick();
        type(form, R.id.edt_land, "1.5");
        assertEquals("75.0", text(form, R.id.txt_quantity));
        deleteRow(form, 0);
        form.findViewById(R.id.btn_add).performClick();
        assertEquals(3, rows(form).getChildCount());
        assertEquals("1.5", text(rows(form).getChildAt(1), R.id.text_land_hac));
        assertEquals("KRIBHCO", text(rows(form).getChildAt(1), R.id.text_brand_name));

        screen.findViewById(R.id.btn_continue).performClick();
        clickOk(waitForDialog(REQUEST_SAVED));
        assertEquals(3, rowCount(storedRequest(1)));
    }

    @Test
    public void requestDetailListsEachRowOfTheStoredRequest() throws Exception {
        // Stores a request directly on the test server, bypassing the form, so the detail screen
        // has exactly two rows to list.
        HttpURLConnection post = (HttpURLConnection) new URL("http://api.example/api/mobile/AddFertilizerRequest").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(("{\"UserId\":501,\"Comment\":\"\",\"FertilizerRequestMappingMdl\":["
                + "{\"FertilizerId\":1,\"BrandId\":2,\"CropId\":1,\"LandInHectare\":\"1\",\"Quantity\":\"50.0\",\"Unit\":\"KG\"},"
                + "{\"FertilizerId\":3,\"BrandId\":4,\"CropId\":3,\"LandInHectare\":\"1\",\"Quantity\":\"100.0\",\"Unit\":\"KG\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        Intent intent = new Intent().putExtra("fertilizerId", 1);
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Detail rows show the brand name in txt_name and in txt_address.
        assertEquals("KRIBHCO", text(list.getChildAt(0), R.id.txt_name));
        assertEquals("Mahabeej", text(list.getChildAt(1), R.id.txt_address));
    }

    @Test
    public void farmerProfileShowsTheStoredLoginFields() {
        FarmerProfileActivity profile = open(FarmerProfileActivity.class);
        assertEquals("Ramesh Kumar", text(profile, R.id.edt_farmer_name));
        assertEquals("9876543210", text(profile, R.id.edt_farmer_mobilenos));
        assertEquals("12 Station Road", text(profile, R.id.edt_farmer_address));
        assertEquals("Rampur", text(profile, R.id.edt_farmer_VillageName));
        assertEquals("Mohan Kumar", text(profile, R.id.edt_farmer_father_name));
        assertEquals("123412341234", text(profile, R.id.edt_AadharNumber));
        assertEquals("30012345678", text(profile, R.id.edt_AccountNumber));
        // The stored land of 2.5 hectares is the limit that the land alerts cite.
        assertEquals("2.5", text(profile, R.id.edt_bhumikarakba));
    }
}
