/*
 * Shows the current officer's DPF records in a list. onCreate sets up the list and, if a
 * connection is available, calls DPFRequestServices. That method sends the officer id from shared
 * preferences through Retrofit and, on a "True" result, uses Gson to parse the DTList array into
 * historyDtoMap, which it binds to a DPFRecordAdapter. One ProgressDialog field is created on
 * first use, shown around each request and dismissed in the callbacks. CallSearchWebService
 * applies the same Result and DTList handling to a Volley POST, and GetLeaveRequestServices sends
 * a JSON body through Retrofit and only logs the Result field.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.leaveapplication.Adapter.DPFRecordAdapter;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.Commanfunction.UrlUtil;
import com.info.leaveapplication.Dto.DPFHistoryDto;
import com.info.leaveapplication.Dto.HistoryDto;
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
import retrofit2.Response;

public class DPFHistoryActivity extends AppCompatActivity {

    ArrayList<HistoryDto> historyDtos = new ArrayList<>();
    /**
     * Holds the records parsed from DTList; each successful response appends to this list rather
     * than replacing it, and the adapter is built over this same instance.
     */
    ArrayList<DPFHistoryDto.DTList> historyDtoMap = new ArrayList<>();
    DPFRecordAdapter adapter;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView recyclerView;
    /**
     * Shared by all three request methods: whichever runs first creates it, and later calls reuse
     * it and set its message again.
     */
    ProgressDialog pg;
    String str_user_name = "", str_userid = "";
    LinearLayout linear_bottom, linear_parent;
    String Status = "";
    ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        String logInResponse = SharedPreferencesUtil.getSharedPrefer(DPFHistoryActivity.this, SharedPreferencesUtil.LogIn_Response);
        Log.e("logInResponse", logInResponse);

        try {
            // The parsed object is not kept; if the stored text is not a JSON array with a first
            // object, the exception is printed and onCreate continues.
            new JSONArray(logInResponse).getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Retrofit service must exist before DPFRequestServices runs below, because that
        // method calls apiInterface directly.
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerViewLayoutManager = new LinearLayoutManager(DPFHistoryActivity.this);
        // The layout manager is set here, before any adapter is attached in the response callback;
        // RecyclerView needs one to lay out items.
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
        linear_parent = (LinearLayout) findViewById(R.id.linear_parent);

        try {
            // With no connection, only a message box is shown and no request is made, so the list
            // keeps the state given by the layout.
            if (CommonFunctions.haveInternet(DPFHistoryActivity.this)) {
                 DPFRequestServices();
            } else {
                CommonFunctions.AboutBox("Please check your internet connection", DPFHistoryActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setToolbar();
    }

    private void setToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(   "DPF रिकॉर्ड ");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The navigation icon behaves like the system back action and leaves this screen.
                onBackPressed();
            }
        });
    }
    /**
     * Fetches the DPF records for the id stored under OfficerLoginId. Integer.parseInt throws
     * NumberFormatException if that stored value is empty or not a number, before the dialog is
     * shown, and the exception escapes to the try block in onCreate, so no request is sent.
     */
    private void DPFRequestServices() {
        if (pg == null) {
            pg = new ProgressDialog(this);
        }

        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        String id = SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.OfficerLoginId);
        Log.e("id....", "" + id);

        Call<ResponseBody> responseBodyCall = apiInterface.GetDPFRequest(Integer.parseInt(id));
        pg.show();
        // request().url() builds the full URL, including the id, without sending anything.
        Log.e("url...", "" + responseBodyCall.request().url());
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other status, like a network failure in onFailure,
                // just dismisses the dialog and leaves the list untouched.
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        // string() consumes the body stream, which can be read only once; any
                        // exception from here on is caught and printed, and the dialog is already
                        // dismissed.
                        String json_response = response.body().string();
                        Log.e("Send adhar to server Response>>>", json_response + "<<<");
                        JSONObject jsonObject = new JSONObject(json_response);
                        // optString returns an empty string when Result is absent, so a missing
                        // field goes to the else branch instead of throwing.
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        // The comparison is case-sensitive, so "true" or "TRUE" is treated like
                        // any other non-matching result.
                        if (result.equals("True")) {
                            Gson gson = new Gson();
                            // getJSONArray throws if DTList is missing or not an array, which
                            // lands in the catch below with nothing shown; the TypeToken keeps the
                            // element type so Gson builds DTList objects.
                            List<DPFHistoryDto.DTList> dpfRecordList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<DPFHistoryDto.DTList>>() {
                            }.getType());
                            historyDtoMap.addAll(dpfRecordList);
                            Log.e("historyDtos size", String.valueOf(historyDtoMap.size()));

                            // For example, an empty DTList array leaves the size at 0, so the
                            // empty-state linear_bottom is shown and linear_parent hidden; one
                            // record or more does the reverse.
                            if (historyDtoMap.size() > 0) {
                                linear_bottom.setVisibility(View.GONE);
                                linear_parent.setVisibility(View.VISIBLE);

                                // A new adapter is attached on each success, wrapping the same
                                // shared list.
                                adapter = new DPFRecordAdapter(DPFHistoryActivity.this, historyDtoMap);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                linear_bottom.setVisibility(View.VISIBLE);
                                linear_parent.setVisibility(View.GONE);
                            }
                        } else {
                            // On a non-"True" result the list is left as it was and only the soft
                            // keyboard is kept hidden.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pg != null) {
                    pg.dismiss();
                }
            }
        });
    }

    /**
     * POSTs jsonObject to UrlUtil.Get_LeaveRequest through Volley and applies the same Result and
     * DTList handling to the JSON object Volley has already parsed.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            if (pg == null) {
                pg = new ProgressDialog(DPFHistoryActivity.this);
            }

            pg.setCancelable(false);
            pg.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);
            Log.e("UrlUtil.1LeaveRequest>>>>>>", "" + UrlUtil.Get_LeaveRequest);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtil.Get_LeaveRequest, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Get_FertilizerRequest reponse", response.toString());
                    try {
                        if (response != null) {
                            String result = response.optString("Result");
                            Log.e("result", result);
                            // As in the Retrofit path, only the exact string "True" leads to
                            // parsing; anything else only keeps the keyboard hidden.
                            if (result.equals("True")) {
                                Gson gson = new Gson();
                                List<DPFHistoryDto.DTList> dpfRecordList = gson.fromJson(String.valueOf(response.getJSONArray("DTList")), new TypeToken<List<DPFHistoryDto.DTList>>() {
                                }.getType());
                                historyDtoMap.addAll(dpfRecordList);
                                Log.e("historyDtos size", String.valueOf(historyDtoMap.size()));

                                if (historyDtoMap.size() > 0) {
                                    linear_bottom.setVisibility(View.GONE);
                                    linear_parent.setVisibility(View.VISIBLE);

                                    adapter = new DPFRecordAdapter(DPFHistoryActivity.this, historyDtoMap);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    linear_bottom.setVisibility(View.VISIBLE);
                                    linear_parent.setVisibility(View.GONE);
                                }
                            } else {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }
                        if (pg != null) {
                            pg.dismiss();
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "Exception  " + e.toString());
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", "  " + error);
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            });
            // show() has its own try, so a failure to display the dialog does not stop the request
            // from being queued.
            try {
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first attempt times out after 60000 ms and one retry is allowed; with multiplier
            // 1.0, Volley grows the retry timeout to 60000 + 60000 × 1.0 = 120000 ms before
            // onErrorResponse is reached.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                    1.0f));
            // The request is added to the queue held by VolleySingleton, which sends it
            // asynchronously.
            VolleySingleton.getInstance(DPFHistoryActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the string form of jsonObject to the GetLeaveRequest endpoint and logs the returned
     * Result field; the response changes neither the list nor the views.
     */
    private void GetLeaveRequestServices(JSONObject jsonObject) {
        if (pg == null) {
            pg = new ProgressDialog(this);
        }

        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        // Here the dialog is shown before the call is built, unlike in DPFRequestServices.
        pg.show();
        Call<ResponseBody> responseBodyCall = apiInterface.GetLeaveRequest("" + jsonObject);
        Log.e("url...", "" + responseBodyCall.request().url());
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        String json_response = response.body().string();
                        Log.e("Send adhar to server Response>>>", json_response + "<<<");
                        // This local jsonObject shadows the method parameter; only its Result
                        // value is read and logged.
                        JSONObject jsonObject = new JSONObject(json_response);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pg != null) {
                    pg.dismiss();
                }

            }
        });
    }
}
