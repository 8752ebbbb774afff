/*
 * Runs a form for a DPF request. The company name comes from shared preferences, and the DPF type
 * and request percentage are chosen in pick-list dialogs loaded from the server. The user also
 * types the remaining fields, picks a Yes/No radio choice and can attach up to five photos from
 * the camera or the gallery. Each photo is saved as an app file, and its name goes into
 * tempStoreImageName, which drives the thumbnail strip, the comma-joined Attachments value and the
 * uploaded file parts. The next button validates the fields, builds a JSON model and sends it with
 * the photos in one Retrofit multipart call. A success reply shows the server's message and closes
 * the screen once the user confirms it; two Volley-based senders build similar requests with their
 * own dialogs and timeouts.
 */
package com.info.leaveapplication.Activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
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
import com.info.leaveapplication.Dto.DPFTypeDto;
import com.info.leaveapplication.Dto.ImgDto;
import com.info.leaveapplication.Dto.RequestPercentageDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;
import com.info.leaveapplication.ui.HorizontalListView;
import com.info.leaveapplication.volley.VolleyMultipartRequest;
import com.info.leaveapplication.volley.VolleySingleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the click listener for the two photo buttons, the DPF type and request
 * percentage fields and the next button, and onClick routes each tap by its view id.
 */
public class DPFApplyActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txttitle;
    /**
     * edt_company_name, edt_dpf_type and edt_request_percentage are filled by code or by pick
     * dialogs; the others are typed. edt_anurodh_rashi and edt_vahan_rin must hold whole numbers
     * or the submit stops with a message.
     */
    EditText edt_company_name, edt_dpf_type, edt_request_percentage, dpf_reason, account_number, edt_anurodh_rashi, edt_vahan_rin;
    private RadioGroup radioLanguageType;
    Button btn_next, btnCapture, btnGallery, btnVedio, btnRecord;
    ApiInterface apiInterface;
    /**
     * pg is created once and shared by the three lookup calls; pg1 is used only by
     * CallSearchWebService.
     */
    ProgressDialog pg, pg1;
    private int mYear;
    Location location;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * spinnerDialogType is assigned by both the DPF type picker and the request percentage picker,
     * so it refers to whichever of the two was opened last.
     */
    Dialog dialog2, spinnerDialogCompany, spinnerDialogType;
    EditText start_date, end_date;
    String date;
    String time;
    String checkTextSize;
    /**
     * These lists are filled from the DTList arrays of the lookup replies. Each is cleared on a
     * 200 reply before new rows are added, so repeated taps don't stack duplicate entries.
     */
    List<CompanyDto.DTList> companyListDto = new ArrayList<>();
    List<DPFTypeDto.DTList> dpf_type_arraylist = new ArrayList<>();
    List<RequestPercentageDto.DTList> requestpercentage_arraylist = new ArrayList<>();
    MyListAdapter adapter;
    /**
     * companyId is set by the company picker, and leave_type_id is reset to 0 by the type picker's
     * cancel button; the JSON built on submit reads neither of them.
     */
    int companyId = 0, leave_type_id = 0;
    String end_dat = "", start_dat = "";
    String VedioName = "";
    String lat = "";
    String lon = "";
    HorizontalListView imageListView;
    public static int position;
    String ImageNameString = "";

    /**
     * Adapter data for the thumbnail strip, rebuilt by RefreshImage. With no photo attached it
     * holds one placeholder entry, so its positions match tempStoreImageName only while at least
     * one photo exists.
     */
    ArrayList<ImgDto> listImg = new ArrayList<>();
    ArrayList<String> tempImagList = new ArrayList<String>();

    /**
     * Names of the attached photo files, turned into paths by CommonFunctions.getFileLocation. The
     * limit of five is checked against this list, and it is the source for the thumbnails, the
     * Attachments string and the upload parts.
     */
    ArrayList<String> tempStoreImageName = new ArrayList<String>();
    /**
     * onActivityResult compares against these codes to tell video, camera and gallery results
     * apart.
     */
    public static final int REQUEST_AUDIO_RECORD = 150;
    public static final int REQUEST_Camera_ACTIVITY_CODE = 147;
    public static final int REQUEST_Vedio_ACTIVITY_CODE = 148;
    public static final int REQUEST_Gallery_ACTIVITY_CODE = 149;

    Bitmap bitmapFromG;
    Uri imageUri, vedioUri;
    /**
     * ImageName is chosen in TacPicture before the camera starts and read back when the camera
     * result arrives, so a new capture always overwrites it before use.
     */
    String VedioPATH, ImageName;
    LocationManager locationManager;
    String CateHead = "";
    /**
     * Absolute paths rebuilt on every submit in the same order as tempStoreImageName; getByteData
     * in sendDataOnServer reads them.
     */
    ArrayList<String> arrayList_final_images = new ArrayList<String>();
    /**
     * The radio group sets this to "Yes" or "No". It stays empty until a choice is made, and
     * checkValidation does not require one, so the JSON can carry an empty value.
     */
    String PreviousNintyPercentAahran = "";
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpf_apply);
        // The Retrofit service shared by the three lookups and the multipart submit.
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);

        Log.e("cityID...", SharedPreferencesUtil.getSharedPrefer(DPFApplyActivity.this, SharedPreferencesUtil.CityId));

        edt_company_name = findViewById(R.id.edt_company_name);
        edt_dpf_type = findViewById(R.id.edt_dpf_type);
        edt_request_percentage = findViewById(R.id.edt_request_percentage);
        dpf_reason = findViewById(R.id.dpf_reason);
        account_number = findViewById(R.id.account_number);
        edt_anurodh_rashi = findViewById(R.id.edt_anurodh_rashi);
        edt_vahan_rin = findViewById(R.id.edt_vahan_rin);

        btn_next = findViewById(R.id.btn_next);

        imageListView = (HorizontalListView) findViewById(R.id.listImg);
        // A long press on a thumbnail removes that photo through OnGalleryClick.
        imageListView.setOnItemLongClickListener(new OnGalleryClick());
        btnCapture = (Button) findViewById(R.id.btnCapture);
        btnGallery = (Button) findViewById(R.id.btnGallery);
        btnCapture.setOnClickListener(this);
        btnGallery.setOnClickListener(this);


        // Tapping either field fetches its choices from the server before a picker opens; the
        // company name field is filled from preferences below instead.
        edt_request_percentage.setOnClickListener(this);
        edt_dpf_type.setOnClickListener(this);

        String companyName = SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.CompanyName);

        edt_company_name.setText(companyName);

        btn_next.setOnClickListener(this);

        setToolbar();
        // Runs while the list is still empty, so the strip starts with the placeholder image.
        RefreshImage();

        radioLanguageType = (RadioGroup) findViewById(R.id.radioLanguageType);
        radioLanguageType.getCheckedRadioButtonId();
        radioLanguageType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // radioEnglish maps to "Yes" and radioHindi to "No". Any other id leaves the
                // previous value in place.
                switch (checkedId) {
                    case R.id.radioEnglish:
                        PreviousNintyPercentAahran = "Yes";
                        break;
                    case R.id.radioHindi:
                        PreviousNintyPercentAahran = "No";
                        break;
                }
            }
        });
    }

    /**
     * Sets the title, white title text and a back icon. Tapping the icon goes through
     * onBackPressed, the same path as the system back key.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("DPF के लिए आवेदन ");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case checks its precondition first (photo count, storage, network or valid fields)
        // and shows a message instead of starting work when that check fails.
        switch (v.getId()) {
            case R.id.btnCapture:
                // The camera starts only while fewer than five names are stored. Each result adds
                // one name, so the count can reach five but cannot pass it through these buttons.
                if (!(tempStoreImageName.size() == 5)) {
                    // Photos are written through CommonFunctions.getFileLocation, so storage must
                    // be present before a capture starts.
                    if (CommonFunctions.isSdPresent()) {
                        TacPicture();
                    } else {
                        Toast.makeText(this, "SdCard Not Present", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Max number of upload image exceeded.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnGallery:
                // The gallery path has the same five-photo limit and storage check as the camera.
                if (!(tempStoreImageName.size() == 5)) {
                    if (CommonFunctions.isSdPresent()) {
                        pickImage();
                    } else {
                        Toast.makeText(this, "SdCard Not Present", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "You have alredy attached max limit of Photo", Toast.LENGTH_LONG).show();
                }
                break;
            // Loads the company list and opens its picker once the reply arrives.
            case R.id.edt_company_name:

                if (CommonFunctions.haveInternet(DPFApplyActivity.this)) {
                    GetCompanyService();
                } else {
                    CommonFunctions.AboutBox("Please check your internet connection", DPFApplyActivity.this);
                }

                break;
            case R.id.edt_dpf_type:

                if (CommonFunctions.haveInternet(DPFApplyActivity.this)) {
                    GetDPFTypeService();
                } else {
                    CommonFunctions.AboutBox("Please check your internet connection", DPFApplyActivity.this);
                }

                break;
            case R.id.edt_request_percentage:

                if (CommonFunctions.haveInternet(DPFApplyActivity.this)) {
                    GetRequestPercentageService();
                } else {
                    CommonFunctions.AboutBox("Please check your internet connection", DPFApplyActivity.this);
                }

                break;
            case R.id.btn_next:
                if (checkValidation()) {
                    // Clears what a previous submit built, so a second tap after an error starts
                    // from scratch.
                    arrayList_final_images.clear();
                    ImageNameString = "";
                    // Each name is trimmed and followed by a comma: names "a.jpg" and "b.jpg" give
                    // "a.jpg,b.jpg,". With no names the string stays "".
                    if (tempStoreImageName.size() > 0) {
                        for (int i = 0; i < tempStoreImageName.size(); i++) {
                            ImageNameString = ImageNameString + tempStoreImageName.get(i).trim() + ",";
                        }
                        // Drops the trailing comma, turning "a.jpg,b.jpg," into "a.jpg,b.jpg". It
                        // runs only when at least one name was added, so it never cuts an empty
                        // string.
                        ImageNameString = ImageNameString.substring(0, ImageNameString.length() - 1);
                    }
                    // Builds the absolute paths in the same order as the names.
                    for (int l = 0; l < tempStoreImageName.size(); l++) {
                        String imagePath = CommonFunctions.getFileLocation(DPFApplyActivity.this, tempStoreImageName.get(l)).getAbsolutePath();
                        arrayList_final_images.add(imagePath);
                        Log.e("imagePAth", imagePath);
                    }


                    // The keys below are the names the server reads. CompanyId, OfficerLoginId,
                    // RequestAmount and SakhSansthaBakayaRin are sent as numbers; every other
                    // value is sent as text.
                    JSONObject jsonObjectParent = new JSONObject();
                    try {
                        try {
                            // Integer.parseInt throws NumberFormatException on a blank or
                            // non-numeric stored id or amount. The inner catch then tells the user
                            // and nothing is sent.
                            jsonObjectParent.put("CompanyId", Integer.parseInt(SharedPreferencesUtil.getSharedPrefer(DPFApplyActivity.this, SharedPreferencesUtil.CompanyId)));
                            String OfficerLoginId = SharedPreferencesUtil.getSharedPrefer(DPFApplyActivity.this, SharedPreferencesUtil.OfficerLoginId);
                            Log.e("id....", "" + OfficerLoginId);
                            jsonObjectParent.put("OfficerLoginId", Integer.parseInt(OfficerLoginId));
                            // DPFType and RequestPercentage carry the display text chosen in the
                            // pickers, not an id.
                            jsonObjectParent.put("DPFType", edt_dpf_type.getText().toString());
                            jsonObjectParent.put("AccountNo", account_number.getText().toString());
                            jsonObjectParent.put("RequestPercentage", edt_request_percentage.getText().toString());
                            jsonObjectParent.put("PreviousNintyPercentAahran", PreviousNintyPercentAahran);
                            // The requested amount must parse as an int. Text such as "1,000" or a
                            // value past Integer.MAX_VALUE throws, and the request is not sent.
                            jsonObjectParent.put("RequestAmount", Integer.parseInt(edt_anurodh_rashi.getText().toString()));
                            jsonObjectParent.put("Reason", dpf_reason.getText().toString());
                            jsonObjectParent.put("SakhSansthaBakayaRin", Integer.parseInt(edt_vahan_rin.getText().toString()));
                            // Attachments is "" when no photo is attached, because ImageNameString
                            // was reset above.
                            jsonObjectParent.put("Attachments", ImageNameString);

                            Log.e("jsonObjectParent>>", "" + jsonObjectParent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonFunctions.AboutBox("Requested Amount and bakaya rin must be whole numbers!", DPFApplyActivity.this);
                            return;
                        }

                        // Network is checked only after the JSON has been built, so number errors
                        // are reported even when offline.
                        if (CommonFunctions.haveInternet(DPFApplyActivity.this)) {
                            AddDataMethod(jsonObjectParent);
                        } else {
                            CommonFunctions.AboutBox("Please check internet connection", DPFApplyActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    /**
     * Sends the request model plus one image part per attached photo in a single Retrofit multipart
     * call. The blocking dialog cannot be cancelled and is closed in both callbacks.
     */
    private void AddDataMethod(JSONObject LeaveRequestMdl) {

        final ProgressDialog dialog = new ProgressDialog(DPFApplyActivity.this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        List<Uri> files = new ArrayList<>();

        // Every stored image becomes a multipart file part, matching the image names listed in
        // the JSON's Attachments field.
        for (int i = 0; i < tempStoreImageName.size(); i++) {
            files.add(
                    Uri.fromFile(CommonFunctions.getFileLocation(DPFApplyActivity.this, tempStoreImageName.get(i))));
        }
        // Each Uri becomes a part named "image[]", so the server receives all photos under one
        // repeated field name, in attachment order.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Uri fileUri : files) {
            parts.add(prepareFilePart("image[]", fileUri));
        }

        // The JSON model is sent as its text form in one body, typed multipart/form-data.
        RequestBody requestLeaveRequestMdl = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(LeaveRequestMdl));

        Call<ResponseBody> call = apiInterface.AddDPFRequest(requestLeaveRequestMdl, parts);
        // call.request() gives the built request before it is enqueued, so the exact URL can be
        // logged.
        Log.e("AddDPFRequest Request>>", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first, so every reply path leaves the screen usable
                // again.
                dialog.dismiss();
                int code = response.code();
                // Only a 200 reply is parsed. Other codes are logged, and the user sees only the
                // dialog closing.
                if (code == 200) {
                    try {
                        String responseString = response.body().string();
                        Log.e("RESPONSE>>", responseString + "<<<");
                        Log.e("response ... ", "" + response.toString());
                        JSONObject jsonObject = new JSONObject(responseString);
                        String result = jsonObject.getString("Result");
                        // Result is compared ignoring case, so "true" and "TRUE" also count as
                        // success.
                        if (result.equalsIgnoreCase("True")) {

                            new AlertDialog.Builder(DPFApplyActivity.this)
                                    .setTitle("Information!")
                                    .setMessage(jsonObject.getString("Success"))
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The form closes only after the user confirms the
                                            // server's Success text.
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            CommonFunctions.AboutBox("Please try again", DPFApplyActivity.this);
                        }
                    } catch (Exception e) {
                        // This catch also covers a missing Result or Success key, or a body that
                        // is not JSON.
                        e.printStackTrace();
                        CommonFunctions.AboutBox("Please try again", DPFApplyActivity.this);
                    }
                } else {
                    // The error body is read as a string for the log; reading it can throw
                    // IOException.
                    try {
                        Log.e("OtherCode>>", code + "<<<");
                        Log.e("response", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts arrive here. The dialog closes, but the user sees no
                // message.
                Log.e("Failure response", t.getLocalizedMessage() + ".");
                dialog.dismiss();
            }
        });
    }

    private MultipartBody.Part prepareFilePart(String partName, Uri file) {

        File imageFile = new File(file.getPath());
        Log.e("size compression --> ", "" + imageFile);
        // create RequestBody instance from file
        RequestBody requestFile = null;
        // If creating the body throws, the error is logged and requestFile is still null when
        // passed to createFormData below.
        try {
            requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception ------> ", e.toString());
        }


        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, imageFile.getName(), requestFile);
    }

    /**
     * Posts the model with Volley instead of Retrofit. The JSON goes in the form parameter
     * DPFRequestMdl and each path in arrayList_final_images goes as a JPEG data part, so it
     * depends on btn_next having filled that list first.
     */
    private void sendDataOnServer(JSONObject jsonObject) {
        Log.e("Inside sendDataOnServer", UrlUtil.AddDPFRequest);
        Log.e("Inside JSONOBJECT", "" + jsonObject);

        String URL = UrlUtil.AddDPFRequest;

        // This dialog cannot be cancelled by the user; both listeners dismiss it.
        final ProgressDialog message_dialog = new ProgressDialog(this);
        message_dialog.setMessage("Uploading...Please Wait");
        message_dialog.setCancelable(false);
        message_dialog.show();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The raw reply bytes are decoded with the platform's default charset
                        // before JSON parsing.
                        String resultResponse = new String(response.data);
                        Log.e("resultResponse PIU>>>>>>", resultResponse);
                        try {
                            Log.e("response ... ", "" + response.toString());

                            JSONObject jsonObject = new JSONObject(resultResponse);
                            String result = jsonObject.getString("Result");
                            // A reply whose Result is not "True" gets no message; the dialog still
                            // closes below.
                            if (result.equalsIgnoreCase("True")) {

                                new AlertDialog.Builder(DPFApplyActivity.this)
                                        .setTitle("Information!")
                                        .setMessage(jsonObject.getString("Success"))
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // This runs after the try, so the dialog closes even when parsing fails.
                        message_dialog.dismiss();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Log.e("error", "" + error.getMessage());
                        message_dialog.dismiss();
                    }
                }) {

            /*
             * The request model is sent as a form parameter next to the images
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("DPFRequestMdl", String.valueOf(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

            /*
             * Each image is sent under its file name with the storage folder prefix stripped
             * */
            @Override
            protected Map<String, DataPart> getByteData() throws IOException {
                // Keys are "image0", "image1" and so on, following list order, so each photo gets
                // its own key.
                Map<String, DataPart> params = new HashMap<>();
                if (arrayList_final_images.size() > 0) {
                    Log.e("arrayList_final_images in multipart request-----------", "" + arrayList_final_images.size());
                    for (int l = 0; l < arrayList_final_images.size(); l++) {
                        File file = new File(arrayList_final_images.get(l));

                        Log.e("----", "---->" + file.exists() + file.length());

                        // Strips a fixed folder prefix to get the name that is sent.
                        // "/storage/emulated/0/statePolice/a.jpg" becomes "a.jpg", while a path
                        // outside that folder keeps its full text as the name.
                        String imageName = arrayList_final_images.get(l).replace("/storage/emulated/0/statePolice/", "");
                        Log.e("Image name from image path-----------------", "" + imageName.trim());

                        // The file bytes come from CommonFunctions.getFileDataFromDrawable and are
                        // always labelled image/jpeg.
                        params.put(
                                "image" + l,
                                new DataPart(imageName.trim(),
                                        CommonFunctions.getFileDataFromDrawable(getBaseContext(), file),
                                        "image/jpeg"));

                    }
                }
                return params;
            }

        };
        // Every attempt waits up to 60000 ms (60 seconds). retry() throws, so there is no retry
        // and the error goes to the error listener.
        RetryPolicy policy = new RetryPolicy() {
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
                throw error;
            }
        };
        multipartRequest.setRetryPolicy(policy);
        // The request goes on the shared VolleySingleton queue. Volley runs it off the main thread
        // and calls the listeners back on the main thread.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);

    }

    /**
     * Checks the fields from top to bottom and stops at the first blank one, showing its message
     * and moving focus there. Text made only of spaces counts as blank. If the reason and the
     * amount are both blank, only the reason message appears. Number formats are checked later,
     * when the JSON is built.
     */
    private boolean checkValidation() {

        if (edt_company_name.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Company Name is Required!", this);
            edt_company_name.requestFocus();
            return false;
        } else if (edt_dpf_type.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("DPF Type is Required!", this);
            edt_dpf_type.requestFocus();
            return false;
        } else if (edt_request_percentage.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Request Percentage is Required!", this);
            edt_request_percentage.requestFocus();
            return false;
        } else if (dpf_reason.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("DPF Reason is Required!", this);
            dpf_reason.requestFocus();
            return false;
        } else if (account_number.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Account Number is Required!", this);
            account_number.requestFocus();
            return false;
        } else if (edt_anurodh_rashi.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Requested Amount number is Required!", this);
            edt_anurodh_rashi.requestFocus();
            return false;
        } else if (edt_vahan_rin.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Vahini ki sakh sanstha ka bakaya rin is Required!", this);
            edt_vahan_rin.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Fetches the company list, replaces companyListDto with its DTList rows and opens the picker.
     * pg shows while the call waits and is dismissed on every reply and failure path.
     */
    private void GetCompanyService() {
        // pg is created on first use and reused by all three lookups, so a later lookup shows the
        // same dialog with its message set again.
        if (pg == null) {
            pg = new ProgressDialog(this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetCompanyMaster();
        Log.e("url GetTehsil...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == 200) {
                    String responseString = null;
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    // The list is cleared before parsing, so a failed parse leaves it empty rather
                    // than holding old rows.
                    companyListDto.clear();

                    try {

                        responseString = response.body().string();

                        Log.e("Response>>>", responseString + "<<<");


                        JSONObject jsonObject = new JSONObject(responseString);


                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        // This check is case-sensitive, unlike the submit reply: only exactly
                        // "True" opens the picker.
                        if (result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<CompanyDto.DTList>>() {
                            }.getType();
                            // Gson maps each element of the DTList array to a CompanyDto.DTList by
                            // matching field names, using the TypeToken to keep the element type.
                            List<CompanyDto.DTList> tempList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), listType);
                            companyListDto.addAll(tempList);
                            Log.e("cityListDto size", String.valueOf(companyListDto.size()));
                            ShowCompanyDialog("कंपनी का नाम चयन करे ");
                        } else {


                            // Any other Result only hides the soft keyboard; no message is shown.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }

                    } catch (Exception e) {
                        // Covers a body that cannot be read and a missing DTList. In either case
                        // the picker is not shown.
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
     * Builds the company picker list from companyListDto. Cancel clears the current choice.
     */
    private void ShowCompanyDialog(String titleName) {
        Log.e("in dialog", "yes");
        spinnerDialogCompany = new Dialog(DPFApplyActivity.this);

        spinnerDialogCompany.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogCompany.setContentView(R.layout.list_dialog);
        spinnerDialogCompany.show();
        ListView listView = (ListView) spinnerDialogCompany.findViewById(R.id.spinneritemlist);
        TextView titleTextView = (TextView) spinnerDialogCompany.findViewById(R.id.txtdialogtitle);
        titleTextView.setText(titleName);
        ((ImageView) spinnerDialogCompany.findViewById(R.id.ll_cancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        companyId = 0;
                        edt_company_name.setText("");
                        edt_company_name.setHint("---Select---");

                        spinnerDialogCompany.dismiss();
                    }
                });
        // The names are added in the same order as companyListDto, which the position lookup in
        // onItemClick depends on.
        final ArrayList<String> companyArrayList = new ArrayList<>();
        for (int i = 0; i < companyListDto.size(); i++) {

            companyArrayList.add(companyListDto.get(i).getCompanyName());
        }


        listView.setAdapter(new ArrayAdapter<String>(DPFApplyActivity.this, R.layout.spinner_style, companyArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the pick is read, so it closes even if the lookup
                // below throws.
                spinnerDialogCompany.dismiss();
                try {

                    // companyArrayList was built in the same order as companyListDto, so the same
                    // position refers to the same company in both lists.
                    companyId = companyListDto.get(position).getCompanyId();
                    edt_company_name.setText(companyArrayList.get(position));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works the same way as GetCompanyService, but calls GetDPFType, fills dpf_type_arraylist and
     * opens ShowDPFTypeDialog.
     */
    private void GetDPFTypeService() {
        if (pg == null) {
            pg = new ProgressDialog(this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetDPFType();
        Log.e("url GetDPFType...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == 200) {
                    String responseString = null;
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    // The list is cleared on every 200 reply, so opening the picker twice shows
                    // each type once.
                    dpf_type_arraylist.clear();

                    try {

                        responseString = response.body().string();

                        Log.e("Response>>>", responseString + "<<<");


                        JSONObject jsonObject = new JSONObject(responseString);


                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<DPFTypeDto.DTList>>() {
                            }.getType();
                            List<DPFTypeDto.DTList> tempList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), listType);
                            dpf_type_arraylist.addAll(tempList);
                            Log.e("dpf_type_arraylist size", String.valueOf(dpf_type_arraylist.size()));
                            ShowDPFTypeDialog("DPF टाइप का चयन करे ");
                        } else {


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
     * Opens a title-less list dialog of DPF type names. Picking one writes its text into
     * edt_dpf_type; cancel empties the field.
     */
    private void ShowDPFTypeDialog(String titleName) {
        Log.e("in dialog", "yes");
        spinnerDialogType = new Dialog(DPFApplyActivity.this);

        spinnerDialogType.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogType.setContentView(R.layout.list_dialog);
        spinnerDialogType.show();
        ListView listView = (ListView) spinnerDialogType.findViewById(R.id.spinneritemlist);
        TextView titleTextView = (TextView) spinnerDialogType.findViewById(R.id.txtdialogtitle);
        titleTextView.setText(titleName);
        ((ImageView) spinnerDialogType.findViewById(R.id.ll_cancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel empties the field, so checkValidation blocks the submit until a
                        // type is picked again.
                        leave_type_id = 0;
                        edt_dpf_type.setText("");
                        edt_dpf_type.setHint("---Select---");

                        spinnerDialogType.dismiss();
                    }
                });
        final ArrayList<String> typeArrayList = new ArrayList<>();
        for (int i = 0; i < dpf_type_arraylist.size(); i++) {

            typeArrayList.add(dpf_type_arraylist.get(i).getDPFType());
        }


        listView.setAdapter(new ArrayAdapter<String>(DPFApplyActivity.this, R.layout.spinner_style, typeArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogType.dismiss();
                try {

                    // Only the text is stored; btn_next sends it as DPFType.
                    edt_dpf_type.setText(typeArrayList.get(position));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works the same way as the other lookups, but calls GetRequestPercentage, fills
     * requestpercentage_arraylist and opens ShowRequestPercentageDialog.
     */
    private void GetRequestPercentageService() {
        if (pg == null) {
            pg = new ProgressDialog(this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetRequestPercentage();
        Log.e("GetRequestPercentage..", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                if (code == 200) {
                    String responseString = null;
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body GetRequestPercentage...", "null");
                    // Cleared on every 200 reply before parsing, as in the other lookups.
                    requestpercentage_arraylist.clear();

                    try {

                        responseString = response.body().string();

                        JSONObject jsonObject = new JSONObject(responseString);


                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<RequestPercentageDto.DTList>>() {
                            }.getType();
                            List<RequestPercentageDto.DTList> tempList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), listType);
                            requestpercentage_arraylist.addAll(tempList);
                            Log.e("requestpercentage_arraylist size", String.valueOf(requestpercentage_arraylist.size()));
                            ShowRequestPercentageDialog("Request Percentage का चयन करे ");
                        } else {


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
     * Uses the same list layout as the type picker and is stored in the same field,
     * spinnerDialogType, which afterwards refers to this dialog.
     */
    private void ShowRequestPercentageDialog(String titleName) {
        Log.e("in dialog", "yes");
        spinnerDialogType = new Dialog(DPFApplyActivity.this);

        spinnerDialogType.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogType.setContentView(R.layout.list_dialog);
        spinnerDialogType.show();
        ListView listView = (ListView) spinnerDialogType.findViewById(R.id.spinneritemlist);
        TextView titleTextView = (TextView) spinnerDialogType.findViewById(R.id.txtdialogtitle);
        titleTextView.setText(titleName);
        ((ImageView) spinnerDialogType.findViewById(R.id.ll_cancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel empties the field and shows the hint, so a percentage must be
                        // picked again before submitting.
                        edt_request_percentage.setText("");
                        edt_request_percentage.setHint("---Select---");

                        spinnerDialogType.dismiss();
                    }
                });
        final ArrayList<String> percentageArrayList = new ArrayList<>();
        for (int i = 0; i < requestpercentage_arraylist.size(); i++) {

            percentageArrayList.add(requestpercentage_arraylist.get(i).getRequestPercentage());
        }


        listView.setAdapter(new ArrayAdapter<String>(DPFApplyActivity.this, R.layout.spinner_style, percentageArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogType.dismiss();
                try {

                    // The picked text is sent unchanged as RequestPercentage.
                    edt_request_percentage.setText(percentageArrayList.get(position));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to Add_LeaveRequest through the app's one request queue, with a 60000 ms timeout and
     * Volley's default retry count and backoff.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        // Any exception while the request is being built is caught by the outer catch and only
        // logged; nothing is sent in that case.
        try {
            if (pg1 == null) {
                pg1 = new ProgressDialog(DPFApplyActivity.this);
            }
            pg1.setCancelable(false);
            pg1.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);
            // The JSON object is the request body, posted to UrlUtil.Add_LeaveRequest; the
            // listener receives the reply already parsed as a JSONObject.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_LeaveRequest, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Add_LeaveRequest reponse", response.toString());

                    try {
                        // Result must be exactly "True" to show the Success alert. Any other value
                        // only hides the keyboard.
                        if (response != null) {
                            String result = response.optString("Result");
                            Log.e("result", result);
                            if (result.equals("True")) {

                                new AlertDialog.Builder(DPFApplyActivity.this)
                                        .setTitle("Success!")
                                        .setMessage(response.optString("Success"))
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .show();

                            } else {


                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }

                        }
                        // pg1 is closed after the reply has been handled, whether or not it was a
                        // success.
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

                    Log.e("onErrorResponse", "  " + error);
                    if (pg1 != null) {
                        pg1.dismiss();
                    }
                }
            });
            // The dialog is shown only once the request is built. If showing it fails, that is
            // logged and the request is still queued.
            try {
                pg1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Volley's default is one retry with a backoff multiplier of 1. The first attempt
            // waits up to 60000 ms, and the retry waits up to 60000 + 60000 × 1 = 120000 ms, about
            // 180 s in all.
            int socketTimeout = 60000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            VolleySingleton.getInstance(DPFApplyActivity.this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ///**************************************************IMAGE**********************************************************
    public void TacPicture() {
        // Asks a camera app to save a full-size photo straight into an app file named in advance.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ImageName = CommonFunctions.CreateImageName();

        // The FileProvider content Uri lets the camera app write into the app's file. The
        // authority string must match the provider declared for the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(DPFApplyActivity.this, "com.info.leaveapplication.provider", CommonFunctions.getFileLocation(DPFApplyActivity.this, ImageName)));
        // EXTRA_SIZE_LIMIT is passed as the long 1048576, which is 1024 * 1024 bytes (1 MB).
        long fileSize = 1024 * 1024;
        intent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT, fileSize);

        // The result comes back to onActivityResult under REQUEST_Camera_ACTIVITY_CODE, where
        // ImageName is read back.
        startActivityForResult(intent, REQUEST_Camera_ACTIVITY_CODE);
    }

    /**
     * A single pass checks all three request codes. Any throw, such as data being null on a video
     * or gallery result, is logged by the outer catch and that result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            // For video, the returned Uri is kept and its file path is looked up through getPath.
            if (requestCode == REQUEST_Vedio_ACTIVITY_CODE) {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    vedioUri = data.getData();

                    Toast.makeText(DPFApplyActivity.this, "Video is taken", Toast.LENGTH_SHORT).show();
                    VedioPATH = getPath(vedioUri);
                } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
                    // User cancelled the video capture
                    VedioName = "";
                }
            }

            if (requestCode == REQUEST_Camera_ACTIVITY_CODE) {

                // On success the reserved name is stored and the strip refreshed before getfile
                // runs. The thumbnail is therefore decoded from the full-size file, which getfile
                // then rewrites at 800 pixels wide.
                if (resultCode == RESULT_OK) {
                    Toast.makeText(DPFApplyActivity.this, "Picture is  taken", Toast.LENGTH_SHORT).show();
                    tempStoreImageName.add(ImageName);
                    RefreshImage();
                    getfile(ImageName);
                } else if (resultCode == RESULT_CANCELED) {
                    // On cancel no name is stored, so a capture that did not finish never enters
                    // the attachment list.
                    RefreshImage();
                }
            }
            if (requestCode == REQUEST_Gallery_ACTIVITY_CODE) {
                if (resultCode == RESULT_OK) {
                    Toast.makeText(DPFApplyActivity.this, "Picture is  taken from gallery", Toast.LENGTH_SHORT).show();
                    // The picked image is decoded at a reduced size, saved under a new app file
                    // name, and that name is stored. Later steps then deal only with app files by
                    // name. If the Uri cannot be opened, no name is added but the strip is still
                    // refreshed.
                    imageUri = data.getData();
                    try {
                        bitmapFromG = decodeUri(imageUri);
                        String imageName = CommonFunctions.CreateImageName();
                        CommonFunctions.saveBitmap(bitmapFromG, getApplicationContext(), imageName);
                        tempStoreImageName.add(imageName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    RefreshImage();


                } else if (resultCode == RESULT_CANCELED) {
                    RefreshImage();
                }
            }
        } catch (Exception e) {
            Log.e("Exception in on activity result", "" + e);
        }
    }

    /**
     * Reads the file path column from the first row the content provider returns for the Uri.
     */
    public String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};

        // managedQuery ties the cursor's lifetime to the activity, so the method does not close
        // it.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        return cursor.getString(column_index);

    }

    /**
     * Rebuilds the thumbnail strip from tempStoreImageName. It is called after every add, cancel
     * and removal so the strip always matches the stored names.
     */
    private void RefreshImage() {
        try {
            listImg.clear();

            for (int i = 0; i < tempStoreImageName.size(); i++) {
                ImgDto dto = new ImgDto();
                Bitmap thumbnail = null;
                try {
                    Log.e("Image Name in refresh", tempStoreImageName.get(i));
                    // Each thumbnail is decoded at a reduced size with decodeSmallUri. A missing
                    // file is logged and leaves the thumbnail null.
                    thumbnail = decodeSmallUri(Uri.fromFile(CommonFunctions.getFileLocation(DPFApplyActivity.this, tempStoreImageName.get(i))));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // scaleBitmap returns null for a null input, so a missing file gives an entry with
                // no bitmap instead of an exception.
                thumbnail = scaleBitmap(thumbnail, 100f, 100f);
                dto.setImageBitMap(thumbnail);
                tempImagList.add(tempStoreImageName.get(i));
                listImg.add(dto);
            }
            // With no photos, one "noimage" entry is added so the strip is never empty.
            if (listImg.size() == 0) {
                ImgDto dto = new ImgDto();
                dto.setImagedrawable(R.drawable.noimage);
                listImg.add(dto);
            }
            // A new adapter is set on every refresh instead of notifying the old one.
            adapter = new MyListAdapter(getApplicationContext(), listImg);
            imageListView.setAdapter(adapter);
        } catch (Exception e) {
            Log.e("Exception in Refresh Image", "" + e);
        }
    }

    /**
     * Queries every column for the Uri and returns the file path column of the first row.
     */
    public String getPath(Uri uri) {
        // try to retrieve the image from the media store first
        // this will only work for images selected from gallery
        Cursor cursor = managedQuery(uri, null, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);

    }

    /**
     * A long press removes the photo at the pressed position from the adapter data and from the
     * stored names, then redraws the strip.
     */
    class OnGalleryClick implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int posi, long id) {
            // With no photos, the only entry is the placeholder. Removing it leaves
            // tempStoreImageName untouched because that list is empty, and RefreshImage adds the
            // placeholder back.
            if (listImg.size() > 0) {
                listImg.remove(posi);
                if (tempImagList.size() > 0) {
                    tempImagList.remove(posi);
                }
                if (tempStoreImageName.size() > 0) {
                    tempStoreImageName.remove(posi);
                }
                RefreshImage();
            }
            // Returning false leaves the long press unconsumed by this listener.
            return false;
        }

    }


    /**
     * Rewrites a stored photo at a width of 800 pixels, keeping its aspect ratio. A 4000×3000
     * capture is decoded by decodeUri at 2000×1500 and saved as 800×600. A 600×400 image is
     * decoded at full size and enlarged to 800×533.
     */
    public void getfile(String imgeName) {
        try {
            Log.e("Get File Called", imgeName);
            File file = CommonFunctions.getFileLocation(getApplicationContext(), imgeName);

            // If the file does not exist, nothing happens. Errors are swallowed by the empty
            // catch, and the name stays in the list either way.
            if (file.exists()) {
                Bitmap bitmap = decodeUri(Uri.fromFile(CommonFunctions.getFileLocation(DPFApplyActivity.this, imgeName)));
                Log.e("Input Bitmap width and heigth  ", bitmap.getWidth() + " " + bitmap.getWidth());
                // The height is computed with integer math as height × 800 / width, so 1500 × 800
                // / 2000 gives 600.
                int maxSize = 800;
                // Scales the bitmap to 800 pixels wide, keeping its aspect ratio.
                bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, bitmap.getHeight() * maxSize / bitmap.getWidth(), true);
                Log.e("Out Put Bitmap width and heigth  ", bitmap.getWidth() + " " + bitmap.getWidth());
                // The old file is deleted first, then the scaled bitmap is saved under the same
                // name, so the stored name stays valid.
                file.delete();
                CommonFunctions.saveBitmap(bitmap, getApplicationContext(), imgeName);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Opens any app that can return an image. CATEGORY_OPENABLE asks for a Uri that can be opened
     * as a stream, which decodeUri needs.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, REQUEST_Gallery_ACTIVITY_CODE);
    }

    /**
     * Decodes an image for a thumbnail by sampling it down by a power of two until the next
     * halving would drop either side below 100 pixels.
     */
    private Bitmap decodeSmallUri(Uri selectedImage) throws FileNotFoundException {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the image size without allocating pixels. The stream is opened
        // again for the second pass because the first one has already been read.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

        // The new size we want to scale to

        final int REQUIRED_SIZE = 100;

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // Worked example: 4000×3000 halves to 2000×1500, 1000×750, 500×375 and 250×187. The next
        // halving would give a height of 93, which is below 100, so the scale stays at 16 and the
        // decode gives about 250×187.
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }


        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // inSampleSize tells the decoder to keep one pixel in every scale pixels along each side.
        return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
    }

    /**
     * Works like decodeSmallUri but with an 800-pixel target. Gallery picks and getfile use it to
     * decode large photos without loading them at full size.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream inputStreamo = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(inputStreamo, null, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 800;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // Worked example: 4000×3000 halves once to 2000×1500. The next halving gives 1000×750,
        // where 750 is below 800, so the scale is 2 and the decode gives 2000×1500.
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A fresh stream is opened because the bounds pass has already read the first one.
        InputStream inputStreamo2 = getContentResolver().openInputStream(selectedImage);
        return BitmapFactory.decodeStream(inputStreamo2, null, o2);

    }

    /**
     * Stretches a bitmap to an exact width and height without keeping its aspect ratio. For a
     * 250×187 input, the scale factors are 100/250 = 0.4 and 100/187 ≈ 0.535, giving 100×100. A
     * null input returns null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
        if (bitmapToScale == null)
            return null;
//get the original width and height
        int width = bitmapToScale.getWidth();
        // The float target sizes are divided by these int sizes in float arithmetic, so the scale
        // factors are not truncated.
        int height = bitmapToScale.getHeight();
// create a matrix for the manipulation
        Matrix matrix = new Matrix();
// resize the bit map
        matrix.postScale(newWidth / width, newHeight / height);
// recreate the new Bitmap and set it back
        return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(),
                bitmapToScale.getHeight(), matrix, true);
    }
}
