/*
 * Shows the leave requests assigned to the logged-in officer and lets the officer approve, reject
 * or forward each one. On creation the stored officer id is sent in a Volley POST, and the
 * returned rows are appended to historyDtoMap and shown through the nested InpectorAdapter.
 * Tapping a row opens a status picker. Approved and Rejected go straight to approveServices over
 * Retrofit. Forward first loads candidate officers with a second Volley POST, shows them in a
 * picker, then calls forwordServices. One lazily created ProgressDialog, pg, is shared by every
 * request, and after a successful approve or forward the activity restarts itself to reload the
 * list.
 */
package com.info.leaveapplication.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.DataTransferInterface;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.Commanfunction.UrlUtil;
import com.info.leaveapplication.Dto.HigherAuthoityDto;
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

/**
 * Passes itself to the adapter as the DataTransferInterface. Row clicks do not go through that
 * interface; the inner adapter calls TypeOfLeaveDialog directly.
 */
public class ApproveRejectActivity extends AppCompatActivity implements DataTransferInterface {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    LinearLayout linear_bottom, linear_parent;
    InpectorAdapter adapter;
    /**
     * Shared by all network calls. The first call that needs it creates it and later calls reuse
     * the same instance. Each success, error and failure path dismisses it.
     */
    ProgressDialog pg;
    ApiInterface apiInterface;
    /**
     * The order is part of the logic: TypeOfLeaveDialog switches on the tapped index, so 0
     * approves, 1 rejects and 2 forwards. The third label must also match the status text that
     * onBindViewHolder compares against to show the forwarded-to row.
     */
    private final String[] sections = {"Approved", "Rejected", "Forward To Higher Authority"};
    /**
     * Filled by CallServiceGetUser and read by index in showOficerList, so a picker position maps
     * straight back to an entry here.
     */
    ArrayList<HigherAuthoityDto.DTList> highrAuthorityList = new ArrayList<>();
    /**
     * The adapter is given this same list object, not a copy of it, so rows appended here are the
     * rows the RecyclerView shows.
     */
    ArrayList<HistoryDto.DTList> historyDtoMap = new ArrayList<>();
    String str_user_name = "";
    String str_userid = "";
    /**
     * Stays empty in this class and is passed as is into the adapter's Status field.
     */
    String Status = "";
    ArrayList<String> al_new = new ArrayList<>();
    Dialog spinnerDialogOfficer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        String logInResponse = SharedPreferencesUtil.getSharedPrefer(ApproveRejectActivity.this, SharedPreferencesUtil.LogIn_Response);
        Log.e("logInResponse", logInResponse);
        try {
            new JSONArray(logInResponse).getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be built before approveServices or forwordServices runs, because both enqueue calls
        // created from this interface.
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerViewLayoutManager = new LinearLayoutManager(ApproveRejectActivity.this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
        linear_parent = (LinearLayout) findViewById(R.id.linear_parent);

        // Officer id saved at login. It is sent as RIOfficerLoginId while OfficerLoginId is fixed
        // at 0, so the body looks like {"OfficerLoginId":0,"RIOfficerLoginId":"<stored id>"}.
        String id = SharedPreferencesUtil.getSharedPrefer(ApproveRejectActivity.this, SharedPreferencesUtil.OfficerLoginId);
        Log.e("id....", id + "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OfficerLoginId", 0);
            jsonObject.put("RIOfficerLoginId", id);
            // With no connection only a message box appears. setDataToAdapter never runs, so both
            // panels keep the visibility set in the layout.
            if (CommonFunctions.haveInternet(ApproveRejectActivity.this)) {
                CallSearchWebService(jsonObject);
            } else {
                CommonFunctions.AboutBox("Please check your internet connection", ApproveRejectActivity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the request is queued. The response arrives asynchronously, so the toolbar is
        // already in place when the list fills.
        setToolbar();
    }

    private void setToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("अवकाश आवेदन");
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(ApproveRejectActivity.this.getResources()
                .getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back_icon);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toolbar's back arrow behaves exactly like the system back button.
                onBackPressed();
            }
        });

    }

    /**
     * Loads the pending leave list with a Volley JSON POST. The progress dialog is configured
     * first, the request is built, the dialog is shown, and then the request is queued.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            // Lazy creation lets every request method share one dialog instead of stacking
            // several.
            if (pg == null) {
                pg = new ProgressDialog(ApproveRejectActivity.this);
            }
            pg.setCancelable(false);
            pg.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);
            final JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST,
                    UrlUtil.Get_LeaveRequest, jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Get_FertilizerRequest reponse", response.toString());
                    try {
                        if (response != null) {
                            String str_result = response.optString("Result");
                            Log.e("result", str_result + "");
                            // Only the exact, case-sensitive string "True" counts as success. A
                            // missing Result gives an empty string from optString and is treated
                            // as failure.
                            if (str_result.equals("True")) {
                                // The DTList array is turned back into JSON text so that Gson can
                                // map it into typed DTList objects using the generic TypeToken.
                                List<HistoryDto.DTList> leaveRequestList = new Gson().fromJson(String.valueOf(response.getJSONArray("DTList")), new TypeToken<List<HistoryDto.DTList>>() {
                                }.getType());
                                // Rows are appended, not replaced. Each fresh activity instance
                                // starts with an empty list, so a restart after an action reloads
                                // the list cleanly.
                                historyDtoMap.addAll(leaveRequestList);
                                Log.e("historyDtos size", String.valueOf(historyDtoMap.size()));
                                setDataToAdapter();


                            } else {
                                // On a non-True result only the soft keyboard is hidden; no
                                // message is shown and the list is not rebuilt.
                                getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }
                        // Runs whether or not Result was True, so the spinner closes in both
                        // cases.
                        if (pg != null) {
                            pg.dismiss();
                        }

                    } catch (Exception e) {
                        Log.e("Exception", "Exception  " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Timeouts and network or HTTP errors from Volley land here; the only visible
                    // effect is that the spinner closes.
                    Log.e("onErrorResponse", "  " + error);
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            });

            // Dialog.show can throw if the activity window is no longer valid. It is guarded
            // separately so the request is still queued.
            try {
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 60000 ms timeout with one retry and backoff multiplier 1.0. Volley grows the timeout
            // by timeout × multiplier, so the retry waits 60000 + 60000 = 120000 ms.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            // Sent through the app-wide request queue from VolleySingleton rather than a queue
            // owned by this activity.
            VolleySingleton.getInstance(ApproveRejectActivity.this).addToRequestQueue(jsonobj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches between the list and the empty-state panel. A new adapter is built on every call,
     * which is what sets the adapter on the RecyclerView in the first place.
     */
    private void setDataToAdapter() {
        if (historyDtoMap.size() > 0) {
            linear_bottom.setVisibility(View.GONE);
            linear_parent.setVisibility(View.VISIBLE);
            // The adapter gets the shared list, the empty Status and this activity as the
            // DataTransferInterface.
            adapter = new InpectorAdapter(ApproveRejectActivity.this, historyDtoMap, Status, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            linear_bottom.setVisibility(View.VISIBLE);
            linear_parent.setVisibility(View.GONE);
        }
    }

    /**
     * Retrofit form of the leave-list request. It sends the JSON object as a string and only logs
     * Result; it does not touch historyDtoMap or the adapter.
     */
    private void GetLeaveRequestServices(JSONObject jsonObject) {
        if (pg == null) {
            pg = new ProgressDialog(ApproveRejectActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        // The JSONObject is turned into a string by concatenation, so the API method receives
        // plain text, not a JSON body object.
        final Call<ResponseBody> call = apiInterface.GetLeaveRequest("" + jsonObject);
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only HTTP 200 is parsed. Any other code just closes the spinner.
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        // ResponseBody.string() consumes the body, so it can be read only once per
                        // response.
                        String resp = response.body().string();
                        Log.e("Send adhar to server Response>>>", resp + "<<<");
                        JSONObject jsonObject = new JSONObject(resp);
                        String str_result = jsonObject.optString("Result");
                        Log.e("result", str_result + "");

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
     * Sends the decision for one leave request. id is the leave request id, status is the label
     * "Approved" or "Rejected", and officerLoginId is the acting officer from shared preferences.
     */
    private void approveServices(int id, String status, int officerLoginId) {
        if (pg == null) {
            pg = new ProgressDialog(ApproveRejectActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        // All three values are passed straight to ApiInterface.ApproveLeave. How they are encoded
        // in the request is defined by that interface.
        final Call<ResponseBody> call = apiInterface.ApproveLeave(id, status, officerLoginId);
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        String resp = response.body().string();
                        Log.e("Send adhar to server Response>>>", resp + "<<<");
                        JSONObject jsonObject = new JSONObject(resp);
                        String str_result = jsonObject.optString("Result");
                        Log.e("result", str_result + "");
                        // Success shows the server's Success text in a dialog. Any other Result
                        // shows that same Success field through CommonFunctions.MaterialDialog.
                        if (str_result.equals("True")) {

                            new AlertDialog.Builder(ApproveRejectActivity.this)
                                    .setTitle("Success!")
                                    .setMessage(jsonObject.optString("Success"))
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Starts a new instance of this activity and finishes
                                            // the current one. The new instance fetches the list
                                            // again from the server and reflects the updated
                                            // status.
                                            Intent intent = new Intent(ApproveRejectActivity.this, ApproveRejectActivity.class);
                                            startActivity(intent);
                                            finish();

                                        }
                                    }).show();

                        } else {
                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // The error text also comes from the Success key. Empty text is shown
                            // if the key is absent, because optString returns an empty string.
                            CommonFunctions.MaterialDialog("" + jsonObject.optString("Success"), ApproveRejectActivity.this);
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
     * Non-static inner class so that row clicks can call the activity's TypeOfLeaveDialog
     * directly. It binds each DTList entry to a list_item_history row.
     */
    public class InpectorAdapter extends RecyclerView.Adapter<InpectorAdapter.ViewHolder> {
        private Context context;
        Dialog spinnerDialogTehsil;
        DataTransferInterface dataTransferInterface;

        List<HistoryDto.DTList> searchList;
        Activity activity;
        ArrayList<String> alist;
        String Status;

        public InpectorAdapter(Context context, List<HistoryDto.DTList> searchList, String s, DataTransferInterface dataTransferInterface) {
            this.context = context;
            this.searchList = searchList;
            Status = s;
            this.dataTransferInterface = dataTransferInterface;
        }

        @Override
        public InpectorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_history, viewGroup, false);
            return new InpectorAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(InpectorAdapter.ViewHolder holder, int position) {
            // Position indexes the shared list, so the list must not change between getItemCount
            // and binding without a notify.
            holder.txt_name.setText(searchList.get(position).getCompanyName());
            holder.txt_leave_type.setText(searchList.get(position).getLeaveType());
            holder.txt_leave_reson.setText(searchList.get(position).getLeaveReason());
            holder.txt_status.setText(searchList.get(position).getStatus());

            // Each date must contain a "T" separating date from time. split gives [date, time],
            // and without the "T" index 1 is out of bounds and binding throws.
            String FromDateTime = searchList.get(position).getLeaveFromDate();
            String[] SeparatedFromString = FromDateTime.split("T");
            String Fromdate = SeparatedFromString[0]; // this is date
            String Fromtime = SeparatedFromString[1]; // this is time

            // Only the date part is formatted through CommonFunctions.getConvertDateReminder; the
            // time part is not displayed.
            String fromdate = CommonFunctions.getConvertDateReminder(Fromdate);
            holder.txt_fromdate.setText(fromdate);

            String ToDateTime = searchList.get(position).getLeaveToDate();
            String[] SeparatedToString = ToDateTime.split("T");
            String Todate = SeparatedToString[0]; // this is date
            String Totime = SeparatedToString[1]; // this is time

            String todate = CommonFunctions.getConvertDateReminder(Todate);
            holder.txt_todate.setText(todate);

            // Case-insensitive match against the same text as sections[2]. Only forwarded requests
            // show the forwarded-to row, and every other status hides it so a recycled view does
            // not keep the row.
            if (searchList.get(position).getStatus().equalsIgnoreCase("Forward To Higher Authority")) {
                holder.ll_forworded_to.setVisibility(View.VISIBLE);
                holder.txt_forworded_to.setText(searchList.get(position).getForwardedTo());
            } else {
                holder.ll_forworded_to.setVisibility(View.GONE);
            }

            // The listener captures the position at bind time and passes on that row's leave
            // request id, not the position.
            holder.parent_layouts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeOfLeaveDialog(searchList.get(position).getLeaveRequestId());
                }
            });

            // Fixed label on every row, whatever the current status is.
            holder.status_txt.setText("UPDATE STATUS");
        }

        @Override
        public int getItemCount() {
            // Size of the shared list, so rows appended in CallSearchWebService count once the
            // adapter is notified.
            return searchList.size();
        }


        /**
         * Caches the row's views once per inflated layout so that binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, txt_leave_type, txt_leave_reson, txt_fromdate, txt_todate, txt_forworded_to, status_txt, txt_status;
            LinearLayout ll_status, ll_forworded_to, parent_layouts;


            public ViewHolder(View itemView) {
                super(itemView);
                status_txt = (TextView) itemView.findViewById(R.id.status_txt);
                ll_status = (LinearLayout) itemView.findViewById(R.id.ll_status);
                ll_forworded_to = (LinearLayout) itemView.findViewById(R.id.ll_forworded_to);
                txt_name = (TextView) itemView.findViewById(R.id.txt_name);
                txt_forworded_to = (TextView) itemView.findViewById(R.id.txt_forworded_to);
                txt_leave_type = (TextView) itemView.findViewById(R.id.txt_leave_type);
                txt_leave_reson = (TextView) itemView.findViewById(R.id.txt_leave_reson);
                txt_fromdate = (TextView) itemView.findViewById(R.id.txt_fromdate);
                txt_todate = (TextView) itemView.findViewById(R.id.txt_todate);
                txt_status = (TextView) itemView.findViewById(R.id.txt_status);
                parent_layouts = (LinearLayout) itemView.findViewById(R.id.parent_layouts);
            }
        }
    }

    /**
     * Opens the status picker for one leave request. The chosen index decides whether to call the
     * Retrofit update directly or to first fetch officers to forward to.
     */
    private void TypeOfLeaveDialog(int leaveRequestId) {
        final Dialog sectionDialog = new Dialog(ApproveRejectActivity.this);


        sectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sectionDialog.setContentView(R.layout.spinercustom);
        final ListView lv = (ListView) sectionDialog.findViewById(R.id.spinneritemlist);
        TextView tv = (TextView) sectionDialog.findViewById(R.id.txtdialogtitle);

        tv.setText("----Select Status----");
        // Built from sections, so the list shows three entries in a fixed order.
        lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_style, sections));
        Log.e("sections", sections.toString());
        // Parsed once when the dialog opens. A stored id that is not numeric throws
        // NumberFormatException here, before the dialog appears.
        int ofc_id = Integer.parseInt(SharedPreferencesUtil.getSharedPrefer(ApproveRejectActivity.this, SharedPreferencesUtil.OfficerLoginId));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions match the sections order: 0 and 1 send that label as the status, and 2
                // starts the forwarding flow.
                switch (position) {
                    case 0:
                        Log.e("Approved...", "Approved");
                        approveServices(leaveRequestId, "Approved", ofc_id);
                        break;
                    case 1:
                        Log.e("Rejected...", "Rejected");
                        approveServices(leaveRequestId, "Rejected", ofc_id);
                        break;
                    case 2:
                        Log.e("Forward To Higher Authority...", "Forward To Higher Authority");
                        try {
                            // Request body for the officer lookup, with the values as written:
                            // OfficerLoginId 0, empty Name, MobileNo and UniqueCode, Role "admin"
                            // and CityId 22.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("OfficerLoginId", 0);
                            jsonObject.put("Name", "");
                            jsonObject.put("MobileNo", "");
                            jsonObject.put("UniqueCode", "");
                            jsonObject.put("Role", "admin");
                            jsonObject.put("CityId", 22);
                            // leaveRequestId is carried through CallServiceGetUser and
                            // showOficerList so that the final forward call targets the same
                            // request.
                            CallServiceGetUser(leaveRequestId, jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }

                // Closes the picker after any choice, before the asynchronous call that was
                // started has returned.
                sectionDialog.dismiss();
            }
        });
        sectionDialog.show();
    }


    /**
     * Fetches candidate officers with the same Volley pattern, retry policy and spinner handling
     * as CallSearchWebService. On success it opens the officer picker for the given request.
     */
    private void CallServiceGetUser(int leaveRequestId, JSONObject jsonObject) {
        try {
            if (pg == null) {
                pg = new ProgressDialog(ApproveRejectActivity.this);
            }
            pg.setCancelable(false);
            pg.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);
            final JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST,
                    UrlUtil.GetUser, jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("UrlUtil.GetUser", UrlUtil.GetUser + "");
                    Log.e("Get_FertilizerRequest reponse", response.toString());
                    try {
                        if (response != null) {
                            String str_result = response.optString("Result");
                            Log.e("result", str_result + "");
                            // The picker opens only when Result is exactly "True". Otherwise only
                            // the keyboard is hidden and the user sees no list.
                            if (str_result.equals("True")) {
                                List<HigherAuthoityDto.DTList> officerList = new Gson().fromJson(String.valueOf(response.getJSONArray("DTList")), new TypeToken<List<HigherAuthoityDto.DTList>>() {
                                }.getType());
                                // the officer list is reloaded on every forward, so drop the previous entries
                                highrAuthorityList.clear();
                                highrAuthorityList.addAll(officerList);
                                Log.e("highrAuthorityList size", String.valueOf(highrAuthorityList.size()));
                                // The list is fully replaced just above, before the picker reads
                                // it.
                                showOficerList(leaveRequestId);

                            } else {
                                getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        }
                        if (pg != null) {
                            pg.dismiss();
                        }

                    } catch (Exception e) {
                        Log.e("Exception", "Exception  " + e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", "  " + error);
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            });

            try {
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            VolleySingleton.getInstance(ApproveRejectActivity.this).addToRequestQueue(jsonobj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the officer picker from highrAuthorityList. Choosing an entry sends that officer's id
     * to forwordServices.
     */
    private void showOficerList(int leaveRequestId) {
        Log.e("in dialog", "yesssss");
        // A new dialog is built on every forward and stored in spinnerDialogOfficer, so the cancel
        // and item handlers close the latest one.
        spinnerDialogOfficer = new Dialog(ApproveRejectActivity.this);
        spinnerDialogOfficer.requestWindowFeature(Window.FEATURE_NO_TITLE);

        spinnerDialogOfficer.setContentView(R.layout.list_dialog);
        // Shown before the list is filled. The adapter is set right after on the same thread, so
        // the dialog gets its rows right away.
        spinnerDialogOfficer.show();

        final ListView spinernlist = (ListView) spinnerDialogOfficer.findViewById(R.id.spinneritemlist);
        TextView tv = (TextView) spinnerDialogOfficer.findViewById(R.id.txtdialogtitle);
        tv.setText("Select Officers Name");
        ImageView ll_cancel = (ImageView) spinnerDialogOfficer.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialogOfficer.dismiss();
            }
        });
        ArrayList<String> arr = new ArrayList<String>();

        // Names are added in the same order as highrAuthorityList, so a tapped position indexes
        // the matching officer.
        for (int i = 0; i < highrAuthorityList.size(); i++) {
            String ForwardedTo = highrAuthorityList.get(i).getName();
            arr.add(ForwardedTo);
        }

        spinernlist.setAdapter(new ArrayAdapter<String>(ApproveRejectActivity.this, R.layout.spinner_style, arr));
        spinernlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                spinnerDialogOfficer.dismiss();
                try {
                    // Reads the id from the list at the tapped position. Any exception from the
                    // lookup or the call is caught, so the dialog still closes.
                    int officerLoginId = highrAuthorityList.get(position).getOfficerLoginId();
                    forwordServices(leaveRequestId, officerLoginId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Forwards one leave request to the chosen officer. It uses the same 200-only parsing, dialogs
     * and self-restart as approveServices.
     */
    private void forwordServices(int leaveRequestId, int officerLoginId) {
        if (pg == null) {
            pg = new ProgressDialog(ApproveRejectActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        // leaveRequestId comes from the tapped row and officerLoginId from the officer picked in
        // showOficerList.
        final Call<ResponseBody> call = apiInterface.ForwardLeaveRequest(leaveRequestId, officerLoginId);
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        String resp = response.body().string();
                        Log.e("Send adhar to server Response>>>", resp + "<<<");
                        JSONObject jsonObject = new JSONObject(resp);
                        String str_result = jsonObject.optString("Result");
                        Log.e("result", str_result + "");
                        if (str_result.equals("True")) {

                            new AlertDialog.Builder(ApproveRejectActivity.this)
                                    .setTitle("Success!")
                                    .setMessage(jsonObject.optString("Success"))
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Reloads the list the same way as after an approval,
                                            // so the forwarded request shows its new status and
                                            // forwarded-to name.
                                            Intent intent = new Intent(ApproveRejectActivity.this, ApproveRejectActivity.class);
                                            startActivity(intent);
                                            finish();

                                        }
                                    }).show();

                        } else {
                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            CommonFunctions.MaterialDialog("" + jsonObject.optString("Success"), ApproveRejectActivity.this);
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
     * Required by DataTransferInterface. This activity does nothing with the values it is given.
     */
    @Override
    public void setValues(String str) {

    }
}
