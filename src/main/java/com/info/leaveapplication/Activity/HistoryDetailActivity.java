/*
 * Shows a history list for a single request id taken from the launching Intent extra
 * "fertilizerId", which is 0 when absent. `onCreate` calls `GetDetailCropService`, which fetches
 * through Retrofit's `GetFertilizerRequestMapping`. On a "True" result it maps `DTList` into
 * `HistoryDto` objects, appends them to `historyDtos` and binds them with a `HistoryAdapter`. List
 * size decides whether `linear_parent` or `linear_bottom` is visible. A second method,
 * `CallSearchWebService`, posts to `UrlUtil.Get_LeaveRequest` through Volley with its own dialog
 * `pg` and fills `historyDtoMap` and `Status`.
 */
package com.info.leaveapplication.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.UrlUtil;
import com.info.leaveapplication.Dto.HistoryDto;
import com.info.leaveapplication.Dto.HistoryMappingDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;
import com.info.leaveapplication.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class HistoryDetailActivity extends AppCompatActivity {
    ApiInterface apiInterface;
    /**
     * The adapter keeps this same list reference, so rows always reflect its current contents.
     */
    ArrayList<HistoryDto> historyDtos = new ArrayList<>();
    /**
     * Filled only by `CallSearchWebService`, from its response's `DTList` array.
     */
    ArrayList<HistoryMappingDto.DTList> historyDtoMap = new ArrayList<>();
    //ProgressDialogs shown while requests run
    ProgressDialog pg, pgDetail;
    HistoryAdapter adapter;
    //RecyclerView for the history list
    RecyclerView recyclerView;
    //LayoutManager of recyclar view
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    String str_user_name = "";
    String str_userid = "";
    /**
     * Set from the first `DTList` entry in `CallSearchWebService` and otherwise left as "". It is
     * handed to `HistoryAdapter` with whatever value it has when the adapter is built.
     */
    String Status = "";
    LinearLayout linear_bottom, linear_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the leave history layout, so the same view ids are looked up below.
        setContentView(R.layout.activity_history);
        /*getting Intentdata from previous page*/
        Intent intent = getIntent();
        // When the extra is missing, the default 0 is still sent to the server as the id.
        int fertilizerRequestId = intent.getIntExtra("fertilizerId", 0);
        Log.e("FertilizerRequestId", fertilizerRequestId + ".......");

        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);

        //Initializing Recycle view
        recyclerView = findViewById(R.id.recycler_view);
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        linear_bottom = findViewById(R.id.linear_bottom);
        linear_parent = findViewById(R.id.linear_parent);
        //Call fertilizerRequest Mapping
        //Passing FertilizerRequestId
        GetDetailCropService(fertilizerRequestId);
        setToolbar();

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("History");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the given JSON to `UrlUtil.Get_LeaveRequest`. On a "True" result it records the first
     * entry's `Status` and appends the whole `DTList` array to `historyDtoMap`.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            if (pg == null) {
                pg = new ProgressDialog(this);
            }
            pg.setCancelable(false);
            pg.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);
            JsonRequest mr = new JsonObjectRequest(Request.Method.POST, UrlUtil.Get_LeaveRequest, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject reponse) {
                            Log.e("Get_FertilizerRequest reponse", reponse.toString());
                            try {

                                if (reponse != null) {

                                    String result = reponse.optString("Result");
                                    Log.e("result", result);
                                    if (result.equals("True")) {
                                        JSONArray DTListArray = reponse.getJSONArray("DTList");
                                        // An empty `DTList` throws here. The catch below only logs
                                        // the exception, and the Gson step is skipped.
                                        JSONObject dtListObject = DTListArray.getJSONObject(0);

                                        // `getInt` and `getString` throw when the key is missing,
                                        // which also sends control to the catch.
                                        int fertilizerRequestId = dtListObject.getInt("FertilizerRequestId");
                                        Status = dtListObject.getString("Status");
                                        Log.e("FertilizerRequestId>>>>>>>", "" + fertilizerRequestId);


                                        // The whole array is mapped, including the first entry
                                        // read above.
                                        List<HistoryMappingDto.DTList> historyMappingDto = new Gson().fromJson(String.valueOf(reponse.getJSONArray("DTList")), new TypeToken<List<HistoryMappingDto.DTList>>() {
                                        }.getType());
                                        historyDtoMap.addAll(historyMappingDto);
                                        Log.e("historyDtos size", String.valueOf(historyDtos.size()));

                                    } else {

                                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                    }
                                }
                                if (pg != null)
                                    pg.dismiss();
                            } catch (Exception e) {
                                Log.e("Exception", "Exception  " + e.toString());
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("onErrorResponse", "  " + error);
                            if (pg != null)
                                pg.dismiss();
                        }
                    });
            try {
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each attempt gets a 60000 ms timeout, with Volley's default retry count and backoff.
            mr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(this).addToRequestQueue(mr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the mapping records for `fertilizerId` and binds them to the list. The dialog is
     * shown before the call, and every callback branch dismisses it.
     */
    private void GetDetailCropService(int fertilizerId) {
        // Uses its own dialog pgDetail, separate from pg, so the two requests do not dismiss each
        // other's dialog.
        if (pgDetail == null) {
            pgDetail = new ProgressDialog(this);
        }
        pgDetail.setCancelable(false);
        pgDetail.setMessage("Please Wait...");
        pgDetail.show();

        // The id goes to the interface as an int; the logged URL shows how it was encoded.
        Call<ResponseBody> call = apiInterface.GetFertilizerRequestMapping(fertilizerId);
        Log.e("url GetFertilizerRequestMapping...", "" + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // A non-200 status only closes the dialog, leaving the containers in their
                // layout-defined state with no message.
                if (response.code() == 200) {
                    if (pgDetail != null)
                        pgDetail.dismiss();
                    try {
                        // A null body or non-JSON text throws, and the catch shows "Please try
                        // again".
                        String resultResponse = response.body().string();
                        Log.e("GetFertilizerRequestMapping Response>>>", resultResponse + "<<<");
                        JSONObject jsonObject = new JSONObject(resultResponse);

                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        // The comparison is exact, so "true" also falls to the else branch.
                        if (result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));
                            // Each element of the `DTList` array becomes one `HistoryDto`.
                            // `HistoryAdapter` shows the company name of that DTO's own first
                            // `DTList` entry in all four text views.
                            List<HistoryDto> historyDto = new Gson().fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<HistoryDto>>() {
                            }.getType());
                            historyDtos.addAll(historyDto);
                            Log.e("historyDtos size", String.valueOf(historyDtos.size()));

                            // For example, a reply whose `DTList` holds 3 objects leaves
                            // `historyDtos` at size 3, so the list container is shown and
                            // `linear_bottom` is hidden.
                            if (historyDtos.size() > 0) {
                                linear_bottom.setVisibility(View.GONE);
                                linear_parent.setVisibility(View.VISIBLE);
                                // The adapter stores the list reference and the current `Status`.
                                // Its `getItemCount` returns the list size.
                                adapter = new HistoryAdapter(HistoryDetailActivity.this, historyDtos, Status);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                linear_bottom.setVisibility(View.VISIBLE);
                                linear_parent.setVisibility(View.GONE);
                            }

                        } else {
                            // A non-"True" result only hides the keyboard and shows no message.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonFunctions.AboutBox("Please try again", HistoryDetailActivity.this);
                    }
                } else {
                    if (pgDetail != null)
                        pgDetail.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures only close the dialog; no retry or message follows.
                if (pgDetail != null)
                    pgDetail.dismiss();
            }
        });

    }


}
