/*
 * Shows the logged-in officer's leave record as a list. `onCreate` reads `OfficerLoginId` from
 * shared preferences and builds a JSON body with that id and `RIOfficerLoginId` 0. When the device
 * is online, `CallSearchWebService` posts that body with Volley to `UrlUtil.Get_LeaveRequest`. A
 * `Result` of "True" has its `DTList` array mapped by Gson into `HistoryDto.DTList` items, which
 * are appended to `historyDtoMap` and bound through a `HistoryDetailAdapter`. A non-empty list
 * shows `linear_parent` and an empty one shows `linear_bottom`. Both request methods share the
 * lazily created dialog `pg`.
 */
package com.info.leaveapplication.Activity;

import android.app.ProgressDialog;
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
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.Commanfunction.UrlUtil;
import com.info.leaveapplication.Dto.HistoryDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;
import com.info.leaveapplication.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class HistoryActivity extends AppCompatActivity {
    ApiInterface apiInterface;
    ArrayList<HistoryDto> historyDtos = new ArrayList<>();
    /**
     * Filled with `addAll` and never cleared here, so each successful response adds to whatever
     * was already loaded.
     */
    ArrayList<HistoryDto.DTList> historyDtoMap = new ArrayList<>();
    //ProgressDialog shown while a request runs
    ProgressDialog pg;
    HistoryDetailAdapter adapter;
    //RecyclerView for the leave history list
    RecyclerView recyclerView;
    //LayoutManager of recyclar view
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    String str_user_name = "";
    String str_userid = "";
    LinearLayout linear_bottom, linear_parent;
    /**
     * Passed as-is to the adapter; no line in this class assigns it, so it stays "".
     */
    String Status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        // If the stored login response is not a JSON array, or is empty, the parse below throws;
        // the exception is only printed and the screen keeps loading.
        String logInResponse = SharedPreferencesUtil.getSharedPrefer(HistoryActivity.this, SharedPreferencesUtil.LogIn_Response);
        Log.e("logInResponse", logInResponse);
        try {
            new JSONArray(logInResponse).getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);

        //Initializing Recycle view
        recyclerView = findViewById(R.id.recycler_view);
        // Gives a vertical list, one row per `DTList` entry.
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // These two containers are swapped by the response: `linear_parent` holds the list and
        // `linear_bottom` is shown when there is nothing to list.
        linear_bottom = findViewById(R.id.linear_bottom);
        linear_parent = findViewById(R.id.linear_parent);
        // The try only guards the `JSONObject.put` calls; a `JSONException` there means no request
        // is made.
        try {
            String officerLoginId = SharedPreferencesUtil.getSharedPrefer(HistoryActivity.this, SharedPreferencesUtil.OfficerLoginId);
            Log.e("id....", "" + officerLoginId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OfficerLoginId", officerLoginId);
            // Sent as the number 0, not as a string.
            jsonObject.put("RIOfficerLoginId", 0);
            if (CommonFunctions.haveInternet(HistoryActivity.this)) {
                CallSearchWebService(jsonObject);
            } else {
                CommonFunctions.AboutBox("Please check your internet connection", this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Runs after the request is queued. Volley delivers responses on the main thread, so no
        // response is handled before `onCreate` returns and the toolbar is ready.
        setToolbar();

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("अवकाश रिकार्ड");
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
     * Sends the leave-record query and fills the list from the reply. The dialog is configured
     * first but shown only after the request object is built, and the request goes out last.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            if (pg == null) {
                pg = new ProgressDialog(this);
            }
            pg.setCancelable(false);
            pg.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);
            Log.e("UrlUtil.1LeaveRequest>>>>>>", "" + UrlUtil.Get_LeaveRequest);
            // `JsonObjectRequest` sends the `JSONObject` as the POST body and expects a JSON
            // object back. Both listeners run on the main thread.
            JsonRequest mr = new JsonObjectRequest(Request.Method.POST, UrlUtil.Get_LeaveRequest, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject reponse) {
                            Log.e("Get_FertilizerRequest reponse", reponse.toString());
                            try {
                                if (reponse != null) {

                                    String result = reponse.optString("Result");
                                    Log.e("result", result);
                                    if (result.equals("True")) {
                                        // Gson needs the anonymous `TypeToken` subclass to keep
                                        // the generic element type of the `List`; the array is
                                        // passed to it as JSON text.
                                        List<HistoryDto.DTList> historyDto = new Gson().fromJson(String.valueOf(reponse.getJSONArray("DTList")), new TypeToken<List<HistoryDto.DTList>>() {
                                        }.getType());
                                        historyDtoMap.addAll(historyDto);
                                        Log.e("historyDtos size", String.valueOf(historyDtoMap.size()));

                                        // Checks the size of the accumulated list, not of this
                                        // response's array.
                                        if (historyDtoMap.size() > 0) {
                                            linear_bottom.setVisibility(View.GONE);
                                            linear_parent.setVisibility(View.VISIBLE);
                                            // A new adapter is created over the whole list each
                                            // time, replacing any earlier one.
                                            adapter = new HistoryDetailAdapter(HistoryActivity.this, historyDtoMap, Status);
                                            recyclerView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            linear_bottom.setVisibility(View.VISIBLE);
                                            linear_parent.setVisibility(View.GONE);
                                        }

                                    } else {

                                        // A non-"True" result only hides the keyboard; the list
                                        // and containers keep their current state.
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
                            // Called for timeouts, non-2xx statuses and connection errors alike;
                            // it only closes the dialog and shows no message.
                            Log.e("onErrorResponse", "  " + error);
                            if (pg != null)
                                pg.dismiss();

                        }
                    });
            // An exception from `show()` is only printed, and the request is still queued.
            try {
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request goes on the app's one queue; the 60000 ms timeout applies to each
            // attempt, with Volley's default retry count and backoff.
            mr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(this).addToRequestQueue(mr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit version of the same query. The JSON body is sent as its text form, and on a 200
     * reply the `Result` value is parsed and logged.
     */
    private void GetLeaveRequestServices(JSONObject jsonObject) {

        if (pg == null) {
            pg = new ProgressDialog(this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        // String concatenation turns the `JSONObject` into its JSON text.
        Call<ResponseBody> call = apiInterface.GetLeaveRequest("" + jsonObject);
        Log.e("url...", "" + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (pg != null)
                        pg.dismiss();
                    Log.e("body...", "null");
                    try {
                        String resultResponse = response.body().string();
                        Log.e("Send adhar to server Response>>>", resultResponse + "<<<");
                        JSONObject jsonObject = new JSONObject(resultResponse);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 replies and failures only close the dialog.
                    if (pg != null)
                        pg.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pg != null)
                    pg.dismiss();
            }
        });
    }
}
