/*
 * Shows the logged-in officer's leave totals by leave type in a list. onCreate builds the Retrofit
 * service, sets up the RecyclerView, and then calls totalLeavesServices. That method sends
 * GetLeaveTypeReport with the officer login id read from shared preferences. On HTTP 200 with
 * Result "True", the DTList array is parsed with Gson into TotalLeavesDto.DTList rows and shown
 * through TotalLeavesAdapter. An empty list switches to the linear_bottom panel instead.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.leaveapplication.Adapter.TotalLeavesAdapter;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.Dto.HistoryDto;
import com.info.leaveapplication.Dto.TotalLeavesDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalLeavesActivity extends AppCompatActivity{
    RecyclerView recyclerView;
    TotalLeavesAdapter adapter;
    ArrayList<HistoryDto> historyDtos = new ArrayList<>();
    /**
     * The rows given to the adapter; totalLeavesServices fills it from the DTList array of the
     * response.
     */
    ArrayList<TotalLeavesDto.DTList> historyDtoMap = new ArrayList<>();
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    ApiInterface apiInterface;
    String str_user_name = "", str_userid = "";
    LinearLayout linear_bottom, linear_parent;
    String Status = "";
    ProgressDialog pg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The service must exist before totalLeavesServices runs, since that method uses
        // apiInterface immediately.
        apiInterface = ApiClient.getClient(TotalLeavesActivity.this).create(ApiInterface.class);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        linear_bottom = findViewById(R.id.linear_bottom);
        linear_parent = findViewById(R.id.linear_parent);

        totalLeavesServices();
        setToolbar();
    }

    private void setToolbar() {
        // get the Refrence of Toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Total Leaves");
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

    private void totalLeavesServices() {
        if (pg == null) {
            pg = new ProgressDialog(TotalLeavesActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        // The stored id goes through Integer.parseInt before the call is made. A value that is not
        // a number throws NumberFormatException here, outside any catch, while the dialog is
        // already showing.
        String loginId = SharedPreferencesUtil.getSharedPrefer(TotalLeavesActivity.this, SharedPreferencesUtil.OfficerLoginId);
        Log.e("id....", "" + loginId);
        Call<ResponseBody> call = apiInterface.GetLeaveTypeReport(Integer.parseInt(loginId));
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 response is parsed; any other code just dismisses the dialog and
                // leaves the list unchanged.
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        String responseBean = response.body().string();
                        Log.e("Send adhar to server Response>>>", responseBean + "<<<");
                        JSONObject jsonObject = new JSONObject(responseBean);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {
                            Gson gson = new Gson();
                            // The array is turned back into text so Gson can map each object onto
                            // DTList by its field names.
                            List<TotalLeavesDto.DTList> totalLeavesList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<TotalLeavesDto.DTList>>() {
                            }.getType());
                            // The rows are appended to the field list. A second call to
                            // totalLeavesServices on the same instance would add them after the
                            // existing rows.
                            historyDtoMap.addAll(totalLeavesList);

                            Log.e("historyDtos size", String.valueOf(historyDtoMap.size()));

                            // Exactly one of the two panels is visible: the list when there are
                            // rows, linear_bottom when there are none.
                            if (historyDtoMap.size() > 0) {
                                linear_bottom.setVisibility(View.GONE);
                                linear_parent.setVisibility(View.VISIBLE);
                                // A new adapter is built over the same list on each successful
                                // response.
                                adapter = new TotalLeavesAdapter(TotalLeavesActivity.this, historyDtoMap, Status);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {

                                linear_bottom.setVisibility(View.VISIBLE);
                                linear_parent.setVisibility(View.GONE);
                            }

                        } else {
                            // When Result is not "True", only the keyboard is hidden; the
                            // visibility of the panels stays as the layout set it.
                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    } catch (Exception e) {
                        // This catch covers a body that cannot be read, text that is not JSON, and
                        // a missing DTList array.
                        e.printStackTrace();
                        CommonFunctions.AboutBox("Please try again", TotalLeavesActivity.this);
                    }

                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the dialog; no message is shown and no retry is
                // made.
                if (pg != null) {
                    pg.dismiss();
                }
            }
        });
    }
}
