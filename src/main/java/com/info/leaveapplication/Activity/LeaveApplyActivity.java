/*
 * Collects a leave request (leave type, reason, date range and up to five photos) and posts it as
 * a multipart form to the leave request URL. onCreate wires the views and fills the company name
 * from shared preferences, and onClick sends each tap to a date picker, a master-list fetch that
 * fills a selection dialog, a camera or gallery intent, or submission. Attached photos are kept as
 * file names in tempStoreImageName. onActivityResult adds to it, the long-press listener removes
 * from it, and RefreshImage turns it into thumbnails. On submit the names become the comma-joined
 * Attachments field and a list of absolute paths that getByteData reads into image parts.
 */
package com.info.leaveapplication.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.leaveapplication.Adapter.MyListAdapter;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.Commanfunction.UrlUtil;
import com.info.leaveapplication.Dto.CompanyDto;
import com.info.leaveapplication.Dto.ImgDto;
import com.info.leaveapplication.Dto.LeaveReson;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;
import com.info.leaveapplication.ui.HorizontalListView;
import com.info.leaveapplication.volley.VolleyMultipartRequest;
import com.info.leaveapplication.volley.VolleySingleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class LeaveApplyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * returned intents apart. TacPicture starts the camera code and pickImage starts the gallery
     * code.
     */
    public static final int REQUEST_Camera_ACTIVITY_CODE = 147;
    public static final int REQUEST_Vedio_ACTIVITY_CODE = 148;
    public static final int REQUEST_Gallery_ACTIVITY_CODE = 149;
    public static final int REQUEST_AUDIO_RECORD = 150;
    public static int position = 0;
    ApiInterface apiInterface;
    String ImageName;
    String VedioPATH;
    ProgressDialog pg, pg1;
    EditText edt_company_name, leave_reson, start_date, end_date;
    Button btn_next, btnCapture, btnVedio, btnRecord, btnGallery;
    Dialog spinnerDialogCompany, spinnerDialogLeaveType;
    /**
     * Filled by GetCompanyService and read by ShowCompanyDialog. A row position in that dialog is
     * mapped back to an entry here.
     */
    List<CompanyDto.DTList> companyListDto = new ArrayList<>();
    /**
     * Filled by GetLeaveTypeService and read by ShowLeaveTypeDialog in the same index order.
     */
    List<LeaveReson.DTList> leaveTypeDto = new ArrayList<>();
    /**
     * Set from the row picked in a selection dialog and reset to 0 when that dialog's close icon
     * is tapped. Only leave_type_id goes into the request; the CompanyId sent is read from shared
     * preferences.
     */
    int companyId = 0, leave_type_id = 0;
    /**
     * Dates kept as MM/dd/yyyy for parsing and sending, while the date fields show dd/MM/yyyy.
     * They stay empty until a date is picked, and checkValidation tests exactly that.
     */
    String end_dat = "", start_dat = "";
    String VedioName = "", lat = "", lon = "";
    String ImageNameString = "";
    Uri imageUri;
    Uri vedioUri;
    Bitmap bitmapFromG;
    Location location;
    LocationManager locationManager;
    TextView txttitle;
    /**
     * Thumbnail items for the horizontal list, rebuilt by RefreshImage. When no photo is attached
     * it holds a single placeholder item, so its positions match tempStoreImageName only while
     * photos exist.
     */
    ArrayList<ImgDto> listImg = new ArrayList<>();
    ArrayList<String> tempImagList = new ArrayList<>();
    /**
     * File names of the attached photos. This list drives the limit of five, the thumbnails, the
     * Attachments string and the uploaded parts.
     */
    ArrayList<String> tempStoreImageName = new ArrayList<>();

    MyListAdapter adapter;
    HorizontalListView imageListView;
    EditText edt_leave_type;

    String CateHead = "", date, time, msg = "", checkTextSize;

    /**
     * Absolute photo paths rebuilt on every submit. getByteData reads them later, when Volley
     * builds the request body.
     */
    ArrayList<String> arrayList_final_images = new ArrayList<>();
    Dialog dialog2;
    private int mYear, mMonth, mDay, mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leave_apply);

        // Retrofit service used only for the company and leave-type master lists; the request
        // itself is sent with Volley.
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);

        Log.e("cityID...", SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.CityId));

        edt_company_name = findViewById(R.id.edt_company_name);
        edt_leave_type = findViewById(R.id.edt_leave_type);
        leave_reson = findViewById(R.id.leave_reson);
        start_date = findViewById(R.id.start_date);
        end_date = findViewById(R.id.end_date);
        btn_next = findViewById(R.id.btn_next);
        imageListView = findViewById(R.id.listImg);
        // A long press on a thumbnail detaches that photo (see OnGalleryClick).
        imageListView.setOnItemLongClickListener(new OnGalleryClick());
        btnCapture = findViewById(R.id.btnCapture);
        btnGallery = findViewById(R.id.btnGallery);
        btnCapture.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        start_date.setOnClickListener(this);
        end_date.setOnClickListener(this);
        edt_leave_type.setOnClickListener(this);


        // The company name is taken from stored login data and written straight into the field, so
        // the company check in checkValidation passes whenever a name is stored.
        String companyName = SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.CompanyName);
        edt_company_name.setText(companyName);


        btn_next.setOnClickListener(this);
        setToolbar();
        // Called with no photos attached yet, so the list starts with the placeholder image.
        RefreshImage();
    }


    /**
     * Sets the toolbar as the action bar with a white title and a back icon whose tap behaves like
     * the system back button.
     */
    private void setToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("अवकाश के लिए आवेदन ");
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

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. The leave-type and company fetches run only when
        // CommonFunctions.haveInternet reports a connection; otherwise a message box is shown.
        switch (v.getId()) {

            case R.id.edt_leave_type:
                if (CommonFunctions.haveInternet(LeaveApplyActivity.this)) GetLeaveTypeService();
                else {
                    CommonFunctions.AboutBox("Please check your internet connection", LeaveApplyActivity.this);
                }
                break;
            case R.id.end_date:
                CalanderEndDate();
                break;
            case R.id.start_date:
                CalanderStartDate();
                break;
            case R.id.btnCapture:
                // The limit test is "not equal to five". Each camera or gallery result adds
                // exactly one name, so the count stops at five, and only a removal by long press
                // reopens capture.
                if(tempStoreImageName.size() != 5) {
                    // Photos are written to files from CommonFunctions.getFileLocation, so both
                    // capture and gallery pick require CommonFunctions.isSdPresent to report
                    // storage.
                    if(CommonFunctions.isSdPresent())TacPicture();
                    else Toast.makeText(this, "SdCard Not Present", Toast.LENGTH_LONG).show();
                }else Toast.makeText(this, "Max number of upload image exceeded.", Toast.LENGTH_LONG).show();
                break;
            case R.id.btnGallery:
                if(tempStoreImageName.size() != 5) {
                    if (CommonFunctions.isSdPresent())pickImage();
                    else Toast.makeText(this, "SdCard Not Present", Toast.LENGTH_LONG).show();
                }else Toast.makeText(this, "You have alredy attached max limit of Photo", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_next:
                // Submission starts only after every required field passes checkValidation.
                if(checkValidation()) {

                    // Both derived values are rebuilt from scratch, so tapping submit again does
                    // not append the same photos twice.
                    arrayList_final_images.clear();
                    ImageNameString = "";

                    // Example: names a.jpg and b.jpg build "a.jpg,b.jpg," and the substring cuts
                    // the trailing comma to give "a.jpg,b.jpg". With no photos the guard skips the
                    // cut and Attachments is sent empty.
                    if(tempStoreImageName.size() > 0) {
                        for(int i = 0; i < tempStoreImageName.size(); i++) {
                            ImageNameString = ImageNameString + tempStoreImageName.get(i).trim() + ",";
                        }
                        ImageNameString = ImageNameString.substring(0, ImageNameString.length() - 1);
                    }

                    for(int i = 0; i < tempStoreImageName.size(); i++) {
                        // Resolves each stored name back to its file through the same
                        // CommonFunctions.getFileLocation call used when the photo was saved.
                        String imagePAth = CommonFunctions.getFileLocation(LeaveApplyActivity.this, tempStoreImageName.get(i)).getAbsolutePath();
                        arrayList_final_images.add(imagePAth);
                        Log.e("imagePAth", imagePAth);
                    }

                    // Parses the MM/dd/yyyy strings held in start_dat and end_dat, not the
                    // dd/MM/yyyy text shown in the fields.
                    SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
                    Log.e("start_dat", "" + start_dat);
                    Log.e("end_dat", "" + end_dat);

                    try {
                        Date date1 = myFormat.parse(start_dat);
                        Date date2 = myFormat.parse(end_dat);
                        // Millisecond gap between the two dates, each parsed at midnight in the
                        // default time zone.
                        long diff = date2.getTime() - date1.getTime();

                        // TimeUnit.DAYS.convert truncates toward zero. Example: start on the 1st
                        // and end on the 5th of a month gives 4 days; the same day gives 0.
                        String difference = String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

                        // Adding one counts both ends, so the example above becomes 5 leave days
                        // and a single day becomes 1. An end date one day before the start gives
                        // -1 + 1 = 0, which the check below rejects.
                        int total_leave = Integer.parseInt(difference) + 1;
                        // An end date before the start date gives no leave day, so nothing is sent.
                        if (total_leave < 1) {
                            CommonFunctions.AboutBox("End Date can not be before Start Date!", LeaveApplyActivity.this);
                            return;
                        }

                        Log.e("diffe.......", "" + difference);
                        Log.e("totalLeave.......", "" + total_leave);

                        // Request model. The three ids come from shared-preference strings and
                        // must be numeric for Integer.parseInt. Dates go out as MM/dd/yyyy and
                        // Attachments as the comma-joined file names.
                        JSONObject jsonObjectParent = new JSONObject();
                        try {
                            jsonObjectParent.put("LeaveTypeId", leave_type_id);
                            jsonObjectParent.put("CompanyId", Integer.parseInt(SharedPreferencesUtil.getSharedPrefer(LeaveApplyActivity.this, SharedPreferencesUtil.CompanyId)));
                            jsonObjectParent.put("CityId", Integer.parseInt(SharedPreferencesUtil.getSharedPrefer(LeaveApplyActivity.this, SharedPreferencesUtil.CityId)));
                            String officerId = SharedPreferencesUtil.getSharedPrefer(LeaveApplyActivity.this, SharedPreferencesUtil.OfficerLoginId);
                            Log.e("id....", "" + officerId);
                            jsonObjectParent.put("OfficerLoginId", Integer.parseInt(officerId));
                            jsonObjectParent.put("LeaveReason", leave_reson.getText().toString());
                            jsonObjectParent.put("LeaveFromDate", start_dat);
                            jsonObjectParent.put("LeaveToDate", end_dat);
                            jsonObjectParent.put("TotalLeaveDays", total_leave);
                            jsonObjectParent.put("Attachments", ImageNameString);

                            Log.e("jsonObjectParent>>", "" + jsonObjectParent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // The request is queued only when a connection is reported; otherwise a
                        // message box is shown and nothing is sent.
                        if(CommonFunctions.haveInternet(LeaveApplyActivity.this))
                            sendDataOnServer(jsonObjectParent);
                        else CommonFunctions.AboutBox("Please check internet connection", LeaveApplyActivity.this);

                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.edt_company_name:

                // Company list fetch, reached only through the company field's id in this switch.
                if(CommonFunctions.haveInternet(LeaveApplyActivity.this)) GetCompanyService();
                else CommonFunctions.AboutBox("Please check your internet connection", LeaveApplyActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the request as a multipart form. getParams supplies one text field holding the JSON
     * model, and getByteData adds one JPEG part per attached photo. A non-cancelable progress
     * dialog stays up until either listener closes it. When Result is "True", a dialog shows the
     * server's Success text and its Ok button closes this screen; any other result only closes the
     * progress dialog.
     */
    private void sendDataOnServer(final JSONObject jsonobject_parent) {

        Log.e("Inside sendDataOnServer", UrlUtil.Add_LeaveRequest);
        Log.e("Inside JSONOBJECT", "" + jsonobject_parent);
        String url = UrlUtil.Add_LeaveRequest;
        final ProgressDialog message_dialog = new ProgressDialog(this);
        message_dialog.setMessage("Uploading...Please Wait");
        message_dialog.setCancelable(false);
        message_dialog.show();

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded with the platform default charset before being parsed as
                // JSON.
                String resultResponse = new String(response.data);
                Log.e("resultResponse PIU>>>>>>", resultResponse);
                try {
                    Log.e("response ... ", "" + response.toString());
                    JSONObject result = new JSONObject(resultResponse);
                    // The comparison ignores case, so "true" and "TRUE" also count as success.
                    if(result.getString("Result").equalsIgnoreCase("True")) {
                        new androidx.appcompat.app.AlertDialog.Builder(LeaveApplyActivity.this)
                                .setTitle("Information!")
                                .setMessage(result.getString("Success"))
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        LeaveApplyActivity.this.finish();

                                    }
                                })
                                .show();
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the progress dialog closes for a failed result and for an
                // unparsable body as well.
                message_dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("error", "" + error.getMessage());
                message_dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // The whole model travels as one string field named LeaveRequestMdl rather
                    // than as separate form fields.
                    params.put("LeaveRequestMdl", String.valueOf(jsonobject_parent));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }


            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() throws IOException {
                Map<String, DataPart> params = new HashMap<String, DataPart>();

                // Parts are keyed image0, image1 and so on, in the order of
                // arrayList_final_images. With no photos the map is empty and only the text field
                // is sent.
                if(arrayList_final_images.size() > 0) {

                    Log.e("arrayList_final_images in multipart request-----------", "" + arrayList_final_images.size());

                    for(int j = 0; j < arrayList_final_images.size(); j++) {


                        File imgFile = new File(arrayList_final_images.get(j));

                        Log.e("----", "---->" + imgFile.exists()+""+imgFile.length());

                        // The part's file name is the path with that directory prefix removed. A
                        // path outside that directory keeps its full text as the name.
                        String path_replace_string = arrayList_final_images.get(j).replace("/storage/emulated/0/statePolice/", "");
                        Log.e("Image name from image path-----------------", path_replace_string.trim());
                        // CommonFunctions.getFileDataFromDrawable turns the file into the bytes of
                        // the part, which is labelled image/jpeg.
                        params.put("image" + j, new DataPart(path_replace_string.trim(), CommonFunctions.getFileDataFromDrawable(getBaseContext(), imgFile), "image/jpeg"));
                    }
                }
                return params;
            }


        };

        // Replaces Volley's default policy with a fixed 60-second timeout per attempt.
        multipartRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 60000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 60000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // No retry: the error goes to the error listener, which closes the dialog.
                throw error;
            }
        });

        // Queued on the shared Volley queue, which delivers both listeners on the main thread,
        // where the dialogs are touched.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);


    }

    /**
     * Checks the fields in form order. The first empty one shows a message, gets focus and makes
     * the method return false. The dates are tested through start_dat and end_dat, not the text
     * fields. Whether the end date follows the start date is checked later, in onClick.
     */
    private boolean checkValidation() {

        if (edt_company_name.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Company Name is Required!", LeaveApplyActivity.this);
            edt_company_name.requestFocus();
            return false;
        }


        else if(edt_leave_type.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Leave Type is Required!", LeaveApplyActivity.this);
            edt_leave_type.requestFocus();
            return false;
        }

        else if(leave_reson.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Leave Reason is Required!", LeaveApplyActivity.this);
            leave_reson.requestFocus();
            return false;
        }

        else if(start_dat.trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Start Date is Required!", LeaveApplyActivity.this);
            start_date.requestFocus();
            return false;
        }

        else if(end_dat.trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("End Date is Required!", LeaveApplyActivity.this);
            end_date.requestFocus();
            return false;
        }


        return true;
    }

    // Loads the company list and shows it in a selection dialog
    private void GetCompanyService() {
        // One progress dialog is created lazily and shared with GetLeaveTypeService, so both
        // fetches show and dismiss the same instance.
        if (pg == null) {
            pg = new ProgressDialog(LeaveApplyActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        // Retrofit's enqueue runs the call in the background and delivers the callback on the
        // Android main thread, so the dialog can be built inside it.
        Call<ResponseBody> call = apiInterface.GetCompanyMaster();
        Log.e("url GetTehsil...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only status 200 is parsed. Every other status, and onFailure, just dismisses the
                // progress dialog without a message.
                if(response.code() == 200) {
                    if(pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "" + "null");

                    // Cleared before parsing, so fetching again replaces the list instead of
                    // appending to it.
                    companyListDto.clear();
                    try {
                        String jsonStringStream = response.body().string();
                        Log.e("Response>>>", jsonStringStream + "<<<");
                        JSONObject jsonObject = new JSONObject(jsonStringStream);

                        String result = jsonObject.optString("Result");
                        Log.e("result", result);

                        if(result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));
                            // The anonymous TypeToken subclass keeps the generic element type,
                            // which Gson needs to build a List of CompanyDto.DTList.
                            Type listType = new TypeToken<List<CompanyDto.DTList>>() {
                            }.getType();
                            List<CompanyDto.DTList> list = new Gson().fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), listType);
                            companyListDto.addAll(list);

                            Log.e("cityListDto size", String.valueOf(companyListDto.size()));

                            ShowCompanyDialog("कंपनी का नाम चयन करे ");

                        } else {
                            // A result other than "True" only hides the soft keyboard; no dialog
                            // is shown.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    if(pg != null)
                        pg.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(pg != null) {
                    pg.dismiss();
                }

            }
        });
    }

    /**
     * Builds a title-less dialog from list_dialog, lists the company names and waits for a choice.
     * A tapped row sets companyId and the field text; the close icon clears both and restores the
     * hint.
     */
    private void ShowCompanyDialog(String title) {
        Log.e("in dialog", "yes");
        spinnerDialogCompany = new Dialog(LeaveApplyActivity.this);
        spinnerDialogCompany.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogCompany.setContentView(R.layout.list_dialog);
        spinnerDialogCompany.show();
        ListView lv = spinnerDialogCompany.findViewById(R.id.spinneritemlist);
        TextView text = spinnerDialogCompany.findViewById(R.id.txtdialogtitle);
        text.setText(title);
        ImageView close = spinnerDialogCompany.findViewById(R.id.ll_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                companyId = 0;
                edt_company_name.setText("");
                edt_company_name.setHint("---Select---");
                spinnerDialogCompany.dismiss();
            }
        });

        // Names are added in companyListDto order, so a row position indexes both lists.
        final ArrayList<String> companyArrayList = new ArrayList<>();
        for (int i = 0; i < companyListDto.size(); i++) {
            companyArrayList.add(companyListDto.get(i).getCompanyName());
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<>(LeaveApplyActivity.this, R.layout.spinner_style, companyArrayList);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogCompany.dismiss();

                try {
                    // The dialog's display list is built from companyListDto in the same order, so
                    // position picks the matching company id.
                    companyId = companyListDto.get(position).getCompanyId();
                    edt_company_name.setText(companyArrayList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    // Loads the leave types and shows them in a selection dialog
    private void GetLeaveTypeService() {
        // Same flow as GetCompanyService: show the shared progress dialog, fetch the leave-type
        // master, and on status 200 with Result "True" fill leaveTypeDto and open the selection
        // dialog.
        if (pg == null) {
            pg = new ProgressDialog(LeaveApplyActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetLeaveTypeMaster();
        Log.e("url GetGramPanchayat...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if(response.code() == 200) {
                    if(pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "" + "null");
                    // Emptied before parsing so that a repeat fetch does not duplicate entries.
                    leaveTypeDto.clear();

                    try {
                        String jsonStringStream = response.body().string();
                        Log.e("Response>>>", jsonStringStream + "<<<");
                        JSONObject jsonObject = new JSONObject(jsonStringStream);

                        String result = jsonObject.optString("Result");
                        Log.e("result", result);

                        if(result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));
                            // TypeToken keeps the element type LeaveReson.DTList for Gson's list
                            // conversion.
                            Type listType = new TypeToken<List<LeaveReson.DTList>>() {
                            }.getType();
                            List<LeaveReson.DTList> list = new Gson().fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), listType);
                            leaveTypeDto.addAll(list);

                            Log.e("leaveTypeDto size", String.valueOf(leaveTypeDto.size()));

                            ShowLeaveTypeDialog("अवकाश का टाइप का चयन करे ");

                        } else {
                            // A non-"True" result only hides the keyboard and leaves leaveTypeDto
                            // empty.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    if(pg != null)
                        pg.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(pg != null) {
                    pg.dismiss();
                }

            }
        });
    }

    /**
     * Leave-type counterpart of ShowCompanyDialog. A tapped row sets leave_type_id and the field
     * text, and the close icon resets both.
     */
    private void ShowLeaveTypeDialog(String title) {
        Log.e("in dialog", "yes");
        spinnerDialogLeaveType = new Dialog(LeaveApplyActivity.this);
        spinnerDialogLeaveType.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogLeaveType.setContentView(R.layout.list_dialog);
        spinnerDialogLeaveType.show();
        ListView lv = spinnerDialogLeaveType.findViewById(R.id.spinneritemlist);
        TextView text = spinnerDialogLeaveType.findViewById(R.id.txtdialogtitle);
        text.setText(title);
        ImageView close = spinnerDialogLeaveType.findViewById(R.id.ll_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text as well as the id makes checkValidation reject the form until
                // a type is chosen again.
                leave_type_id = 0;
                edt_leave_type.setText("");
                edt_leave_type.setHint("---Select---");
                spinnerDialogLeaveType.dismiss();
            }
        });

        // Built from leaveTypeDto in order, so a row position maps straight to the matching leave
        // type id.
        final ArrayList<String> leaveTypeArrayList = new ArrayList<>();
        for (int i = 0; i < leaveTypeDto.size(); i++) {
            leaveTypeArrayList.add(leaveTypeDto.get(i).getLeaveType());
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<>(LeaveApplyActivity.this, R.layout.spinner_style, leaveTypeArrayList);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogLeaveType.dismiss();

                try {
                    // Positions line up with leaveTypeDto because the display list was built
                    // from it in order.
                    leave_type_id = leaveTypeDto.get(position).getLeaveTypeId();
                    edt_leave_type.setText(leaveTypeArrayList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens a date picker set to today each time. The chosen date is shown as dd/MM/yyyy and
     * stored in end_dat as MM/dd/yyyy. Example: month index 2 and day 7 in a given year give the
     * text 07/03/year and the stored 03/07/year.
     */
    public void CalanderEndDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String batDt, batMonth;
                        // DatePicker months start at 0, so one is added to get the calendar month
                        // number.
                        int month = monthOfYear + 1;
                        batMonth = month + "";
                        batDt = dayOfMonth + "";
                        // Single-digit parts are zero-padded so both strings have fixed two-digit
                        // fields and match the MM/dd/yyyy parse pattern.
                        if(month < 10) batMonth = "0" + month;
                        if(dayOfMonth < 10) batDt = "0" + dayOfMonth;
                        String date = batDt + "/" + batMonth + "/" + year;
                        end_date.setText(date);
                        end_dat = batMonth + "/" + batDt + "/" + year;
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Start-date twin of CalanderEndDate: opens at today, shows dd/MM/yyyy, and keeps MM/dd/yyyy
     * in start_dat for parsing and sending.
     */
    public void CalanderStartDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String batDt, batMonth;
                        int month = monthOfYear + 1;
                        batMonth = month + "";
                        batDt = dayOfMonth + "";
                        if(month < 10) batMonth = "0" + month;
                        if(dayOfMonth < 10) batDt = "0" + dayOfMonth;
                        String date = batDt + "/" + batMonth + "/" + year;
                        start_date.setText(date);
                        start_dat = batMonth + "/" + batDt + "/" + year;

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Posts the JSON model directly as the request body with JsonObjectRequest, with no photo
     * parts. On Result "True" it shows the server's Success text and finishes the screen when Ok
     * is tapped. It uses Volley's default retry count and backoff with a 60-second timeout.
     */
    private void CallSearchWebService(JSONObject jsonobject_parent) {
        try {
            if(pg1 == null) pg1 = new ProgressDialog(LeaveApplyActivity.this);
            pg1.setCancelable(false);
            pg1.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonobject_parent);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_LeaveRequest,
                    jsonobject_parent,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Add_LeaveRequest reponse", response.toString());
                            try {
                                if (response != null) {
                                    String result = response.optString("Result");
                                    Log.e("result", result);

                                    if (result.equals("True")) {

                                        new androidx.appcompat.app.AlertDialog.Builder(LeaveApplyActivity.this)
                                                .setTitle("Success!")
                                                .setMessage(response.optString("Success"))
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        dialog.dismiss();
                                                        LeaveApplyActivity.this.finish();

                                                    }
                                                })
                                                .show();

                                    } else {
                                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    }
                                }

                                // The progress dialog closes after any parsed response; an
                                // exception in handling skips this and is only logged.
                                if (pg1 != null) {
                                    pg1.dismiss();
                                }

                            } catch (Exception e) {
                                Log.e("Exception", "Exception  " + e.toString());
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("onErrorResponse", "  " + error);

                    if (pg1 != null) {
                        pg1.dismiss();
                    }
                }
            });
            try {
                // Showing the dialog is wrapped separately so that a failure to show it does not
                // stop the request from being queued.
                pg1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new file name, kept in ImageName for onActivityResult, and asks the camera app to
     * write the full-size photo to that file through a FileProvider content URI.
     */
    public void TacPicture() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageName = CommonFunctions.CreateImageName();
        Uri file = FileProvider.getUriForFile(this, "com.info.leaveapplication.provider", CommonFunctions.getFileLocation(this, ImageName));
        i.putExtra(MediaStore.EXTRA_OUTPUT, file);
        // The size limit is passed as a long of 1024*1024 = 1048576 bytes.
        i.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (1024 * 1024));
        startActivityForResult(i, REQUEST_Camera_ACTIVITY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if(requestCode == REQUEST_Vedio_ACTIVITY_CODE) {
                if(resultCode == RESULT_OK) {
                    vedioUri = data.getData();
                    Toast.makeText(this, "Video is taken", Toast.LENGTH_SHORT).show();
                    // Resolves the returned content URI to a file path through the media DATA
                    // column.
                    VedioPATH = getPath(vedioUri);

                } else if(resultCode == RESULT_CANCELED) {
                    VedioName = "";
                }
            }

            if(requestCode == REQUEST_Camera_ACTIVITY_CODE) {
                if(resultCode == RESULT_OK) {
                    Toast.makeText(this, "Picture is  taken", Toast.LENGTH_SHORT).show();
                    // The camera has already written the file, so only its name needs to be
                    // recorded.
                    tempStoreImageName.add(ImageName);
                    // Thumbnails are rebuilt before getfile rescales the stored photo, so this
                    // thumbnail comes from the camera's original file.
                    RefreshImage();
                    getfile(ImageName);

                } else if(resultCode == RESULT_CANCELED) {
                    RefreshImage();
                }
            }

            if(requestCode == REQUEST_Gallery_ACTIVITY_CODE) {
                if(resultCode == RESULT_OK) {

                    Toast.makeText(this, "Picture is  taken from gallery", Toast.LENGTH_SHORT).show();
                    // The picked content is decoded at a reduced size and saved under a newly
                    // generated name. From then on a gallery photo is handled like a camera photo:
                    // by file name in the app's own location.
                    imageUri = data.getData();
                    try {
                        bitmapFromG = decodeUri(imageUri);
                        String imgName = CommonFunctions.CreateImageName();
                        CommonFunctions.saveBitmap(bitmapFromG, getApplicationContext(), imgName);
                        tempStoreImageName.add(imgName);

                    } catch(FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    RefreshImage();

                } else if(resultCode == RESULT_CANCELED) {
                    RefreshImage();
                }
            }

        } catch(Exception e) {
            Log.e("Exception in on activity result", "" + e);
        }
    }

    /**
     * Queries the image DATA column for the URI and returns the first row's value.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Rebuilds listImg from tempStoreImageName: each file is decoded small and scaled to 100x100,
     * and an unreadable file yields an item with a null bitmap. The placeholder is added when
     * there are no photos. A new adapter is set each time, so the list always mirrors the current
     * names.
     */
    private void RefreshImage() {
        try {
            Bitmap b = null;
            listImg.clear();
            ImgDto itm;
            for(int i = 0; i < tempStoreImageName.size(); i++) {
                itm = new ImgDto();
                try {
                    Log.e("Image Name in refresh", tempStoreImageName.get(i));

                    // decodeSmallUri reads the file twice, once for its size and once to decode,
                    // keeping memory low for thumbnails.
                    b =
                            decodeSmallUri(Uri.fromFile(CommonFunctions.getFileLocation(LeaveApplyActivity.this, tempStoreImageName.get(i))));
                } catch(FileNotFoundException e) {
                    e.printStackTrace();
                    b = null;
                }
                itm.setImageBitMap(scaleBitmap(b, 100, 100));
                tempImagList.add(tempStoreImageName.get(i));
                listImg.add(itm);
            }

            // With no photos the list shows one noimage placeholder instead of being empty.
            if(listImg.size() == 0) {
                itm = new ImgDto();
                itm.setImagedrawable(R.drawable.noimage);
                listImg.add(itm);
            }
            adapter = new MyListAdapter(getApplicationContext(), listImg);
            imageListView.setAdapter(adapter);


        } catch(Exception e) {
            Log.e("Exception in Refresh Image", "" + e);
        }
    }

    /**
     * Same query as getRealPathFromURI but with every column, reading the images DATA column from
     * the first row. This is the path lookup for video results.
     */
    public String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, null, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Rewrites a stored photo 800 pixels wide, keeping its height in proportion. Example: a
     * 4000x3000 capture is decoded by decodeUri at sample size 2 to 2000x1500, then scaled to 800
     * by 1500*800/2000 = 600, and saved under the same name.
     */
    public void getfile(String fName) {
        try {
            Log.e("Get File Called", fName);
            File ofile = CommonFunctions.getFileLocation(getApplicationContext(), fName);
            if(ofile.exists()) {
                Bitmap KB;
                KB = decodeUri(Uri.fromFile(CommonFunctions.getFileLocation(LeaveApplyActivity.this, fName)));
                Log.e("Input Bitmap width and heigth  ", KB.getWidth() + " " + KB.getWidth());
                // The picture is scaled to 800 pixels wide, keeping its aspect ratio.
                KB = Bitmap.createScaledBitmap(KB, 800, KB.getHeight() * 800 / KB.getWidth(), true);
                Log.e("Out Put Bitmap width and heigth  ", KB.getWidth() + " " + KB.getWidth());
                // The old file is removed and the scaled bitmap saved under the same name, so the
                // entry in tempStoreImageName still points to the right file.
                ofile.delete();
                CommonFunctions.saveBitmap(KB, getApplicationContext(), fName);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Opens any app that returns openable image content; the result comes back to onActivityResult
     * under the gallery request code.
     */
    public void pickImage() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(i, REQUEST_Gallery_ACTIVITY_CODE);
    }

    /**
     * First reads only the image bounds, then picks the largest power-of-two sample size that
     * keeps both sides at least 100 pixels. Example: for 4000x3000 the size halves through
     * 2000x1500, 1000x750, 500x375 and 250x187 and stops because 187/2 is under 100, so scale is
     * 16.
     */
    private Bitmap decodeSmallUri(Uri selectedImage) throws FileNotFoundException {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);


        // The new size we want to scale to
        final int REQUIRED_SIZE = 100;

        // Find the correct scale value. It should be the power of 2.
        int scale = 1;
        int WIDTH_TMP = o.outWidth, HEIGHT_TMP = o.outHeight;
        while (true) {
            if(WIDTH_TMP / 2 < REQUIRED_SIZE
                    || HEIGHT_TMP / 2 < REQUIRED_SIZE) {
                break;
            }
            WIDTH_TMP /= 2;
            HEIGHT_TMP /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The stream is opened again because the bounds pass already consumed the first one.
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
    }

    /**
     * Same two-pass decode as decodeSmallUri, but keeps both sides at least 800 pixels. Example:
     * 4000x3000 stops at scale 2 (2000x1500), since 1500/2 = 750 is under 800.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);
        final int REQUIRED_SIZE = 800;
        int scale = 1;
        int WIDTH_TMP = o.outWidth, HEIGHT_TMP = o.outHeight;

        // An image already under 1600 pixels on either side leaves the scale at 1 and is decoded
        // at full size.
        while (true) {
            if(WIDTH_TMP / 2 < REQUIRED_SIZE
                    || HEIGHT_TMP / 2 < REQUIRED_SIZE) {
                break;
            }
            WIDTH_TMP /= 2;
            HEIGHT_TMP /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
    }

    /**
     * Scales width and height by separate factors, so the aspect ratio is not kept. Example:
     * 250x187 gets factors 0.4 and about 0.535, giving 100x100. A null bitmap is returned as null,
     * which RefreshImage relies on for unreadable files.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
        if(bitmapToScale == null)
            return null;
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(newWidth / width, newHeight / height);

        // recreate the new Bitmap and set it back
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), matrix, true);
    }

    /**
     * Long-press handler for the thumbnail list. It removes the pressed position from the
     * thumbnail and name lists, then rebuilds the thumbnails. When only the placeholder is shown,
     * tempStoreImageName is empty, so just the placeholder is removed, and RefreshImage adds it
     * back.
     */
    class OnGalleryClick implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {

            if(listImg.size() > 0) {
                listImg.remove(position);
                if(tempImagList.size() > 0) {
                    tempImagList.remove(position);
                }
                if(tempStoreImageName.size() > 0) {
                    // Removing the name also drops the photo from the limit count, Attachments and
                    // the uploaded parts on the next submit.
                    tempStoreImageName.remove(position);
                }
                RefreshImage();
            }
            // Returns false, reporting the long press as not consumed.
            return false;
        }
    }
}
