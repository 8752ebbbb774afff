/*
 * Builds and submits a fertilizer request for the logged-in user. The user's profile is read from
 * the saved login response. Fertilizer, brand and crop are picked from lists fetched through
 * Retrofit and shown in list dialogs, and the brand list is fetched for the chosen fertilizer id.
 * The quantity is always recomputed as land × the fertilizer's per-hectare rate. Add, edit and
 * delete keep a shared static list of rows in step with the on-screen list. Continue checks the
 * land against the account's land and posts everything as one JSON request through Volley.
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
import android.view.ViewGroup;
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

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each click this fragment registers for comes through the single onClick below, which picks its
 * branch by view id.
 */
public class AddFertilizerFragment extends Fragment implements View.OnClickListener {

    /**
     * txt_quantity and txt_unit are filled by code: quantity comes from the land watcher and the
     * fertilizer picker, and unit starts as "KG".
     */
    EditText edt_fertilize,edt_brand_name,edt_crop,txt_quantity,txt_unit;
    Button btn_close, btn_add,btn_continue;
    /**
     * pg serves the fertilizer fetch, pgBrand the brand fetch, pgCrop the crop fetch and pg1 the
     * submission. Each is created the first time it is needed and then reused.
     */
    ProgressDialog pg, pg1, pgBrand,pgCrop;
    ApiInterface apiInterface;
    Dialog spinnerDialogBrand;
    /**
     * The picker and confirm dialogs are rebuilt each time they are shown, so these fields hold
     * only the most recent one.
     */
    Dialog alertDialog,spinnerDialogFertilize,spinnerDialogCrop,spinnerDialogUnit;
    LinearLayout ll_donate_list;
    EditText edt_name, edt_mobile_no,edt_land;
    /**
     * 0 means nothing is chosen. The brand click refuses to fetch while fertilizeId is 0, and the
     * cancel buttons reset these ids to 0.
     */
    int fertilizeId =0;
    int brandId =0;
    int cropId =0;
    /**
     * Per-hectare quantity of the chosen fertilizer, as the server sends it. While it is still "",
     * parseDouble throws inside the try blocks, so the quantity is left as it was.
     */
    String fertilizeHec ="";
    LayoutInflater inflater;
    /**
     * Each list holds the rows of the latest successful response and is cleared before new rows
     * are added. The pickers map a clicked position back into these lists.
     */
    List<fertilizeDataDto> fertilizeDataDtoList = new ArrayList<>();
    List<BrandDto.DTList> brandDataDtoList = new ArrayList<>();
    List<CropDto.DTList> cropList = new ArrayList<>();
    /**
     * Static, so the rows outlive this fragment instance and are shared by every
     * AddFertilizerFragment, including one opened again later in the same process, until a
     * request with them is saved.
     */
    public static ArrayList<PostFertilizeDto> fertilizeDataList = new ArrayList<>();

    /**
     * Profile values are filled in onCreateView from the login response and stay "" if parsing
     * fails there. str_LandInHectare is the cap used by Continue, and str_bhumi_value mirrors the
     * land field.
     */
    String str_user_name = "", str_userid = "", str_mobilenumber = "", str_emailid = "", str_address = "", str_usertype = "",
            str_VillageName = "", str_AadharNumber = "", str_FatherName = "", str_AccountNumber = "", str_LandInHectare = "", str_bhumi_value="";

    /**
     * While edit is true, Add replaces the row at editPosition instead of appending a new one.
     */
    boolean edit = false;
    int editPosition;
    /**
     * Holds the message of the last failed validation check.
     */
    String msg ="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form layout is inflated before initialize looks up its views.
        View view = inflater.inflate(R.layout.activity_add_fertilizer, container, false);
        apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        LayoutInflater systemService = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The saved login response is a JSON array, and the user's profile is its first object.
        String logInResponse = SharedPreferencesUtil.getSharedPrefer(getActivity(), SharedPreferencesUtil.LogIn_Response);
        try {
            JSONArray jsonArray = new JSONArray(logInResponse);

            // Only the first element is read. Any entries after it are ignored.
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
            // This land figure is the upper limit that both Continue paths compare requested land
            // against.
            str_LandInHectare = jsonObject.getString("LandInHectare");

        } catch (Exception e) {
            // A missing key or bad JSON stops the parsing here. Fields read before the error keep
            // their values, and the rest stay "".
            e.printStackTrace();
        }
        // initialize runs after the profile is parsed, so the name and mobile fields are filled
        // with the values just read.
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        ll_donate_list = (LinearLayout) view.findViewById(R.id.ll_donate_list);
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_mobile_no = (EditText) view.findViewById(R.id.edt_mobile_no);
        edt_fertilize = (EditText) view.findViewById(R.id.edt_fertilize);
        edt_brand_name = (EditText) view.findViewById(R.id.edt_brand_name);
        edt_crop = (EditText) view.findViewById(R.id.edt_crop);
        edt_land = (EditText) view.findViewById(R.id.edt_land);
        txt_quantity = (EditText) view.findViewById(R.id.txt_quantity);
        txt_unit = (EditText) view.findViewById(R.id.txt_unit);
        // The name and mobile fields show the profile values. They are not put into the submitted
        // payload.
        edt_name.setText(str_user_name);
        edt_mobile_no.setText(str_mobilenumber);

        edt_fertilize.setOnClickListener(this);
        edt_brand_name.setOnClickListener(this);
        edt_crop.setOnClickListener(this);
        // The quantity follows the land field: every edit recomputes it from the current rate.
        edt_land.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The land text is stored so that choosing a fertilizer later can recompute the
                // quantity without reading the field again.
                str_bhumi_value = editable.toString().trim();
                Log.e("str_bhumi_value",str_bhumi_value);
                try {
                    // Clearing the land also clears the quantity. This also happens when Add or
                    // Close resets the form.
                    if (editable.length() == 0) {
                        txt_quantity.setText("");
                    } else {
                        // Example: land "2.5" with rate "40" gives 100.0, shown as "100.0". Text
                        // that does not parse, such as "." or a rate still at "", throws here and
                        // is caught, so the quantity keeps its old text.
                        double finalResult = Double.parseDouble(str_bhumi_value) * Double.parseDouble(fertilizeHec);
                        txt_quantity.setText(finalResult + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // KG is the default and the only unit offered.
        txt_unit.setText("KG");

        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_add = (Button) view.findViewById(R.id.btn_add);
        btn_continue = (Button) view.findViewById(R.id.btn_continue);

        btn_close.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_continue.setOnClickListener(this);


    }
    /**
     * Fetches the brands for the current fertilizeId. On a 200 response with Result "True", it
     * refills brandDataDtoList and opens the brand picker.
     */
    private void GetBrandService() {


        if (pgBrand == null) {
            pgBrand = new ProgressDialog(getActivity());
        }
        // The progress dialog cannot be cancelled, so it stays up until one of the callback
        // branches dismisses it.
        pgBrand.setCancelable(false);
        pgBrand.setMessage("Please Wait...");

        pgBrand.show();

        // The fertilizer id filters the brand list. onClick only calls this method when the id is
        // non-zero.
        Call<ResponseBody> call = apiInterface.GetBrand(fertilizeId);
        Log.e("url getstate...", "" + call.request().url());
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // and dialogs directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed. Any other status just dismisses the progress dialog and
                // shows nothing.
                if (response.code() == 200) {
                    // The old brands are cleared before parsing. If parsing then fails, the list
                    // is left empty.
                    brandDataDtoList.clear();
                    if (pgBrand != null) {
                        pgBrand.dismiss();
                    }
                    Log.e("body...", "" + "null");
                    try {
                        // The response body can be read only once, so it is turned into a String
                        // and parsed from that.
                        String resp = response.body().string();
                        Log.e("Forgot Password Response>>>", resp + "<<<");
                        JSONObject jsonObject = new JSONObject(resp);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);

                        // Result must equal "True" exactly, case included. Otherwise the keyboard
                        // is hidden and no picker opens.
                        if (result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));

                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // BrandDto.DTList objects from the DTList array.
                            List<BrandDto.DTList> brandDtoList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<BrandDto.DTList>>() {
                            }.getType());

                            brandDataDtoList.addAll(brandDtoList);

                            Log.e("brandDataDtoList size", String.valueOf(brandDataDtoList.size()));

                            // The picker is opened only after the list is filled, because
                            // ShowBrandDialog builds its names from brandDataDtoList.
                            ShowBrandDialog("ब्रांड का चयन करे ");


                        } else {
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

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
     * Fetches the fertilizer list with the same progress, parsing and Result rules as the brand
     * fetch, then opens the fertilizer picker.
     */
    private void GetFertilizeService() {

        if (pg == null) {
            pg = new ProgressDialog(getActivity());
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        // The two filter arguments are fixed: the type "Fertiliser" and an empty second value.
        Call<ResponseBody> call = apiInterface.GetFertilizerByFilter("Fertiliser","");
        Log.e("url getstate...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // The old fertilizer rows are cleared here. editItemMethod also looks up rates
                    // in this list, so it sees only the latest fetch.
                    fertilizeDataDtoList.clear();
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Log.e("body...", "" + "null");
                    try {
                        String resp = response.body().string();
                        Log.e("Forgot Password Response>>>", resp + "<<<");
                        JSONObject jsonObject = new JSONObject(resp);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);

                        if (result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));

                            Gson gson = new Gson();
                            List<fertilizeDataDto> fertilizeDtoList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<fertilizeDataDto>>() {
                            }.getType());

                            fertilizeDataDtoList.addAll(fertilizeDtoList);

                            Log.e("fertilizeDataDtoList size", String.valueOf(fertilizeDataDtoList.size()));

                            // The picker reads fertilizeDataDtoList, so it opens only after the
                            // list is filled.
                            ShowFertilizeDialog("खाद का चयन करे ");


                        } else {
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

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
     * Fetches the crop list with an empty filter, using the same progress and parsing rules, then
     * opens the crop picker.
     */
    private void GetCropService() {

        if (pgCrop == null) {
            pgCrop = new ProgressDialog(getActivity());
        }
        pgCrop.setCancelable(false);
        pgCrop.setMessage("Please Wait...");
        pgCrop.show();

        Call<ResponseBody> call = apiInterface.GetCrop("");
        Log.e("url getstate...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    // The crop rows are replaced on every successful fetch, so a picker position
                    // always refers to the latest list.
                    cropList.clear();
                    if (pgCrop != null) {
                        pgCrop.dismiss();
                    }
                    Log.e("body...", "" + "null");
                    try {
                        String resp = response.body().string();
                        Log.e("Forgot Password Response>>>", resp + "<<<");
                        JSONObject jsonObject = new JSONObject(resp);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);

                        if (result.equals("True")) {
                            Log.e(" jsonArray", "" + jsonObject.getJSONArray("DTList"));

                            Gson gson = new Gson();
                            List<CropDto.DTList> cropDtoList = gson.fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<CropDto.DTList>>() {
                            }.getType());

                            cropList.addAll(cropDtoList);

                            Log.e("cropList size", String.valueOf(cropList.size()));

                            ShowCropDialog("फसल का चयन करे ");


                        } else {
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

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
     * Shows a new untitled list dialog of brand names. A tap stores the brand id and name, and the
     * cancel icon clears them.
     */
    private void ShowBrandDialog(String headername) {
        Log.e("in dialog", "yesssss");
        spinnerDialogBrand = new Dialog(getActivity());
        spinnerDialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogBrand.setContentView(R.layout.list_dialog);
        spinnerDialogBrand.show();// Display dialog
        // get a reference to the already created list in your XML file
        ListView listVieww = (ListView) spinnerDialogBrand.findViewById(R.id.spinneritemlist);
        TextView txt_header = (TextView) spinnerDialogBrand.findViewById(R.id.txtdialogtitle);
        txt_header.setText(headername);
        ImageView ll_cancel = (ImageView) spinnerDialogBrand.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the brand choice, so checkValidation will then stop at the empty
                // brand field.
                brandId = 0;
                edt_brand_name.setText("");
                spinnerDialogBrand.dismiss();

            }
        });
        // Initialize array adapter once


        final ArrayList<String> brandlist = new ArrayList<>();
        // The names are added in the same order as brandDataDtoList, so a clicked position indexes
        // both lists.
        for (int count = 0; count < brandDataDtoList.size(); count++) {
            brandlist.add(brandDataDtoList.get(count).getBrandName());
        }

        listVieww.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, brandlist));
        listVieww.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog is dismissed before the lookup, so it closes even if the lookup
                // throws.
                spinnerDialogBrand.dismiss();

                try {
                    // Both the id and the shown name come from the same position, which keeps them
                    // in step.
                    brandId = brandDataDtoList.get(position).getBrandId();
                    edt_brand_name.setText(brandlist.get(position));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows the fertilizer picker. Picking an item sets the id, the rate and the name, then
     * recomputes the quantity from the land already entered.
     */
    private void ShowFertilizeDialog(String headername) {
        Log.e("in dialog", "yesssss");
        spinnerDialogFertilize = new Dialog(getActivity());
        spinnerDialogFertilize.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogFertilize.setContentView(R.layout.list_dialog);
        spinnerDialogFertilize.show();// Display dialog
        // get a reference to the already created list in your XML file
        ListView listVieww = (ListView) spinnerDialogFertilize.findViewById(R.id.spinneritemlist);
        TextView txt_header = (TextView) spinnerDialogFertilize.findViewById(R.id.txtdialogtitle);
        txt_header.setText(headername);
        ImageView ll_cancel = (ImageView) spinnerDialogFertilize.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the id to 0, which also blocks the brand picker until a fertilizer
                // is chosen again, and drops the brand of the old one.
                fertilizeId = 0;
                brandId = 0;
                edt_brand_name.setText("");
                edt_fertilize.setText("");
                spinnerDialogFertilize.dismiss();

            }
        });
        // Initialize array adapter once


        final ArrayList<String> felitizeList = new ArrayList<>();
        // Fertilizer names are listed in list order, so a clicked position maps back into
        // fertilizeDataDtoList.
        for (int count = 0; count < fertilizeDataDtoList.size(); count++) {
            felitizeList.add(fertilizeDataDtoList.get(count).getFertilizer());
        }

        listVieww.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, felitizeList));
        listVieww.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                spinnerDialogFertilize.dismiss();

                try {
                    // Brands belong to one item, so a brand picked for another item is dropped.
                    if (fertilizeId != fertilizeDataDtoList.get(position).getFertilizerId()) {
                        brandId = 0;
                        edt_brand_name.setText("");
                    }
                    fertilizeId = fertilizeDataDtoList.get(position).getFertilizerId();
                    // The new rate is stored before the quantity is computed, so the land watcher
                    // also uses this fertilizer's rate from now on.
                    fertilizeHec = fertilizeDataDtoList.get(position).getKGQuantityPerHectare();
                    edt_fertilize.setText(felitizeList.get(position));
                    // Example: land "1.5" with rate "50" gives 75.0. If no land has been entered,
                    // parseDouble("") throws after the name is already set, and the quantity keeps
                    // its old text.
                    double finalResult = Double.parseDouble(str_bhumi_value) * Double.parseDouble(fertilizeHec);
                    txt_quantity.setText(finalResult + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows the crop picker. A tap stores the crop id and name, and the cancel icon clears them.
     */
    private void ShowCropDialog(String headername) {
        Log.e("in dialog", "yesssss");
        spinnerDialogCrop = new Dialog(getActivity());
        spinnerDialogCrop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogCrop.setContentView(R.layout.list_dialog);
        spinnerDialogCrop.show();// Display dialog
        // get a reference to the already created list in your XML file
        ListView listVieww = (ListView) spinnerDialogCrop.findViewById(R.id.spinneritemlist);
        TextView txt_header = (TextView) spinnerDialogCrop.findViewById(R.id.txtdialogtitle);
        txt_header.setText(headername);
        ImageView ll_cancel = (ImageView) spinnerDialogCrop.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the crop choice, so validation will then stop at the empty crop
                // field.
                cropId = 0;
                edt_crop.setText("");
                spinnerDialogCrop.dismiss();

            }
        });
        // Initialize array adapter once


        final ArrayList<String> cropArrayList = new ArrayList<>();
        for (int count = 0; count < cropList.size(); count++) {
            cropArrayList.add(cropList.get(count).getCropName());
        }

        listVieww.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, cropArrayList));
        listVieww.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                spinnerDialogCrop.dismiss();

                try {
                    // The crop id is what Continue groups rows by when it totals the land.
                    cropId = cropList.get(position).getCropId();
                    edt_crop.setText(cropArrayList.get(position));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each view has its own id, so at most one of the branches below runs per click.
        if (v.getId() == R.id.edt_fertilize) {
            // The network is checked before every fetch. When it is down, only an alert is shown.
            if (CommonFunctions.haveInternet(getActivity())) {
                GetFertilizeService();

            } else {
                CommonFunctions.AlertBox("Please check internet connection", getActivity());
            }

        }
        if (v.getId() == R.id.edt_brand_name) {
            if (CommonFunctions.haveInternet(getActivity())) {

                // Brands are fetched per fertilizer, so the user is asked to choose a fertilizer
                // first.
                if (fertilizeId == 0) {
                    CommonFunctions.AlertBox("पहले खाद का नाम दर्ज करे ", getActivity());
                }else{
                    GetBrandService();
                }
            } else {
                CommonFunctions.AlertBox("Please check internet connection", getActivity());
            }

        }
        if (v.getId() == R.id.edt_crop) {
            if (CommonFunctions.haveInternet(getActivity())) {
                GetCropService();

            } else {
                CommonFunctions.AlertBox("Please check internet connection", getActivity());
            }

        }
        // Opens the unit picker, which offers only KG.
        if(v.getId() == R.id.txt_unit){
            ShowUnitDialog("ईकाई का चयन करे ");
        }
        // Continue has two paths. If rows have been added, those rows are submitted and the form
        // is ignored. Otherwise the current form is validated and submitted as a single row.
        if (v.getId() == R.id.btn_continue) {

            try {
                if (fertilizeDataList.size() > 0) {

                    ArrayList<PostFertilizeDto> fertilizeDataPerCrop = new ArrayList<>();
                    // The kept list starts with the first row. That row then meets itself at i =
                    // 0, is not larger, and stays.
                    fertilizeDataPerCrop.add(fertilizeDataList.get(0));


                    // keep one entry per crop, preferring the one with the larger land area
                    for (int i = 0; i < fertilizeDataList.size(); i++) {
                        for (int j = 0; j < fertilizeDataPerCrop.size(); j++) {
                            // A row is added only when no kept row has its crop; on the same crop the
                            // larger land is kept.
                            if (fertilizeDataList.get(i).getCropId() == fertilizeDataPerCrop.get(j).getCropId()) {
                                // Example: rows (crop 1, 2 ha), (crop 2, 1 ha), (crop 1, 3 ha)
                                // keep (crop 1, 3) and (crop 2, 1). The test is strictly greater,
                                // so on equal land the earlier row stays.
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
                    Log.e("fertilizeDataPerCrop>>>>>",""+fertilizeDataPerCrop.size());

                    // The land is summed per crop, so several fertilizers for the same crop count
                    // that crop's land once. The example above gives 4.0.
                    double applied_land =0.0;

                    for(int i=0;i<fertilizeDataPerCrop.size();i++){
                        applied_land = applied_land + Double.parseDouble(fertilizeDataPerCrop.get(i).getLandInHectare());
                    }
                    Log.e("ddddddddd>>>>>",""+applied_land);
                    // If the total is over the account land, an alert is shown and nothing is
                    // sent. An unparsable land value throws here, the exception is caught at the
                    // end of this branch, and nothing is sent.
                    if(applied_land > Double.parseDouble(str_LandInHectare)){
                        CommonFunctions.AlertBox("आपके अकाउंट में "+str_LandInHectare+" हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए खाद की मांग न करे",getActivity());
                    }else{
                        JSONObject jsonObjectParent = new JSONObject();
                        // UserId is sent as a number. A non-numeric id throws, and the catch below
                        // stops the submission.
                        jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                        jsonObjectParent.put("Comment", "");

                        JSONArray jsonArray = new JSONArray();

                        Log.e("fertilizeDataListSIZE>>>>>", "" + fertilizeDataList.size());

                        // Every stored row is sent, not the per-crop subset, which is used only
                        // for the land check.
                        for (int k = 0; k < fertilizeDataList.size(); k++) {
                            JSONObject jsonObjectItem = new JSONObject();

                            jsonObjectItem.put("FertilizerId", fertilizeDataList.get(k).getFertilizerId());
                            jsonObjectItem.put("BrandId", fertilizeDataList.get(k).getBrandId());
                            jsonObjectItem.put("CropId", fertilizeDataList.get(k).getCropId());
                            // Land and quantity are sent as the strings stored in the row, while
                            // the ids are sent as numbers.
                            jsonObjectItem.put("LandInHectare", fertilizeDataList.get(k).getLandInHectare());
                            jsonObjectItem.put("Quantity", fertilizeDataList.get(k).getQuantity());
                            jsonObjectItem.put("Unit", fertilizeDataList.get(k).getUnit());

                            jsonArray.put(jsonObjectItem);
                        }
                        // The payload is an object with UserId, an empty Comment and the
                        // FertilizerRequestMappingMdl array of rows.
                        jsonObjectParent.put("FertilizerRequestMappingMdl", jsonArray);

                        Log.e("jsonObjectParent", jsonObjectParent+"...");

                        CallSearchWebService(jsonObjectParent);
                    }

                } else {


                    // A single form entry gets the same land check as the list branch.
                    if (checkValidation()) {
                        // The list is empty here, so the form entry is turned into the only row.
                        String fertilize_name = edt_fertilize.getText().toString();
                        String brand_name = edt_brand_name.getText().toString();
                        String str_quantity = txt_quantity.getText().toString();
                        String str_unit = txt_unit.getText().toString();
                        String str_crop = edt_crop.getText().toString();

                        String str_land = edt_land.getText().toString();
                        // Example: with an account land of 2.0 and a form land of "2.5", the alert
                        // is shown and the method returns before the row is added.
                        if (Double.parseDouble(str_land) > Double.parseDouble(str_LandInHectare)) {
                            CommonFunctions.AlertBox("आपके अकाउंट में "+str_LandInHectare+" हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए खाद की मांग न करे",getActivity());
                            return;
                        }

                        PostFertilizeDto postFertilizeDto = new PostFertilizeDto();
                        postFertilizeDto.setFertilizerName(fertilize_name);
                        postFertilizeDto.setBrandName(brand_name);
                        postFertilizeDto.setFertilizerId(fertilizeId);
                        postFertilizeDto.setBrandId(brandId);
                        postFertilizeDto.setUnit(str_unit);
                        postFertilizeDto.setQuantity(str_quantity);
                        postFertilizeDto.setCropName(str_crop);
                        postFertilizeDto.setCropId(cropId);
                        postFertilizeDto.setLandInHectare(str_land);

                        // The row joins the static list before the request is sent. If the upload
                        // fails, the row stays, and the next Continue takes the list path.
                        fertilizeDataList.add(postFertilizeDto);

                        JSONObject jsonObjectParent = new JSONObject();
                        jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                        jsonObjectParent.put("Comment", "");

                        JSONArray jsonArray = new JSONArray();

                        Log.e("fertilizeDataListSIZE>>>>>", "" + fertilizeDataList.size());

                        for (int k = 0; k < fertilizeDataList.size(); k++) {
                            JSONObject jsonObjectItem = new JSONObject();

                            jsonObjectItem.put("FertilizerId", fertilizeDataList.get(k).getFertilizerId());
                            jsonObjectItem.put("BrandId", fertilizeDataList.get(k).getBrandId());
                            jsonObjectItem.put("CropId", fertilizeDataList.get(k).getCropId());
                            jsonObjectItem.put("LandInHectare", fertilizeDataList.get(k).getLandInHectare());
                            jsonObjectItem.put("Quantity", fertilizeDataList.get(k).getQuantity());
                            jsonObjectItem.put("Unit", fertilizeDataList.get(k).getUnit());

                            jsonArray.put(jsonObjectItem);
                        }
                        jsonObjectParent.put("FertilizerRequestMappingMdl", jsonArray);

                        Log.e("jsonObjectParent", jsonObjectParent + "...");

                        CallSearchWebService(jsonObjectParent);

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Close clears the form and ends any edit in progress; the rows already added stay as they
        // are.
        if(v.getId() == R.id.btn_close){
            edit = false;
            edt_fertilize.setText("");
            txt_quantity.setText("");
            edt_brand_name.setText("");
            txt_unit.setText("KG");
            edt_crop.setText("");
            edt_land.setText("");

        }
        // Add turns the validated form into a row, appends it or replaces the one being edited,
        // redraws the list and clears the form.
        if (v.getId() == R.id.btn_add) {

            if (checkValidation()) {
                String fertilize_name = edt_fertilize.getText().toString();
                String brand_name = edt_brand_name.getText().toString();
                String str_quantity = txt_quantity.getText().toString();
                String str_unit = txt_unit.getText().toString();
                String str_crop = edt_crop.getText().toString();

                String str_land = edt_land.getText().toString();

                // The quantity is copied as it is shown in the field, that is, as last computed
                // from land × rate.
                PostFertilizeDto postFertilizeDto = new PostFertilizeDto();
                postFertilizeDto.setFertilizerName(fertilize_name);
                postFertilizeDto.setBrandName(brand_name);
                postFertilizeDto.setFertilizerId(fertilizeId);
                postFertilizeDto.setBrandId(brandId);
                postFertilizeDto.setUnit(str_unit);
                postFertilizeDto.setQuantity(str_quantity);
                postFertilizeDto.setCropName(str_crop);
                postFertilizeDto.setCropId(cropId);
                postFertilizeDto.setLandInHectare(str_land);

                if (edit) {
                    // Removing and then inserting at the same index keeps the row in its place in
                    // the list.
                    fertilizeDataList.remove(editPosition);
                    fertilizeDataList.add(editPosition, postFertilizeDto);
                    edit = false;
                } else {
                    fertilizeDataList.add(postFertilizeDto);
                }

                showItemViews();

                edt_fertilize.setText("");
                edt_brand_name.setText("");
                edt_crop.setText("");
                txt_quantity.setText("");
                txt_unit.setText("KG");
                // Clearing the land fires the watcher, which also clears the quantity.
                edt_land.setText("");



            }
        }

    }

    /**
     * Rebuilds the whole row list from fertilizeDataList on each call, with 1-based serial
     * numbers.
     */
    public void showItemViews() {
        ll_donate_list.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);


        for (int i = 0; i < fertilizeDataList.size(); i++) {

            // Each row is inflated from donate_item and filled from the stored row at the same
            // index.
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.donate_item, null);
            TextView txt_sl_no = (TextView) rowView.findViewById(R.id.txt_serial_no);
            TextView text_fet_name = (TextView) rowView.findViewById(R.id.text_fet_name);
            TextView text_brand_name = (TextView) rowView.findViewById(R.id.text_brand_name);
            TextView text_quantity = (TextView) rowView.findViewById(R.id.text_quantity);
            TextView text_unit = (TextView) rowView.findViewById(R.id.text_unit);
            TextView txt_edit = (TextView) rowView.findViewById(R.id.txt_edit);
            TextView txt_delete = (TextView) rowView.findViewById(R.id.txt_delete);
            TextView text_crop_name = (TextView) rowView.findViewById(R.id.text_crop_name);
            TextView text_land_hac = (TextView) rowView.findViewById(R.id.text_land_hac);

            txt_sl_no.setText((i + 1) + "." + " ");

            // Each row's edit and delete listeners capture the index it had when drawn. Every
            // change to the list redraws all rows, so these indices stay current.
            final int finalI = i;
            txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog(finalI);

                }
            });
            txt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    editItemMethod(finalI);
                }
            });
            text_fet_name.setText(fertilizeDataList.get(i).getFertilizerName());
            text_brand_name.setText(fertilizeDataList.get(i).getBrandName());
            text_quantity.setText(fertilizeDataList.get(i).getQuantity());
            text_unit.setText(fertilizeDataList.get(i).getUnit());
            text_crop_name.setText(fertilizeDataList.get(i).getCropName());
            text_land_hac.setText(fertilizeDataList.get(i).getLandInHectare());

            ll_donate_list.addView(rowView);


        }
    }
    /**
     * Loads a stored row into the form and enters edit mode. The next Add then writes the form
     * back over that row.
     */
    public void editItemMethod(int position) {
        edit = true;
        editPosition = position;
        // The land set below recomputes the quantity, so the row's own per-hectare rate comes back first.
        for (fertilizeDataDto item : fertilizeDataDtoList)
            if (item.getFertilizerId() == fertilizeDataList.get(position).getFertilizerId()) fertilizeHec = item.getKGQuantityPerHectare();
        edt_fertilize.setText(fertilizeDataList.get(position).getFertilizerName());
        // This quantity is overwritten when the land is set below, unless the watcher's parse
        // throws.
        txt_quantity.setText(fertilizeDataList.get(position).getQuantity());
        txt_unit.setText(fertilizeDataList.get(position).getUnit());
        edt_brand_name.setText(fertilizeDataList.get(position).getBrandName());
        edt_crop.setText(fertilizeDataList.get(position).getCropName());
        // Setting the land fires the watcher, so the quantity becomes land × fertilizeHec. If no
        // rate was found, the previous fertilizeHec is used for the calculation.
        edt_land.setText(fertilizeDataList.get(position).getLandInHectare());

        // The ids are restored from the row, so Add keeps them even if no picker is opened again.
        fertilizeId = fertilizeDataList.get(position).getFertilizerId();
        brandId = fertilizeDataList.get(position).getBrandId();
        cropId = fertilizeDataList.get(position).getCropId();

    }
    /**
     * Asks for confirmation before deleting the row at pos. Yes removes the row and redraws the
     * list, and No only closes the dialog.
     */
    public void alertDialog(final int pos) {
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.activity_logout_dialog);
        alertDialog.show();// Display dialog
        TextView txt_des = (TextView) alertDialog.findViewById(R.id.txt_des);
        txt_des.setText("क्या आप वास्तव में इस खाद को हटाना चाहते हैं");
        Button btn_logout_yes = (Button) alertDialog.findViewById(R.id.btn_logout_yes);
        Button btn_logout_no = (Button) alertDialog.findViewById(R.id.btn_logout_no);

        btn_logout_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();


                fertilizeDataList.remove(pos);
                // An edit in progress follows its row, and ends when that row is deleted.
                if (pos == editPosition) {
                    edit = false;
                } else if (pos < editPosition) {
                    editPosition--;
                }
                Log.e("donateItemListDtos", "" + fertilizeDataList.size());

                // The redraw renumbers the rows and rebinds each listener to its new index.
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
     * Checks fertilizer, brand, crop and land in that order. The first empty field gets focus and
     * a snackbar message, and the method returns false. Quantity and unit are not checked, and
     * land is only checked for being non-empty.
     */
    public boolean checkValidation() {

        if (edt_fertilize.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "खाद का नाम दर्ज करे ";
            edt_fertilize.requestFocus();

            CommonFunctions.ShowSnackBar(getActivity(), msg);

            return false;
        } else if (edt_brand_name.getText().toString().trim().equalsIgnoreCase("")) {

            msg = "ब्रांड का नाम दर्ज करे ";
            edt_brand_name.requestFocus();

            CommonFunctions.ShowSnackBar(getActivity(), msg);
            return false;
        }
        else if (edt_crop.getText().toString().trim().equalsIgnoreCase("")) {

            msg = "फसल का नाम दर्ज करे ";
            edt_crop.requestFocus();

            CommonFunctions.ShowSnackBar(getActivity(), msg);
            return false;
        }
        else if (edt_land.getText().toString().trim().equalsIgnoreCase("")) {

            msg = "भूमि का रकबा दर्ज करे ";
            edt_land.requestFocus();

            CommonFunctions.ShowSnackBar(getActivity(), msg);
            return false;
        }


        return true;
    }
    /**
     * Shows a picker with the single entry KG, which is written into the unit field. This dialog
     * has no cancel icon handler.
     */
    private void ShowUnitDialog(String headerName) {
        Log.e("in dialog", "yes");
        spinnerDialogUnit = new Dialog(getActivity());
        spinnerDialogUnit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogUnit.setContentView(R.layout.list_dialog);
        spinnerDialogUnit.show();// Display dialog
        // get a reference to the already created list in your XML file
        ListView listVieww = (ListView) spinnerDialogUnit.findViewById(R.id.spinneritemlist);
        TextView txt_header = (TextView) spinnerDialogUnit.findViewById(R.id.txtdialogtitle);
        txt_header.setText(headerName);
        // Initialize array adapter once


        final ArrayList<String> unitArrayList = new ArrayList<>();
        // KG is the only unit offered.
        unitArrayList.add("KG");

        listVieww.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, unitArrayList));
        listVieww.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                spinnerDialogUnit.dismiss();

                try {
                    txt_unit.setText("" + unitArrayList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts the request JSON to UrlUtil.Add_FertilizerRequest through Volley while pg1 is shown.
     * When Result is "True", the stored rows are cleared and the user is sent to the dashboard.
     * Otherwise the server's message is shown.
     */
    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            if (pg1 == null) {
                pg1 = new ProgressDialog(getActivity());
            }

            pg1.setCancelable(false);
            pg1.setMessage(" Please Wait...");

            Log.e("jsonObject>>>>>>", "" + jsonObject);

            // JsonObjectRequest sends the object as the JSON body and parses the reply as a JSON
            // object.
            JsonRequest<JSONObject> jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                    UrlUtil.Add_FertilizerRequest, jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("AddCoronaSurveyFamily reponse", response.toString());
                            try {
                                if (response != null) {

                                    String result = response.optString("Result");
                                    // On a rejection, the text shown to the user comes from the
                                    // "Success" field of the reply.
                                    String responsemsg = response.optString("Success");
                                    Log.e("result", result);

                                    // Result must equal "True" exactly. Any other value keeps the
                                    // rows, so the user can submit again.
                                    if (result.equals("True")) {
                                        // The sent rows are dropped, so the screen opened again starts empty.
                                        fertilizeDataList.clear();
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Information!")
                                                .setMessage(" आपका रिकॉर्ड सर्वर पर अपलोड हो गया है")
                                                .setPositiveButton("ठीक है ", new DialogInterface.OnClickListener()
                                                {
                                                    public void onClick(DialogInterface dialog, int whichButton)
                                                    {
                                                        Intent intent = new Intent(getActivity(), DashBoardActivity.class);
                                                        startActivity(intent);
                                                        // Finishing the host activity ends this screen.
                                                        getActivity().finish();

                                                    }})
                                                .show();

                                    } else {
                                        getActivity().getWindow().setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        // The server's message is shown in a box, and the rows
                                        // stay as they were.
                                        CommonFunctions.AboutBox(responsemsg, getActivity());
                                    }
                                }
                                if (pg1 != null) {
                                    pg1.dismiss();
                                }
                            } catch (Exception e) {
                                Log.e("Exception", "Exception  " + e.toString());

                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            // On a network or HTTP error the error is logged and pg1 is dismissed.
                            // No message is shown, and the stored rows are kept.
                            Log.e("onErrorResponse", "  " + error);
                            if (pg1 != null) {
                                pg1.dismiss();
                            }
                        }
                    });

            try {
                // A failure to show the progress dialog is caught, so the request is still queued.
                pg1.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
            // A 60-second timeout, because the upload may take longer than the default timeout,
            // and no retry, so a request the server took is not sent twice.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The request goes onto the app-wide Volley queue, which delivers its listeners on the
            // main thread.
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
