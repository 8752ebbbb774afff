/*
 * Builds a request for fertilizer from the farmer's login data and a form of picked fertilizer,
 * brand, crop and land area, then posts it as JSON. Clicking a picker field fetches its options
 * over Retrofit, and a list dialog sets both the field text and the matching id field. The id
 * fields and the per-hectare rate fertilizeHec are shared state: the pickers, the land watcher,
 * the edit action and the Add and Continue handlers all read or write them. Add stores the form as
 * a row in fertilizeDataList and redraws the rows. Continue checks land against the account total
 * and posts every row through Volley.
 */
package com.info.leaveapplication.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.Commanfunction.UrlUtil;
import com.info.leaveapplication.Dto.BrandDto;
import com.info.leaveapplication.Dto.CropDto;
import com.info.leaveapplication.Dto.PostFertilizeDto;
import com.info.leaveapplication.Dto.fertilizeDataDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.RetrofitMethod.ApiClient;
import com.info.leaveapplication.RetrofitMethod.ApiInterface;
import com.info.leaveapplication.volley.VolleySingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFertilizerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Selected ids; 0 means nothing is picked. The brand picker refuses to open while fertilizeId
     * is 0, and cancelling a picker puts its id back to 0.
     */
    int fertilizeId = 0, brandId = 0, cropId = 0;
    /**
     * Per-hectare quantity text of the picked fertilizer, copied from the fetched item. The land
     * watcher and the fertilizer picker multiply it by the land value to fill the quantity field.
     */
    String fertilizeHec = "";
    EditText txt_unit, txt_quantity, edt_fertilize, edt_brand_name, edt_crop, edt_land, edt_name, edt_mobile_no;
    /**
     * Options from the last successful fetch of each kind. Each fetch clears its list before
     * adding the new items, so picker positions match these lists by index.
     */
    List<fertilizeDataDto> fertilizeDataDtoList = new ArrayList<>();
    List<BrandDto.DTList> brandDataDtoList = new ArrayList<>();
    List<CropDto.DTList> cropList = new ArrayList<>();
    Dialog spinnerDialogCrop, spinnerDialogFertilize, spinnerDialogBrand, spinnerDialogUnit;
    LinearLayout ll_donate_list;
    ProgressDialog pgBrand, pg, pgCrop;
    Button btn_add, btn_continue, btn_close;
    /**
     * Filled in onCreate from the stored login data. Any value left unread stays an empty string.
     */
    String str_user_name = "", str_userid = "", str_mobilenumber = "", str_emailid = "", str_address = "";
    String str_usertype = "", str_VillageName = "", str_AadharNumber = "", str_FatherName = "", str_AccountNumber = "", str_LandInHectare = "";
    /**
     * Rows added with Add, or by Continue when no row exists yet. Continue sends this whole list,
     * one JSON object per row.
     */
    ArrayList<PostFertilizeDto> fertilizeDataList = new ArrayList<>();
    /**
     * Last trimmed text of the land field, kept so the fertilizer picker can recompute the
     * quantity without reading the view again.
     */
    String str_bhumi_value = "";
    ApiInterface apiInterface;
    LayoutInflater inflater;
    /**
     * When edit is true, Add replaces the row at editPosition instead of appending a new row.
     * Close, a finished Add and deleting that row each set it back to false.
     */
    boolean edit = false;
    int editPosition;
    Dialog alertDialog;
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fertilizer);
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        setToolbar();
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The login response is stored as the text of a JSON array, and the user's fields are read
        // from its first element.
        String LogIn_Response = SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.LogIn_Response);
        try {
            JSONArray jsonArray = new JSONArray(LogIn_Response);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            str_usertype = jsonObject.getString("Role");
            str_user_name = jsonObject.getString("Name");
            str_userid = jsonObject.getString("UserId");
            str_mobilenumber = jsonObject.getString("MobileNumber");
            str_emailid = jsonObject.getString("EmailId");
            str_address = jsonObject.getString("Address");
            str_VillageName = jsonObject.getString("VillageName");
            str_AadharNumber = jsonObject.getString("AadharNumber");
            str_FatherName = jsonObject.getString("FatherName");
            str_AccountNumber = jsonObject.getString("AccountNumber");
            str_LandInHectare = jsonObject.getString("LandInHectare");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initialize must run after the login fields are set, because it copies the name and
        // mobile number into the form.
        initialize();
    }

    private void initialize() {
        ll_donate_list = (LinearLayout) findViewById(R.id.ll_donate_list);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile_no = (EditText) findViewById(R.id.edt_mobile_no);
        edt_fertilize = (EditText) findViewById(R.id.edt_fertilize);
        edt_brand_name = (EditText) findViewById(R.id.edt_brand_name);
        edt_crop = (EditText) findViewById(R.id.edt_crop);
        edt_land = (EditText) findViewById(R.id.edt_land);
        txt_quantity = (EditText) findViewById(R.id.txt_quantity);
        txt_unit = (EditText) findViewById(R.id.txt_unit);
        edt_name.setText(str_user_name);
        edt_mobile_no.setText(str_mobilenumber);
        edt_fertilize.setOnClickListener(this);
        edt_brand_name.setOnClickListener(this);
        edt_crop.setOnClickListener(this);
        // Recomputes the quantity every time the land text changes, including changes made in code
        // by Close, Add and editItemMethod.
        edt_land.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                str_bhumi_value = s.toString().trim();
                Log.e("str_bhumi_value", str_bhumi_value);
                try {
                    // An empty land field clears the quantity instead of trying to parse an empty
                    // string.
                    if (s.length() == 0) {
                        txt_quantity.setText("");
                    } else {
                        // For example, land "2.5" and fertilizeHec "50" give 125.0, shown as
                        // "125.0". If no fertilizer has been picked, fertilizeHec is "", so
                        // parseDouble throws and the quantity keeps its old text. Text such as "."
                        // throws in the same way.
                        double finalResult = (Double.parseDouble(str_bhumi_value)) * (Double.parseDouble(fertilizeHec));
                        txt_quantity.setText(finalResult + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The unit always starts as KG, and Close and Add put it back to KG.
        txt_unit.setText("KG");


        btn_close = (Button) findViewById(R.id.btn_close);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_close.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
    }

    private void setToolbar() {
        Toolbar LastToolbar = (Toolbar) findViewById(R.id.toolbar);
        LastToolbar.setTitle("खाद का चयन करे ");
        setSupportActionBar(LastToolbar);
        LastToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        LastToolbar.setNavigationIcon(R.drawable.back_icon);
        LastToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fetches the brands for the picked fertilizer and opens the brand picker once the response
     * arrives. The progress dialog is created once and reused for every later call.
     */
    private void GetBrandService() {
        if (pgBrand == null) {
            pgBrand = new ProgressDialog(AddFertilizerActivity.this);
        }
        pgBrand.setCancelable(false);
        pgBrand.setMessage("Please Wait...");
        pgBrand.show();
        // Brands are requested by fertilizer id, so onClick only calls this method after a
        // fertilizer is picked.
        Call<ResponseBody> call = apiInterface.GetBrand(fertilizeId);
        Log.e("url getstate...", call.request().url() + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // Clearing only on a 200 reply keeps the previous options when the request
                    // fails.
                    brandDataDtoList.clear();
                    if (pgBrand != null) {
                        pgBrand.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        String ResponseString = response.body().string();
                        Log.e("Forgot Password Response>>>", ResponseString + "<<<");
                        JSONObject object = new JSONObject(ResponseString);
                        String result = object.optString("Result");
                        Log.e("result", result);
                        // Result must be the exact text "True". Any other value, or a missing key
                        // (optString gives ""), only hides the soft keyboard, and no picker opens.
                        if (result.equals("True")) {
                            JSONArray jsonArray = object.getJSONArray("DTList");
                            Log.e(" jsonArray", jsonArray + "");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<BrandDto.DTList>>() {
                            }.getType();
                            // Gson maps each DTList element to a BrandDto.DTList. The JSON array
                            // is first turned back into text for it.
                            List<BrandDto.DTList> brandDtoList = gson.fromJson(String.valueOf(jsonArray), type);
                            brandDataDtoList.addAll(brandDtoList);
                            Log.e("brandDataDtoList size", String.valueOf(brandDataDtoList.size()));
                            ShowBrandDialog("ब्रांड का चयन करे ");
                        } else {
                            AddFertilizerActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On any code other than 200, and in onFailure, only the progress dialog
                    // closes. The list and the fields stay as they were.
                    if (pgBrand != null) {
                        pgBrand.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pgBrand != null) {
                    pgBrand.dismiss();
                }
            }
        });
    }

    /**
     * Fetches all fertilizers and opens the fertilizer picker. It follows the same steps as the
     * brand fetch but uses its own progress dialog and list.
     */
    private void GetFertilizeService() {
        if (pg == null) {
            pg = new ProgressDialog(AddFertilizerActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        // The filter is a fixed category text with an empty second argument, so every call asks
        // for the same list.
        Call<ResponseBody> call = apiInterface.GetFertilizerByFilter("Fertiliser", "");
        Log.e("url getstate...", call.request().url() + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // The list is cleared on each 200 reply. editItemMethod reads the rates from
                    // this list, so it only finds a rate for fertilizers that came back in the
                    // last fetch.
                    fertilizeDataDtoList.clear();
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        String ResponseString = response.body().string();
                        Log.e("Forgot Password Response>>>", ResponseString + "<<<");
                        JSONObject object = new JSONObject(ResponseString);
                        String result = object.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {
                            JSONArray jsonArray = object.getJSONArray("DTList");
                            Log.e(" jsonArray", jsonArray + "");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<fertilizeDataDto>>() {
                            }.getType();
                            // Each item supplies the display name, id and per-hectare quantity
                            // that the picker copies into the form.
                            List<fertilizeDataDto> fertilizeDtoList = gson.fromJson(String.valueOf(jsonArray), type);
                            fertilizeDataDtoList.addAll(fertilizeDtoList);
                            Log.e("fertilizeDataDtoList size", String.valueOf(fertilizeDataDtoList.size()));
                            ShowFertilizeDialog("खाद का चयन करे ");
                        } else {
                            AddFertilizerActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
     * Fetches the crop list with an empty argument and opens the crop picker. It follows the same
     * steps as the other two fetches.
     */
    private void GetCropService() {
        if (pgCrop == null) {
            pgCrop = new ProgressDialog(AddFertilizerActivity.this);
        }
        pgCrop.setCancelable(false);
        pgCrop.setMessage("Please Wait...");
        pgCrop.show();
        Call<ResponseBody> call = apiInterface.GetCrop("");
        Log.e("url getstate...", call.request().url() + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // The list is replaced only on a 200 reply, so the previous crops stay after
                    // an error.
                    cropList.clear();
                    if (pgCrop != null) {
                        pgCrop.dismiss();
                    }
                    Log.e("body...", "null");
                    try {
                        String ResponseString = response.body().string();
                        Log.e("Forgot Password Response>>>", ResponseString + "<<<");
                        JSONObject object = new JSONObject(ResponseString);
                        String result = object.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {
                            JSONArray jsonArray = object.getJSONArray("DTList");
                            Log.e(" jsonArray", jsonArray + "");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<CropDto.DTList>>() {
                            }.getType();
                            List<CropDto.DTList> cropDtoList = gson.fromJson(String.valueOf(jsonArray), type);
                            cropList.addAll(cropDtoList);
                            Log.e("cropList size", String.valueOf(cropList.size()));
                            ShowCropDialog("फसल का चयन करे ");
                        } else {
                            AddFertilizerActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pgCrop != null) {
                        pgCrop.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pgCrop != null) {
                    pgCrop.dismiss();
                }
            }
        });
    }

    /**
     * Shows the fetched brands in a list dialog. A click sets brandId and the brand text, and the
     * cancel icon clears both.
     */
    private void ShowBrandDialog(String title) {
        Log.e("in dialog", "yesssss");
        // A new Dialog is built on every fetch, and the field keeps only the newest one.
        spinnerDialogBrand = new Dialog(this);
        spinnerDialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogBrand.setContentView(R.layout.list_dialog);
        spinnerDialogBrand.show();
        ListView spinneritemlist = (ListView) spinnerDialogBrand.findViewById(R.id.spinneritemlist);
        TextView txtdialogtitle = (TextView) spinnerDialogBrand.findViewById(R.id.txtdialogtitle);
        txtdialogtitle.setText(title);
        ImageView ll_cancel = (ImageView) spinnerDialogBrand.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is treated as removing the choice, not as leaving it unchanged.
                brandId = 0;
                edt_brand_name.setText("");
                spinnerDialogBrand.dismiss();
            }
        });
        // Labels are added in list order, so a clicked position is also the index into
        // brandDataDtoList.
        ArrayList<String> brandlist = new ArrayList<>();
        for (int i = 0; i < brandDataDtoList.size(); i++) {
            brandlist.add(brandDataDtoList.get(i).getBrandName());
        }
        ArrayAdapter<String> userAdapter = new ArrayAdapter<>(this, R.layout.spinner_style, brandlist);
        spinneritemlist.setAdapter(userAdapter);
        spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogBrand.dismiss();
                try {
                    // The id and the label come from the same position, so the text and brandId
                    // always describe the same brand.
                    brandId = brandDataDtoList.get(position).getBrandId();
                    edt_brand_name.setText(brandlist.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the fetched fertilizers. A click sets the id, rate and name, then recomputes the
     * quantity from the current land value.
     */
    private void ShowFertilizeDialog(String title) {
        Log.e("in dialog", "yesssss");
        spinnerDialogFertilize = new Dialog(this);
        spinnerDialogFertilize.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogFertilize.setContentView(R.layout.list_dialog);
        spinnerDialogFertilize.show();
        ListView spinneritemlist = (ListView) spinnerDialogFertilize.findViewById(R.id.spinneritemlist);
        TextView txtdialogtitle = (TextView) spinnerDialogFertilize.findViewById(R.id.txtdialogtitle);
        txtdialogtitle.setText(title);
        ImageView ll_cancel = (ImageView) spinnerDialogFertilize.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also clears the brand, because a brand is only fetched for the fertilizer
                // that was picked.
                fertilizeId = 0;
                brandId = 0;
                edt_brand_name.setText("");
                edt_fertilize.setText("");
                spinnerDialogFertilize.dismiss();
            }
        });
        // Built in the same order as fertilizeDataDtoList, so a position indexes both lists.
        ArrayList<String> felitizeList = new ArrayList<>();
        for (int i = 0; i < fertilizeDataDtoList.size(); i++) {
            felitizeList.add(fertilizeDataDtoList.get(i).getFertilizer());
        }
        ArrayAdapter<String> userAdapter = new ArrayAdapter<>(this, R.layout.spinner_style, felitizeList);
        spinneritemlist.setAdapter(userAdapter);
        spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogFertilize.dismiss();
                try {
                    // Brands belong to one item, so a brand picked for another item is dropped.
                    if (fertilizeId != fertilizeDataDtoList.get(position).getFertilizerId()) {
                        brandId = 0;
                        edt_brand_name.setText("");
                    }
                    // The id, rate and text are set before the quantity is parsed. If the land
                    // field is empty, parseDouble("") throws after these three are set, and the
                    // quantity keeps its old text until land is typed.
                    fertilizeId = fertilizeDataDtoList.get(position).getFertilizerId();
                    fertilizeHec = fertilizeDataDtoList.get(position).getKGQuantityPerHectare();
                    edt_fertilize.setText(felitizeList.get(position));
                    // For example, land "2" and rate "40" give 80.0. This uses str_bhumi_value
                    // rather than the view, so it always matches the last land text the watcher
                    // saw.
                    double finalResult = (Double.parseDouble(str_bhumi_value)) * (Double.parseDouble(fertilizeHec));
                    txt_quantity.setText(finalResult + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the fetched crops. A click sets cropId and the crop text, and cancel clears both.
     */
    private void ShowCropDialog(String title) {
        Log.e("in dialog", "yesssss");
        spinnerDialogCrop = new Dialog(this);
        spinnerDialogCrop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogCrop.setContentView(R.layout.list_dialog);
        spinnerDialogCrop.show();
        ListView spinneritemlist = (ListView) spinnerDialogCrop.findViewById(R.id.spinneritemlist);
        TextView txtdialogtitle = (TextView) spinnerDialogCrop.findViewById(R.id.txtdialogtitle);
        txtdialogtitle.setText(title);
        ImageView ll_cancel = (ImageView) spinnerDialogCrop.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing cropId matters because Continue groups rows by cropId when it totals
                // the land.
                cropId = 0;
                edt_crop.setText("");
                spinnerDialogCrop.dismiss();
            }
        });
        // Labels follow cropList order, so the clicked position indexes cropList.
        ArrayList<String> cropArrayList = new ArrayList<>();
        for (int i = 0; i < cropList.size(); i++) {
            cropArrayList.add(cropList.get(i).getCropName());
        }
        ArrayAdapter<String> userAdapter = new ArrayAdapter<>(this, R.layout.spinner_style, cropArrayList);
        spinneritemlist.setAdapter(userAdapter);
        spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogCrop.dismiss();
                try {
                    cropId = cropList.get(position).getCropId();
                    edt_crop.setText(cropArrayList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Handles every click on the form in one method. Each branch compares the view id, so one
     * click runs at most one branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edt_fertilize) {
            // The network check runs before any fetch. Offline, only an alert is shown and no
            // picker opens.
            if (CommonFunctions.haveInternet(AddFertilizerActivity.this)) {
                GetFertilizeService();
            } else {
                CommonFunctions.AlertBox("Please check internet connection", this);
            }
        }

        if (v.getId() == R.id.edt_brand_name) {
            if (CommonFunctions.haveInternet(AddFertilizerActivity.this)) {
                // Brands depend on the fertilizer id, so a fertilizer must be picked first. This
                // check reads fertilizeId, not the fertilizer text.
                if (fertilizeId == 0) {
                    CommonFunctions.AlertBox("पहले खाद का नाम दर्ज करे ", this);
                } else {
                    GetBrandService();
                }
            } else {
                CommonFunctions.AlertBox("Please check internet connection", this);
            }
        }

        if (v.getId() == R.id.edt_crop) {
            if (CommonFunctions.haveInternet(AddFertilizerActivity.this)) {
                GetCropService();
            } else {
                CommonFunctions.AlertBox("Please check internet connection", this);
            }
        }

        // The unit picker offers a single choice, KG.
        if (v.getId() == R.id.txt_unit) {
            ShowUnitDialog("ईकाई का चयन करे ");
        }

        if (v.getId() == R.id.btn_continue) {
            try {
                // With rows already added, only the rows are sent and the form is ignored. With no
                // rows, the form itself is checked and sent as one row.
                if (fertilizeDataList.size() > 0) {
                    // group entries by crop to total the requested land area
                    ArrayList<PostFertilizeDto> fertilizeDataPerCrop = new ArrayList<>();
                    // Worked case: rows with crop A 2.0, crop B 1.0 and crop A 3.5. The result
                    // starts with A 2.0. Row 0 matches A and 2.0 is not larger. Row 1 reaches the
                    // last kept entry without a match, so B is added. Row 2 matches A and replaces
                    // it with 3.5. The total is 3.5 + 1.0 = 4.5.
                    fertilizeDataPerCrop.add(fertilizeDataList.get(0));
                    for (int i = 0; i < fertilizeDataList.size(); i++) {
                        for (int j = 0; j < fertilizeDataPerCrop.size(); j++) {
                            // A row is added only when no kept row has its crop; on the same crop the
                            // larger land is kept.
                            if (fertilizeDataList.get(i).getCropId() == fertilizeDataPerCrop.get(j).getCropId()) {
                                if (Double.parseDouble(fertilizeDataList.get(i).getLandInHectare()) > Double.parseDouble(fertilizeDataPerCrop.get(j).getLandInHectare())) {
                                    fertilizeDataPerCrop.set(j, fertilizeDataList.get(i));
                                }
                                break;
                            } else if (j == fertilizeDataPerCrop.size() - 1) {
                                fertilizeDataPerCrop.add(fertilizeDataList.get(i));
                                break;
                            }
                        }
                    }
                    Log.e("fertilizeDataPerCrop>>>>>", fertilizeDataPerCrop.size() + "");
                    // Land counts once per crop, using that crop's largest row, and different
                    // crops add up. Any land text that is not a number throws, and the outer catch
                    // shows the retry message.
                    double applied_land = 0;
                    for (int i = 0; i < fertilizeDataPerCrop.size(); i++) {
                        applied_land = applied_land + Double.parseDouble(fertilizeDataPerCrop.get(i).getLandInHectare());
                    }

                    Log.e("ddddddddd>>>>>", applied_land + "");
                    // str_LandInHectare is an empty string if the stored login data could not be
                    // read. In that case parseDouble throws, and the outer catch logs the error
                    // and asks the user to try again.
                    if (applied_land > Double.parseDouble(str_LandInHectare)) {
                        // The alert shows the account's land total. Nothing is sent until the
                        // combined land is reduced.
                        String str = "आपके अकाउंट में " + str_LandInHectare + " हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए खाद की मांग न करे";
                        CommonFunctions.AlertBox(str, this);
                    } else {
                        // Payload: UserId as a number, an empty Comment, and a
                        // FertilizerRequestMappingMdl array with one object per row. Each object
                        // holds the fertilizer, brand and crop ids, the land and quantity texts,
                        // and the unit.
                        JSONObject jsonObjectParent = new JSONObject();
                        // parseInt throws if the stored user id is empty or not numeric. The outer
                        // catch then asks the user to try again and no request is made.
                        jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                        jsonObjectParent.put("Comment", "");
                        JSONArray jsonArray = new JSONArray();
                        Log.e("fertilizeDataListSIZE>>>>>", fertilizeDataList.size() + "");
                        // Every row is sent, including rows with the same crop that the land check
                        // left out of the total.
                        for (int i = 0; i < fertilizeDataList.size(); i++) {
                            JSONObject jsonObjectSon = new JSONObject();
                            jsonObjectSon.put("FertilizerId", fertilizeDataList.get(i).getFertilizerId());
                            jsonObjectSon.put("BrandId", fertilizeDataList.get(i).getBrandId());
                            jsonObjectSon.put("CropId", fertilizeDataList.get(i).getCropId());
                            jsonObjectSon.put("LandInHectare", fertilizeDataList.get(i).getLandInHectare());
                            jsonObjectSon.put("Quantity", fertilizeDataList.get(i).getQuantity());
                            jsonObjectSon.put("Unit", fertilizeDataList.get(i).getUnit());
                            jsonArray.put(jsonObjectSon);
                        }
                        jsonObjectParent.put("FertilizerRequestMappingMdl", jsonArray);
                        Log.e("jsonObjectParent", jsonObjectParent + "...");
                        CallSearchWebService(jsonObjectParent);
                    }
                } else {
                    // A single form entry gets the same land check as the list branch.
                    if (checkValidation()) {
                        // Reads the form the same way the Add branch does. The land check runs
                        // before the row joins the list.
                        String event_type = edt_fertilize.getText().toString();
                        String event_place = edt_brand_name.getText().toString();
                        String date = txt_quantity.getText().toString();
                        String ward_number = txt_unit.getText().toString();
                        String address = edt_crop.getText().toString();
                        String beng_area = edt_land.getText().toString();
                        // For example, form land "3" and an account total of "2.5" stop the
                        // request. No row is added, so the form stays as typed.
                        if (Double.parseDouble(beng_area) > Double.parseDouble(str_LandInHectare)) {
                            CommonFunctions.AlertBox("आपके अकाउंट में " + str_LandInHectare + " हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए खाद की मांग न करे", this);
                            return;
                        }
                        int fertilizeId1 = fertilizeId;
                        int brandId1 = brandId;
                        int cropId1 = cropId;
                        PostFertilizeDto postFertilizeDto = new PostFertilizeDto();
                        postFertilizeDto.setFertilizerName(event_type);
                        postFertilizeDto.setBrandName(event_place);
                        postFertilizeDto.setFertilizerId(fertilizeId1);
                        postFertilizeDto.setBrandId(brandId1);
                        postFertilizeDto.setUnit(ward_number);
                        postFertilizeDto.setQuantity(date);
                        postFertilizeDto.setCropName(address);
                        postFertilizeDto.setCropId(cropId1);
                        postFertilizeDto.setLandInHectare(beng_area);
                        // The row stays in fertilizeDataList even if the request later fails, so
                        // the next Continue takes the list branch with this row in it.
                        fertilizeDataList.add(postFertilizeDto);
                        JSONObject jsonObjectParent = new JSONObject();
                        jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                        jsonObjectParent.put("Comment", "");
                        JSONArray jsonArray = new JSONArray();
                        Log.e("fertilizeDataListSIZE>>>>>", fertilizeDataList.size() + "");
                        for (int i = 0; i < fertilizeDataList.size(); i++) {
                            JSONObject jsonObjectSon = new JSONObject();
                            jsonObjectSon.put("FertilizerId", fertilizeDataList.get(i).getFertilizerId());
                            jsonObjectSon.put("BrandId", fertilizeDataList.get(i).getBrandId());
                            jsonObjectSon.put("CropId", fertilizeDataList.get(i).getCropId());
                            jsonObjectSon.put("LandInHectare", fertilizeDataList.get(i).getLandInHectare());
                            jsonObjectSon.put("Quantity", fertilizeDataList.get(i).getQuantity());
                            jsonObjectSon.put("Unit", fertilizeDataList.get(i).getUnit());
                            jsonArray.put(jsonObjectSon);
                        }
                        jsonObjectParent.put("FertilizerRequestMappingMdl", jsonArray);
                        Log.e("jsonObjectParent", jsonObjectParent + "...");
                        // The quantity comes from the form text and may be empty. checkValidation
                        // does not look at it.
                        CallSearchWebService(jsonObjectParent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers parse errors in land or user id, and JSON errors, from both branches. No
                // request is made in any of these cases.
                CommonFunctions.AboutBox("Please try again", this);
            }
        }

        if (v.getId() == R.id.btn_close) {
            // Resets the form text and the edit flag. The id fields and fertilizeHec keep their
            // values, so the brand picker still opens after Close.
            edit = false;
            edt_fertilize.setText("");
            txt_quantity.setText("");
            edt_brand_name.setText("");
            txt_unit.setText("KG");
            edt_crop.setText("");
            edt_land.setText("");

        }


        if (v.getId() == R.id.btn_add) {
            // Add does not check land against the account total. That check only happens on
            // Continue.
            if (checkValidation()) {
                String event_type = edt_fertilize.getText().toString();
                String event_place = edt_brand_name.getText().toString();
                String date = txt_quantity.getText().toString();
                String ward_number = txt_unit.getText().toString();
                String address = edt_crop.getText().toString();
                String beng_area = edt_land.getText().toString();
                int fertilizeId1 = fertilizeId;
                int brandId1 = brandId;
                int cropId1 = cropId;
                PostFertilizeDto postFertilizeDto = new PostFertilizeDto();
                postFertilizeDto.setFertilizerName(event_type);
                postFertilizeDto.setBrandName(event_place);
                postFertilizeDto.setFertilizerId(fertilizeId1);
                postFertilizeDto.setBrandId(brandId1);
                postFertilizeDto.setUnit(ward_number);
                postFertilizeDto.setQuantity(date);
                postFertilizeDto.setCropName(address);
                postFertilizeDto.setCropId(cropId1);
                postFertilizeDto.setLandInHectare(beng_area);
                // The ids come from the last picker clicks or from editItemMethod, not from the
                // text fields. Text typed into a picker field does not change the stored id.
                if (edit) {
                    // A delete made in between moves editPosition with its row, or ends the edit
                    // when that row itself is deleted.
                    fertilizeDataList.remove(editPosition);
                    fertilizeDataList.add(editPosition, postFertilizeDto);
                    edit = false;
                } else {
                    fertilizeDataList.add(postFertilizeDto);
                }
                // Rows are redrawn before the form is cleared, so the new or changed row shows at
                // once.
                showItemViews();
                // Clearing edt_land runs the watcher, which empties the quantity again. The ids
                // are not reset.
                edt_fertilize.setText("");
                edt_brand_name.setText("");
                edt_crop.setText("");
                txt_quantity.setText("");
                txt_unit.setText("KG");
                edt_land.setText("");
            }
        }
    }

    /**
     * Rebuilds the visible rows from fertilizeDataList. Each row is numbered from 1 and gets its
     * own edit and delete actions.
     */
    public void showItemViews() {
        // All old row views are removed first, because the index in each listener is fixed when
        // the view is built. Rebuilding after every change keeps those indexes in step with the
        // list.
        ll_donate_list.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < fertilizeDataList.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.donate_item, null);
            TextView txt_serial_no = (TextView) view.findViewById(R.id.txt_serial_no);
            TextView text_fet_name = (TextView) view.findViewById(R.id.text_fet_name);
            TextView text_brand_name = (TextView) view.findViewById(R.id.text_brand_name);
            TextView text_quantity = (TextView) view.findViewById(R.id.text_quantity);
            TextView text_unit = (TextView) view.findViewById(R.id.text_unit);
            TextView txt_edit = (TextView) view.findViewById(R.id.txt_edit);
            TextView txt_delete = (TextView) view.findViewById(R.id.txt_delete);
            TextView text_crop_name = (TextView) view.findViewById(R.id.text_crop_name);
            TextView text_land_hac = (TextView) view.findViewById(R.id.text_land_hac);
            int serial_no = i + 1;
            txt_serial_no.setText(serial_no + ". ");
            // This index is copied into the listeners. It stays correct only until the next change
            // to the list, which always calls this method again.
            final int finalI = i;
            txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog(finalI);
                }
            });
            txt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editItemMethod(finalI);

                }
            });

            text_fet_name.setText(fertilizeDataList.get(i).getFertilizerName());
            text_brand_name.setText(fertilizeDataList.get(i).getBrandName());
            text_quantity.setText(fertilizeDataList.get(i).getQuantity());
            text_unit.setText(fertilizeDataList.get(i).getUnit());
            text_crop_name.setText(fertilizeDataList.get(i).getCropName());
            text_land_hac.setText(fertilizeDataList.get(i).getLandInHectare());
            // Rows are added in list order, so row n on screen is element n - 1 of
            // fertilizeDataList.
            ll_donate_list.addView(view);
        }
    }

    /**
     * This loads a stored row back into the form and restores its ids, because the pickers set ids
     * only when an item is clicked. It restores the row's fertilizeHec too, so changing the land
     * value afterwards uses the row's own rate.
     */
    public void editItemMethod(int finalI) {
        // From now on Add replaces row finalI instead of appending. Close or a finished Add turns
        // this off.
        edit = true;
        editPosition = finalI;
        // The land set below recomputes the quantity, so the row's own per-hectare rate comes back first.
        for (fertilizeDataDto item : fertilizeDataDtoList)
            if (item.getFertilizerId() == fertilizeDataList.get(finalI).getFertilizerId()) fertilizeHec = item.getKGQuantityPerHectare();
        edt_fertilize.setText(fertilizeDataList.get(finalI).getFertilizerName());
        txt_quantity.setText(fertilizeDataList.get(finalI).getQuantity());
        txt_unit.setText(fertilizeDataList.get(finalI).getUnit());
        edt_brand_name.setText(fertilizeDataList.get(finalI).getBrandName());
        edt_crop.setText(fertilizeDataList.get(finalI).getCropName());
        edt_land.setText(fertilizeDataList.get(finalI).getLandInHectare());
        fertilizeId = fertilizeDataList.get(finalI).getFertilizerId();
        brandId = fertilizeDataList.get(finalI).getBrandId();
        cropId = fertilizeDataList.get(finalI).getCropId();
    }

    /**
     * Asks before removing a row. Only Yes changes the list and redraws the rows.
     */
    public void alertDialog(int pos) {
        alertDialog = new Dialog(AddFertilizerActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.activity_logout_dialog);
        alertDialog.show();
        TextView txt_des = (TextView) alertDialog.findViewById(R.id.txt_des);
        txt_des.setText("क्या आप वास्तव में इस खाद को हटाना चाहते हैं");
        Button btn_logout_yes = (Button) alertDialog.findViewById(R.id.btn_logout_yes);
        Button btn_logout_no = (Button) alertDialog.findViewById(R.id.btn_logout_no);
        btn_logout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Rows after pos move down by one, and the redraw below gives them new indexes.
                fertilizeDataList.remove(pos);
                // An edit in progress follows its row, and ends when that row is deleted.
                if (pos == editPosition) {
                    edit = false;
                } else if (pos < editPosition) {
                    editPosition--;
                }
                Log.e("donateItemListDtos", fertilizeDataList.size() + "");
                showItemViews();

            }
        });
        btn_logout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Checks the fertilizer, brand, crop and land texts in that order. Only the first empty field
     * gets focus and a snackbar message.
     */
    public boolean checkValidation() {
        boolean result = true;
        // Trimming means a field with only spaces counts as empty. Fields are checked by their
        // text, not by their ids.
        if (edt_fertilize.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            msg = "खाद का नाम दर्ज करे ";
            edt_fertilize.requestFocus();
            CommonFunctions.ShowSnackBar(AddFertilizerActivity.this, msg);
        } else if (edt_brand_name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            msg = "ब्रांड का नाम दर्ज करे ";
            edt_brand_name.requestFocus();
            CommonFunctions.ShowSnackBar(AddFertilizerActivity.this, msg);
        } else if (edt_crop.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            msg = "फसल का नाम दर्ज करे ";
            edt_crop.requestFocus();
            CommonFunctions.ShowSnackBar(AddFertilizerActivity.this, msg);
        } else if (edt_land.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            msg = "भूमि का रकबा दर्ज करे ";
            edt_land.requestFocus();
            CommonFunctions.ShowSnackBar(AddFertilizerActivity.this, msg);
        }
        return result;
    }


    /**
     * Builds a list dialog with a single KG entry. A click copies it into the unit field.
     */
    private void ShowUnitDialog(String title) {
        Log.e("in dialog", "yes");
        spinnerDialogUnit = new Dialog(this);
        spinnerDialogUnit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogUnit.setContentView(R.layout.list_dialog);
        spinnerDialogUnit.show();
        ListView spinneritemlist = (ListView) spinnerDialogUnit.findViewById(R.id.spinneritemlist);
        TextView txtdialogtitle = (TextView) spinnerDialogUnit.findViewById(R.id.txtdialogtitle);
        txtdialogtitle.setText(title);
        ArrayList<String> unitArrayList = new ArrayList<>();
        unitArrayList.add("KG");
        ArrayAdapter<String> userAdapter = new ArrayAdapter<>(AddFertilizerActivity.this, R.layout.spinner_style, unitArrayList);
        spinneritemlist.setAdapter(userAdapter);
        spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialogUnit.dismiss();
                try {
                    txt_unit.setText(unitArrayList.get(position) + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ProgressDialog pg1;

    /**
     * Posts the request JSON with Volley. On success the user is sent to the dashboard. On a
     * refused result the server's message is shown.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            // The progress dialog is created on the first post and reused after that.
            if (pg1 == null) {
                pg1 = new ProgressDialog(AddFertilizerActivity.this);
            }
            pg1.setCancelable(false);
            pg1.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", jsonObject + "");
            // The body is the JSONObject built in onClick, posted to
            // UrlUtil.Add_FertilizerRequest. The reply is parsed as a JSON object.
            JsonRequest<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_FertilizerRequest, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("AddCoronaSurveyFamily reponse", response.toString());
                    try {
                        if (response != null) {
                            String result = response.optString("Result");
                            String Success = response.optString("Success");
                            Log.e("result", result);
                            // The result must be exactly "True". Only then can OK start
                            // DashBoardActivity and close this screen, which discards the form and
                            // the rows.
                            if (result.equals("True")) {

                                new AlertDialog.Builder(AddFertilizerActivity.this)
                                        .setTitle("Information!")
                                        .setMessage(" आपका रिकॉर्ड सर्वर पर अपलोड हो गया है")
                                        .setPositiveButton("ठीक है ", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                Intent intent = new Intent(AddFertilizerActivity.this, DashBoardActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();

                            } else {
                                AddFertilizerActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                // On refusal the Success text from the reply is shown as the
                                // message. It is an empty string if the key is missing.
                                CommonFunctions.AboutBox(Success, AddFertilizerActivity.this);
                            }
                        }
                        // The dialog closes after the reply is handled. An exception thrown
                        // earlier in this try skips this step.
                        if (pg1 != null) {
                            pg1.dismiss();
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "Exception  " + ex.toString());
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error, a timeout or an HTTP error, only the progress dialog
                    // closes. The rows stay, so Continue can be pressed again.
                    Log.e("onErrorResponse", "  " + error);
                    if (pg1 != null) {
                        pg1.dismiss();
                    }
                }
            });
            try {
                pg1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timeout is 60000 ms with no retry, so a POST that times out is not sent again.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
