/*
 * Collects the fertilizer and seed rows entered on two tabs and posts them to the server as one
 * request. onCreate reads the user id and the registered land area from the saved login response,
 * then builds a pager holding the fertilizer and seed fragments. When the continue button is
 * pressed, the lists kept in those fragment classes are checked one at a time. For each list, the
 * largest land value per crop is summed and compared with the registered land. Rows from each list
 * that passes go into one array under jsonObjectParent, which is sent with Volley. On success both
 * lists are cleared and the dashboard opens.
 */
package com.info.leaveapplication.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.android.material.tabs.TabLayout;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.Commanfunction.UrlUtil;
import com.info.leaveapplication.Dto.PostFertilizeDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabActivity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ProgressDialog pg1;
    Button btn_continue;
    /**
     * Registered land area from the login response, kept as text and parsed with
     * Double.parseDouble at each check. If the login parse failed, it stays empty, parseDouble
     * throws, and the click handler answers with "Please try again".
     */
    String str_LandInHectare = "";

    /**
     * User id from the login response, converted with Integer.parseInt only when the request body
     * is built.
     */
    String str_userid = "";

    /**
     * Request body, reused across presses. Each send puts UserId, Comment and
     * FertilizerRequestMappingMdl again, so the keys are overwritten rather than repeated.
     */
    JSONObject jsonObjectParent = new JSONObject();
    /**
     * Rows of both lists that passed their land check; the click handler replaces it with a new
     * array on each press.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The saved response must be a JSON array whose first object holds UserId and
        // LandInHectare. On any parse failure, both fields keep their empty defaults and the
        // screen still opens.
        String logInResponse = SharedPreferencesUtil.getSharedPrefer(TabActivity.this, SharedPreferencesUtil.LogIn_Response);
        Log.e("logInResponse", logInResponse);
        try {

            JSONArray loginArray = new JSONArray(logInResponse);
            JSONObject jsonObject = loginArray.getJSONObject(0);
            str_userid = jsonObject.getString("UserId");
            str_LandInHectare = jsonObject.getString("LandInHectare");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initialize();
        setToolbar();
    }

    private void setToolbar() {
        // get the Refrence of Toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("खाद और बीज का चयन करे ");
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back_icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initialize() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);

        // The adapter is attached before setupWithViewPager so the tabs are built from its page
        // titles.
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        // The first colour is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#102a83"));
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the tab positions: fertilizer at position 0, seed at position 1.
        adapter.addFragment(new AddFertilizerFragment(), "खाद");
        adapter.addFragment(new AddSeedFragment(), "बीज");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists filled only by addFragment, so index n of
     * one always matches index n of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                try {
                    // Each press builds its rows afresh, so rows of an earlier press are not sent twice.
                    jsonArray = new JSONArray();

                    // Example: seed rows crop 5 with 1.0, crop 5 with 2.5 and crop 7 with 0.5
                    // leave kept rows crop 5 with 2.5 and crop 7 with 0.5. Their sum is 3.0, so a
                    // registered land of 2.0 raises the alert and no seed rows are added.
                    if (AddSeedFragment.seedDataList.size() > 0) {
                        ArrayList<PostFertilizeDto> seedDataPerCrop = new ArrayList<>();
                        // The first row starts the kept list so the inner loop always has a row to
                        // compare. At i = 0 that row matches itself and is left as it is.
                        seedDataPerCrop.add(AddSeedFragment.seedDataList.get(0));
                        for (int i = 0; i < AddSeedFragment.seedDataList.size(); i++) {
                            // Both branches end with break, so a row added to seedDataPerCrop
                            // inside this loop is never compared again in the same pass.
                            for (int j = 0; j < seedDataPerCrop.size(); j++) {
                                // A row is added only when no kept row has its crop; on the same crop the
                                // larger land is kept.
                                if (AddSeedFragment.seedDataList.get(i).getCropId() == seedDataPerCrop.get(j).getCropId()) {
                                    // LandInHectare is held as a string. A value that does not
                                    // parse throws NumberFormatException, which the outer catch
                                    // answers with "Please try again", so nothing is posted.
                                    if (Double.parseDouble(AddSeedFragment.seedDataList.get(i).getLandInHectare()) > Double.parseDouble(seedDataPerCrop.get(j).getLandInHectare())) {
                                        seedDataPerCrop.set(j, AddSeedFragment.seedDataList.get(i));
                                    }
                                    break;
                                } else if (j == seedDataPerCrop.size() - 1) {
                                    seedDataPerCrop.add(AddSeedFragment.seedDataList.get(i));
                                    break;
                                }
                            }


                        }

                        Log.e("seedDataPerCrop>>>>>", "" + seedDataPerCrop.size());

                        double sum = 0;
                        for (int i = 0; i < seedDataPerCrop.size(); i++) {
                            sum = sum + Double.parseDouble(seedDataPerCrop.get(i).getLandInHectare());
                        }

                        Log.e("ddddddddd>>>>>", "" + sum);

                        // The check uses only the per-crop maxima, while the branch below sends
                        // every row of the list, including the smaller ones of a repeated crop.
                        if (sum > Double.parseDouble(str_LandInHectare)) {
                            CommonFunctions.AlertBox("आपके अकाउंट में " + str_LandInHectare + " हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए बीज की मांग न करे", TabActivity.this);

                        } else {
                            Log.e("seedDataListSIZE>>>>>", "" + AddSeedFragment.seedDataList.size());
                            // Each row becomes one object with the six fields the server reads;
                            // LandInHectare and the other values go in as the getters return them.
                            for (int i = 0; i < AddSeedFragment.seedDataList.size(); i++) {
                                JSONObject fertilizerRequestMappingMdl = new JSONObject();
                                fertilizerRequestMappingMdl.put("FertilizerId", AddSeedFragment.seedDataList.get(i).getFertilizerId());
                                fertilizerRequestMappingMdl.put("BrandId", AddSeedFragment.seedDataList.get(i).getBrandId());
                                fertilizerRequestMappingMdl.put("CropId", AddSeedFragment.seedDataList.get(i).getCropId());
                                fertilizerRequestMappingMdl.put("LandInHectare", AddSeedFragment.seedDataList.get(i).getLandInHectare());
                                fertilizerRequestMappingMdl.put("Quantity", AddSeedFragment.seedDataList.get(i).getQuantity());
                                fertilizerRequestMappingMdl.put("Unit", AddSeedFragment.seedDataList.get(i).getUnit());

                                jsonArray.put(fertilizerRequestMappingMdl);
                            }
                        }


                    }


                    // Fertilizer rows are checked against the registered land on their own, apart
                    // from the seed rows. If the seed check raised its alert and this one passes,
                    // the fertilizer rows are still sent.
                    if (AddFertilizerFragment.fertilizeDataList.size() > 0) {
                        ArrayList<PostFertilizeDto> fertilizeDataPerCrop = new ArrayList<>();
                        fertilizeDataPerCrop.add(AddFertilizerFragment.fertilizeDataList.get(0));
                        for (int i = 0; i < AddFertilizerFragment.fertilizeDataList.size(); i++) {
                            for (int j = 0; j < fertilizeDataPerCrop.size(); j++) {
                                // A row is added only when no kept row has its crop; on the same crop the
                                // larger land is kept.
                                if (AddFertilizerFragment.fertilizeDataList.get(i).getCropId() == fertilizeDataPerCrop.get(j).getCropId()) {
                                    if (Double.parseDouble(AddFertilizerFragment.fertilizeDataList.get(i).getLandInHectare()) > Double.parseDouble(fertilizeDataPerCrop.get(j).getLandInHectare())) {
                                        fertilizeDataPerCrop.set(j, AddFertilizerFragment.fertilizeDataList.get(i));
                                    }
                                    break;
                                } else if (j == fertilizeDataPerCrop.size() - 1) {
                                    fertilizeDataPerCrop.add(AddFertilizerFragment.fertilizeDataList.get(i));
                                    break;
                                }
                            }


                        }

                        Log.e("fertilizeDataPerCrop>>>>>", "" + fertilizeDataPerCrop.size());

                        double sum = 0;
                        for (int i = 0; i < fertilizeDataPerCrop.size(); i++) {
                            sum = sum + Double.parseDouble(fertilizeDataPerCrop.get(i).getLandInHectare());
                        }

                        Log.e("ddddddddd>>>>>", "" + sum);

                        // Same comparison as for seed, using the per-crop maxima of the fertilizer
                        // rows.
                        if (sum > Double.parseDouble(str_LandInHectare)) {
                            CommonFunctions.AlertBox("आपके अकाउंट में " + str_LandInHectare + " हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए खाद की मांग न करे", TabActivity.this);

                        } else {
                            jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                            jsonObjectParent.put("Comment", "");
                            Log.e("fertilizeDataListSIZE>>>>>", "" + AddFertilizerFragment.fertilizeDataList.size());

                            for (int i = 0; i < AddFertilizerFragment.fertilizeDataList.size(); i++) {
                                JSONObject fertilizerRequestMappingMdl = new JSONObject();
                                fertilizerRequestMappingMdl.put("FertilizerId", AddFertilizerFragment.fertilizeDataList.get(i).getFertilizerId());
                                fertilizerRequestMappingMdl.put("BrandId", AddFertilizerFragment.fertilizeDataList.get(i).getBrandId());
                                fertilizerRequestMappingMdl.put("CropId", AddFertilizerFragment.fertilizeDataList.get(i).getCropId());
                                fertilizerRequestMappingMdl.put("LandInHectare", AddFertilizerFragment.fertilizeDataList.get(i).getLandInHectare());
                                fertilizerRequestMappingMdl.put("Quantity", AddFertilizerFragment.fertilizeDataList.get(i).getQuantity());
                                fertilizerRequestMappingMdl.put("Unit", AddFertilizerFragment.fertilizeDataList.get(i).getUnit());

                                jsonArray.put(fertilizerRequestMappingMdl);
                            }
                            Log.e("jsonObjectParent", jsonObjectParent+"...");

                        }


                    }

                    // The array is empty when both lists are empty, or when every non-empty list
                    // failed its land check. In the second case the land alert is called before
                    // this prompt.
                    if (jsonArray.length() == 0) {
                        CommonFunctions.AlertBox(" खाद और बीज की मांग के लिए डाटा भरे ", TabActivity.this);

                    } else {
                        Log.e("jsonArray Length", jsonArray.length() + "...");
                        // Integer.parseInt throws on an empty or non-numeric user id. The outer
                        // catch then calls "Please try again", and nothing is sent.
                        jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                        jsonObjectParent.put("Comment", "");
                        jsonObjectParent.put("FertilizerRequestMappingMdl", jsonArray);
                        CallSearchWebService(jsonObjectParent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonFunctions.AboutBox("Please try again", TabActivity.this);
                }


                break;
        }
    }

    /**
     * Posts the body to UrlUtil.Add_FertilizerRequest. One progress dialog is created lazily,
     * reused on later calls, shown before the request is queued, and dismissed by both listeners.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            if (pg1 == null) {
                pg1 = new ProgressDialog(TabActivity.this);
            }
            pg1.setCancelable(false);
            pg1.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);
            JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    UrlUtil.Add_FertilizerRequest, jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("AddCoronaSurveyFamily reponse", response.toString());
                            try {
                                if (response != null) {
                                    // Success is read here only to be shown as the message when
                                    // Result is not "True".
                                    String result = response.optString("Result");
                                    String Success = response.optString("Success");

                                    Log.e("result", result);
                                    if (result.equals("True")) {
                                        // The sent rows are dropped, so the screen opened again starts empty.
                                        AddSeedFragment.seedDataList.clear();
                                        AddFertilizerFragment.fertilizeDataList.clear();
                                        new AlertDialog.Builder(TabActivity.this)
                                                .setTitle("Information!")
                                                .setMessage(" आपका रिकॉर्ड सर्वर पर अपलोड हो गया है")
                                                .setPositiveButton("ठीक है ", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // finish removes this screen, so Back from the
                                                        // dashboard does not return to a form whose lists
                                                        // were just cleared.
                                                        Intent intent = new Intent(TabActivity.this, DashBoardActivity.class);
                                                        startActivity(intent);
                                                        finish();

                                                    }
                                                })
                                                .show();


                                    } else {
                                        // On a rejected request the keyboard is kept hidden and
                                        // the server's Success text is shown. Both lists are kept
                                        // so the user can edit and press continue again.
                                        getWindow().setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        CommonFunctions.AboutBox(Success, TabActivity.this);
                                    }
                                }
                                if (pg1 != null) {
                                    pg1.dismiss();
                                }
                            } catch (Exception e) {
                                Log.e("Exception", "Exception  " + e.toString());
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error only the dialog is dismissed. The lists and
                    // jsonObjectParent are left as they are, so pressing continue rebuilds and
                    // resends them.
                    Log.e("onErrorResponse", "  " + error);
                    if (pg1 != null) {
                        pg1.dismiss();
                    }
                }
            });
            try {
                // Wrapped so that a failure to show the dialog does not stop the request from
                // being queued below.
                pg1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The one attempt allows a 60 second timeout; no retry, so a request the server took
            // is not sent twice.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(60000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            // The request is added to the app-wide Volley queue, and both listeners run on the
            // main thread.
            VolleySingleton.getInstance(TabActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
