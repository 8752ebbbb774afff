/*
 * Collects a user's seed request as a list of rows and uploads it to the server. The user picks a
 * seed, then a brand of that seed, then a crop, each from a list fetched by Retrofit and shown in
 * a dialog, and types a land area; the quantity is land times the seed's per-hectare rate. Add
 * puts the form into the static seedDataList, whose rows can be edited or deleted, and Continue
 * checks the land total against the profile read at start. It then posts every row as one JSON
 * body through Volley, and a success clears the list and opens the dashboard.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
 * All clickable views of the form send their clicks to the single onClick below, which picks the
 * action by view id.
 */
public class AddSeedFragment extends Fragment implements View.OnClickListener {

    EditText edt_fertilize, edt_brand_name, edt_crop, edt_land;
    EditText edt_name, edt_mobile_no;
    LinearLayout ll_donate_list;
    Button btn_close, btn_add, btn_continue;
    /**
     * One progress dialog per request kind: seed list, final upload, crop list and brand list.
     * Each is created on first use and reused after that.
     */
    ProgressDialog pg, pg1, pgCrop, pgBrand;
    LayoutInflater inflater;
    EditText txt_quantity, txt_unit;
    Dialog alertDialog;
    ApiInterface apiInterface;
    /**
     * Ids of the current seed, brand and crop picks, where 0 means nothing is picked. The brand
     * picker checks fertilizeId for 0 before it fetches anything.
     */
    int fertilizeId = 0, brandId = 0, cropId = 0;
    Dialog spinnerDialogBrand, spinnerDialogFertilize, spinnerDialogUnit, spinnerDialogCrop;


    /**
     * Static, so the rows outlive this fragment instance and any new instance shows the same list.
     * The whole list is emptied only after a successful upload; single rows leave it through
     * delete or edit.
     */
    public static ArrayList<PostFertilizeDto> seedDataList = new ArrayList<>();
    /**
     * Kilograms per hectare of the picked seed, kept as text. While it is empty,
     * Double.parseDouble throws in the quantity steps, the exception is caught, and the quantity
     * field keeps its old text.
     */
    String fertilizeHec = "";

    /**
     * Each list is cleared and refilled by its Get…Service call, then read by the matching
     * Show…Dialog. A dialog's row position indexes straight into the list.
     */
    List<fertilizeDataDto> fertilizeDataDtoList = new ArrayList<>();
    List<BrandDto.DTList> brandDataDtoList = new ArrayList<>();
    List<CropDto.DTList> cropList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_add_seed, container, false);

        // Retrofit client for the three list lookups. The final upload goes through Volley
        // instead.
        apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The stored login response is a JSON array string, and its first object holds the user's
        // profile.
        String logInResponse = SharedPreferencesUtil.getSharedPrefer(getActivity(), SharedPreferencesUtil.LogIn_Response);

        try {

            // If the text is not a valid array, the str_ fields keep their "" defaults. getString
            // throws on a missing key, so any field read after a missing key also stays "".
            JSONArray jsonArrayResponseArray = new JSONArray(logInResponse);
            JSONObject jsonObjectResponse = jsonArrayResponseArray.getJSONObject(0);
            str_usertype = jsonObjectResponse.getString("Role");
            str_user_name = jsonObjectResponse.getString("Name");
            str_userid = jsonObjectResponse.getString("UserId");
            str_mobilenumber = jsonObjectResponse.getString("MobileNumber");

            str_emailid = jsonObjectResponse.getString("EmailId");
            str_address = jsonObjectResponse.getString("Address");
            str_VillageName = jsonObjectResponse.getString("VillageName");
            str_AadharNumber = jsonObjectResponse.getString("AadharNumber");
            str_FatherName = jsonObjectResponse.getString("FatherName");
            str_AccountNumber = jsonObjectResponse.getString("AccountNumber");
            // Registered land area, used as the upper limit for requested land when Continue is
            // pressed.
            str_LandInHectare = jsonObjectResponse.getString("LandInHectare");

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs after the profile fields are read, because initialize copies the name and mobile
        // number into the form.
        initialize(v);
        return v;
    }


    /**
     * Binds the form views and attaches the click listeners and the land watcher. The name and
     * mobile fields get their text here, once.
     */
    private void initialize(View v) {
        ll_donate_list = v.findViewById(R.id.ll_donate_list);
        edt_name = v.findViewById(R.id.edt_name);
        edt_mobile_no = v.findViewById(R.id.edt_mobile_no);

        edt_fertilize = v.findViewById(R.id.edt_fertilize);
        edt_brand_name = v.findViewById(R.id.edt_brand_name);
        edt_crop = v.findViewById(R.id.edt_crop);
        edt_land = v.findViewById(R.id.edt_land);

        txt_quantity = v.findViewById(R.id.txt_quantity);
        txt_unit = v.findViewById(R.id.txt_unit);

        edt_name.setText(str_user_name);
        edt_mobile_no.setText(str_mobilenumber);

        // The seed, brand and crop fields act as buttons that open pickers, so their text is only
        // set by the dialogs, editItemMethod or resets.
        edt_fertilize.setOnClickListener(this);
        edt_brand_name.setOnClickListener(this);
        edt_crop.setOnClickListener(this);

        // Recomputes the quantity on every change to the land text.
        edt_land.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Kept in a field so ShowFertilizeDialog can recompute the quantity when a seed is
                // picked after the land is typed.
                str_bhumi_value = editable.toString().trim();
                Log.e("str_bhumi_value", str_bhumi_value);
                double total = 0.0;
                try {
                    // An empty field clears the quantity. Otherwise land times rate, for example
                    // land "2.5" and rate "40" give 100.0. Text that does not parse, such as "."
                    // or a blank-only entry, throws; the exception is caught and the quantity
                    // keeps its previous text.
                    if (editable.length() == 0) {
                        txt_quantity.setText("");
                    } else {
                        total = Double.parseDouble(str_bhumi_value) * Double.parseDouble(fertilizeHec);
                        txt_quantity.setText("" + total);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Default unit. The close and add handlers set it back to this value too.
        txt_unit.setText("KG");

        btn_close = v.findViewById(R.id.btn_close);
        btn_add = v.findViewById(R.id.btn_add);
        btn_continue = v.findViewById(R.id.btn_continue);


        btn_close.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_continue.setOnClickListener(this);

    }

    /**
     * Fetches the brands of the picked seed and opens the brand dialog once they arrive. A non-200
     * status or a network failure only dismisses the progress dialog.
     */
    private void GetBrandService() {

        if (pgBrand == null) {
            pgBrand = new ProgressDialog(getActivity());
        }
        pgBrand.setCancelable(false);
        pgBrand.setMessage("Please Wait...");
        pgBrand.show();

        // The brand list is filtered by the seed id, so onClick calls this only after a seed is
        // picked.
        Call<ResponseBody> call = apiInterface.GetBrand(fertilizeId);
        Log.e("url getstate...", "" + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                if (response.code() == 200) {

                    // Cleared before refilling, so opening the picker again does not duplicate
                    // entries.
                    brandDataDtoList.clear();

                    if (pgBrand != null) {
                        pgBrand.dismiss();
                    }

                    Log.e("body...", "null");

                    try {
                        // The body stream can be read only once, so it is read into a string and
                        // parsed from there.
                        String responseString = response.body().string();
                        Log.e("Forgot Password Response>>>", responseString + "<<<");

                        JSONObject jsonObjectMain = new JSONObject(responseString);
                        String result = jsonObjectMain.optString("Result");
                        Log.e("result", result);

                        // Only the exact text "True" counts as success. A missing Result gives ""
                        // from optString and takes the else branch, which only hides the keyboard
                        // and opens no dialog.
                        if (result.equals("True")) {

                            String jsonArray = jsonObjectMain.getJSONArray("DTList").toString();
                            Log.e(" jsonArray", "" + jsonObjectMain.getJSONArray("DTList"));
                            Gson gson = new Gson();

                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson can build BrandDto.DTList objects instead of maps.
                            List<BrandDto.DTList> brandDtoList = gson.fromJson(jsonArray, new TypeToken<List<BrandDto.DTList>>() {
                            }.getType());

                            brandDataDtoList.addAll(brandDtoList);
                            Log.e("brandDataDtoList size", String.valueOf(brandDataDtoList.size()));

                            // The dialog opens only here, after the list is filled, so it never
                            // shows stale or partial data from this call.
                            ShowBrandDialog("ब्रांड का चयन करे ");

                        } else {
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
     * Fetches the seed list, using "Seed" as the filter and an empty second argument, and opens
     * the seed dialog. It handles the response, errors and the progress dialog the same way as
     * GetBrandService.
     */
    private void GetFertilizeService() {

        if (pg == null) {
            pg = new ProgressDialog(getActivity());
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        Call<ResponseBody> call = apiInterface.GetFertilizerByFilter("Seed", "");
        Log.e("url getstate...", "" + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                if (response.code() == 200) {

                    // Cleared before refilling, so repeated opens do not duplicate seeds.
                    fertilizeDataDtoList.clear();

                    if (pg != null) {
                        pg.dismiss();
                    }

                    Log.e("body...", "null");

                    try {
                        String responseString = response.body().string();
                        Log.e("Forgot Password Response>>>", responseString + "<<<");

                        JSONObject jsonObjectMain = new JSONObject(responseString);
                        String result = jsonObjectMain.optString("Result");
                        Log.e("result", result);

                        // Any Result other than "True" shows no dialog and leaves
                        // fertilizeDataDtoList empty.
                        if (result.equals("True")) {

                            String jsonArray = jsonObjectMain.getJSONArray("DTList").toString();
                            Log.e(" jsonArray", "" + jsonObjectMain.getJSONArray("DTList"));

                            Gson gson = new Gson();

                            // Each parsed seed carries the id, the display name and the
                            // per-hectare rate read by ShowFertilizeDialog and editItemMethod.
                            List<fertilizeDataDto> fertilizeDtoList = gson.fromJson(jsonArray, new TypeToken<List<fertilizeDataDto>>() {
                            }.getType());

                            fertilizeDataDtoList.addAll(fertilizeDtoList);
                            Log.e("fertilizeDataDtoList size", String.valueOf(fertilizeDataDtoList.size()));

                            ShowFertilizeDialog("बीज का चयन करे ");

                        } else {
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
     * Fetches the crop list with an empty filter argument and opens the crop dialog. It handles
     * responses and errors the same way as the other two lookups.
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
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                if (response.code() == 200) {

                    // Cleared before refilling, so repeated opens do not duplicate crops.
                    cropList.clear();

                    if (pgCrop != null) {
                        pgCrop.dismiss();
                    }

                    Log.e("body...", "null");

                    try {
                        String responseString = response.body().string();
                        Log.e("Forgot Password Response>>>", responseString + "<<<");

                        JSONObject jsonObjectMain = new JSONObject(responseString);
                        String result = jsonObjectMain.optString("Result");
                        Log.e("result", result);

                        if (result.equals("True")) {

                            String jsonArray = jsonObjectMain.getJSONArray("DTList").toString();
                            Log.e(" jsonArray", "" + jsonObjectMain.getJSONArray("DTList"));
                            Gson gson = new Gson();

                            // Parsed into CropDto.DTList objects that supply the crop id and
                            // display name.
                            List<CropDto.DTList> cropDtoList = gson.fromJson(jsonArray, new TypeToken<List<CropDto.DTList>>() {
                            }.getType());

                            cropList.addAll(cropDtoList);
                            Log.e("cropList size", String.valueOf(cropList.size()));

                            ShowCropDialog("फसल का चयन करे ");

                        } else {
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
     * Builds a new title-less dialog on each call, with the shared list layout, to pick one brand.
     */
    private void ShowBrandDialog(String title) {
        Log.e("in dialog", "yesssss");
        spinnerDialogBrand = new Dialog(getActivity());
        spinnerDialogBrand.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogBrand.setContentView(R.layout.list_dialog);
        spinnerDialogBrand.show();

        ListView listView = spinnerDialogBrand.findViewById(R.id.spinneritemlist);
        final TextView txt_title = spinnerDialogBrand.findViewById(R.id.txtdialogtitle);
        txt_title.setText(title);

        final ImageView ll_cancel = spinnerDialogBrand.findViewById(R.id.ll_cancel);

        // Cancelling means no brand: the id goes back to 0 and the text is cleared, so
        // checkValidation blocks Add until a brand is picked again.
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandId = 0;
                edt_brand_name.setText("");
                spinnerDialogBrand.dismiss();
            }
        });

        // List of display names, built in the same order as brandDataDtoList.
        final ArrayList<String> brandlist = new ArrayList<>();

        for (int i = 0; i < brandDataDtoList.size(); i++) {

            brandlist.add(brandDataDtoList.get(i).getBrandName());

        }

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, brandlist);
        listView.setAdapter(adapter);


        // Position i indexes both brandlist and brandDataDtoList, because brandlist was built from
        // that list in order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Dismissed before the selection is stored, so the dialog closes even if the
                // lookup below throws.
                spinnerDialogBrand.dismiss();
                try {

                    brandId = brandDataDtoList.get(i).getBrandId();
                    edt_brand_name.setText(brandlist.get(i));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new dialog to pick one seed. A pick sets the seed id and rate and recomputes the
     * quantity from the land already typed.
     */
    private void ShowFertilizeDialog(String title) {
        Log.e("in dialog", "yesssss");
        spinnerDialogFertilize = new Dialog(getActivity());
        spinnerDialogFertilize.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogFertilize.setContentView(R.layout.list_dialog);
        spinnerDialogFertilize.show();


        ListView listView = spinnerDialogFertilize.findViewById(R.id.spinneritemlist);
        final TextView txt_title = spinnerDialogFertilize.findViewById(R.id.txtdialogtitle);
        txt_title.setText(title);

        final ImageView ll_cancel = spinnerDialogFertilize.findViewById(R.id.ll_cancel);

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the seed and its brand, since brands depend on the seed.
                fertilizeId = 0;
                brandId = 0;
                edt_brand_name.setText("");
                edt_fertilize.setText("");
                spinnerDialogFertilize.dismiss();
            }
        });

        // List of display names, built in the same order as fertilizeDataDtoList.
        final ArrayList<String> felitizeList = new ArrayList<>();

        for (int i = 0; i < fertilizeDataDtoList.size(); i++) {

            felitizeList.add(fertilizeDataDtoList.get(i).getFertilizer());

        }

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, felitizeList);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                spinnerDialogFertilize.dismiss();
                // A fresh total for this pick. It only reaches the quantity field if both parses
                // below succeed.
                double total = 0.0;
                try {
                    // Brands belong to one item, so a brand picked for another item is dropped.
                    if (fertilizeId != fertilizeDataDtoList.get(i).getFertilizerId()) {
                        brandId = 0;
                        edt_brand_name.setText("");
                    }
                    // Set after the comparison above, which needs the previous id to tell whether
                    // the seed changed.
                    fertilizeId = fertilizeDataDtoList.get(i).getFertilizerId();
                    // Rate saved for the land watcher, so later land edits use this seed's rate.
                    fertilizeHec = fertilizeDataDtoList.get(i).getKGQuantityPerHectare();
                    edt_fertilize.setText(felitizeList.get(i));

                    // Uses the last land text seen by the watcher. If no land is typed yet,
                    // parseDouble("") throws after the seed name is set; the catch leaves the
                    // quantity as it was.
                    total = Double.parseDouble(str_bhumi_value) * Double.parseDouble(fertilizeHec);
                    txt_quantity.setText("" + total);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new dialog to pick one crop. The crop id it stores is the key used to group rows in
     * the land check on Continue.
     */
    private void ShowCropDialog(String title) {
        Log.e("in dialog", "yesssss");
        spinnerDialogCrop = new Dialog(getActivity());
        spinnerDialogCrop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogCrop.setContentView(R.layout.list_dialog);
        spinnerDialogCrop.show();

        ListView listView = spinnerDialogCrop.findViewById(R.id.spinneritemlist);
        final TextView txt_title = spinnerDialogCrop.findViewById(R.id.txtdialogtitle);
        txt_title.setText(title);

        final ImageView ll_cancel = spinnerDialogCrop.findViewById(R.id.ll_cancel);

        // Cancelling clears the crop, so checkValidation rejects the form until a crop is picked
        // again.
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropId = 0;
                edt_crop.setText("");
                spinnerDialogCrop.dismiss();
            }
        });

        // List of display names, built in the same order as cropList.
        final ArrayList<String> cropArrayList = new ArrayList<>();

        for (int i = 0; i < cropList.size(); i++) {

            cropArrayList.add(cropList.get(i).getCropName());

        }

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, cropArrayList);
        listView.setAdapter(adapter);


        // Position i indexes both cropArrayList and cropList, as they share order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                spinnerDialogCrop.dismiss();

                try {

                    cropId = cropList.get(i).getCropId();
                    edt_crop.setText(cropArrayList.get(i));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Independent if blocks compare the view id one after another. Each view id matches at most
     * one block, so one click runs one action.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.edt_fertilize) {
            // Each picker checks connectivity before starting its request, and shows an alert
            // instead when offline.
            if (CommonFunctions.haveInternet(getActivity())) {
                GetFertilizeService();
            } else {
                CommonFunctions.AlertBox("Please check internet connection", getActivity());
            }
        }
        if (v.getId() == R.id.edt_brand_name) {
            if (CommonFunctions.haveInternet(getActivity())) {

                // Brands depend on the seed, so the brand picker shows an alert rather than
                // fetching while fertilizeId is 0.
                if (fertilizeId == 0) {
                    CommonFunctions.AlertBox("पहले बीज का नाम दर्ज करे ", getActivity());
                } else {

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


        if (v.getId() == R.id.txt_unit) {
            ShowUnitDialog("ईकाई का चयन करे ");
        }

        // Continue sends either the rows already added or, when none exist, the form itself as the
        // single row.
        if (v.getId() == R.id.btn_continue) {

            try {

                // With rows already added, only the list is sent, and the land limit is checked
                // first. With no rows, the current form is validated, held to the same limit,
                // appended and sent.
                if (seedDataList.size() > 0) {

                    // Holds one row per crop id. It is seeded with the first row, so the loop
                    // below always has something to compare against.
                    ArrayList<PostFertilizeDto> seedDataPerCrop = new ArrayList<>();

                    seedDataPerCrop.add(seedDataList.get(0));

                    for (int i = 0; i < seedDataList.size(); i++) {
                        // For i = 0 the first collected entry is that same row: the crop ids
                        // match, the land is not greater, and the loop breaks with nothing
                        // changed.
                        for (int o = 0; o < seedDataPerCrop.size(); o++) {

                            if (seedDataList.get(i).getCropId() == seedDataPerCrop.get(o).getCropId()) {

                                if (Double.parseDouble(seedDataList.get(i).getLandInHectare()) > Double.parseDouble(seedDataPerCrop.get(o).getLandInHectare())) {
                                    seedDataPerCrop.set(o, seedDataList.get(i));
                                }
                                // Stops at the first crop-id match, so a row is never also
                                // appended as a new crop.
                                break;

                            } else if (o == seedDataPerCrop.size() - 1) {

                                seedDataPerCrop.add(seedDataList.get(i));
                                break;

                            }
                        }
                    }

                    Log.e("seedDataPerCrop>>>>>", "" + seedDataPerCrop.size());
                    double applied_land = 0.0;
                    // Example: rows crop 1 at 1.0 ha, crop 2 at 1.5 ha and crop 1 at 0.5 ha keep
                    // 1.0 and 1.5, so applied_land is 2.5.
                    for (int i = 0; i < seedDataPerCrop.size(); i++) {
                        applied_land += Double.parseDouble(seedDataPerCrop.get(i).getLandInHectare());
                    }

                    Log.e("ddddddddd>>>>>", "" + applied_land);

                    // Entries are compared by crop id. An entry whose crop id differs from every
                    // collected one is appended; one with the same crop id and a larger land area
                    // takes that entry's place. The sum of the collected land areas is then
                    // checked against the account's registered land. For example, rows of crop 1
                    // at 1.5 ha and crop 1 at 2.0 ha, with the account at 3.0 ha, give 2.0 ha and
                    // pass.
                    if (applied_land > Double.parseDouble(str_LandInHectare)) {
                        CommonFunctions.AlertBox("आपके अकाउंट में " + str_LandInHectare + " हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए खाद की मांग न करे", getActivity());
                    } else {

                        // Body shape: UserId as a number, an empty Comment, and
                        // FertilizerRequestMappingMdl as an array with one object per row.
                        JSONObject jsonObjectParent = new JSONObject();

                        // A profile UserId that does not parse as an int throws here. The outer
                        // catch ends the click with nothing sent.
                        jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                        jsonObjectParent.put("Comment", "");

                        JSONArray arrayFertilizerRequestMappingMdl = new JSONArray();

                        Log.e("seedDataListSIZE>>>>>", "" + seedDataList.size());

                        // Every row in seedDataList goes into the array, not only the per-crop
                        // entries used for the land check.
                        for (int i = 0; i < seedDataList.size(); i++) {

                            JSONObject jsonObjectItem = new JSONObject();

                            jsonObjectItem.put("FertilizerId", seedDataList.get(i).getFertilizerId());
                            jsonObjectItem.put("BrandId", seedDataList.get(i).getBrandId());
                            jsonObjectItem.put("CropId", seedDataList.get(i).getCropId());
                            // Land and quantity go out as the strings kept in the row, for example
                            // "2.5" and "100.0".
                            jsonObjectItem.put("LandInHectare", seedDataList.get(i).getLandInHectare());
                            jsonObjectItem.put("Quantity", seedDataList.get(i).getQuantity());
                            jsonObjectItem.put("Unit", seedDataList.get(i).getUnit());
                            arrayFertilizerRequestMappingMdl.put(jsonObjectItem);
                        }

                        jsonObjectParent.put("FertilizerRequestMappingMdl", arrayFertilizerRequestMappingMdl);
                        Log.e("jsonObjectParent", jsonObjectParent + "...");
                        CallSearchWebService(jsonObjectParent);

                    }
                } else {
                    // No rows exist yet, so the form must pass validation to become the only row.
                    if (checkValidation()) {
                        String fertilizeName = edt_fertilize.getText().toString();
                        String brandName = edt_brand_name.getText().toString();
                        String quantity = txt_quantity.getText().toString();
                        String unit = txt_unit.getText().toString();
                        String crop = edt_crop.getText().toString();
                        String land = edt_land.getText().toString();
                        // With no other rows, this row's land is the whole total. It must not
                        // exceed the registered land, for example 4 ha against a registered 3 ha
                        // is refused before anything is added.
                        if (Double.parseDouble(land) > Double.parseDouble(str_LandInHectare)) {
                            CommonFunctions.AlertBox("आपके अकाउंट में " + str_LandInHectare + " हेक्टर भूमि का रकबा दर्ज है कृपया इससे अधिक भूमि के रकबे के लिए खाद की मांग न करे", getActivity());
                            return;
                        }

                        PostFertilizeDto donateItemListDto_end = new PostFertilizeDto();

                        donateItemListDto_end.setFertilizerName(fertilizeName);
                        donateItemListDto_end.setBrandName(brandName);
                        donateItemListDto_end.setFertilizerId(fertilizeId);
                        donateItemListDto_end.setBrandId(brandId);
                        donateItemListDto_end.setUnit(unit);
                        donateItemListDto_end.setQuantity(quantity);
                        donateItemListDto_end.setCropName(crop);
                        donateItemListDto_end.setCropId(cropId);
                        donateItemListDto_end.setLandInHectare(land);

                        // The row joins the shared list before the request. If the upload then
                        // fails, the row stays, and the next Continue takes the branch that sends
                        // the stored rows.
                        seedDataList.add(donateItemListDto_end);

                        JSONObject jsonObjectParent = new JSONObject();

                        jsonObjectParent.put("UserId", Integer.parseInt(str_userid));
                        jsonObjectParent.put("Comment", "");

                        JSONArray arrayFertilizerRequestMappingMdl = new JSONArray();

                        Log.e("seedDataListSIZE>>>>>", "" + seedDataList.size());

                        // The list holds just the row added above, so the array has one item.
                        for (int i = 0; i < seedDataList.size(); i++) {

                            JSONObject jsonObjectItem = new JSONObject();

                            jsonObjectItem.put("FertilizerId", seedDataList.get(i).getFertilizerId());
                            jsonObjectItem.put("BrandId", seedDataList.get(i).getBrandId());
                            jsonObjectItem.put("CropId", seedDataList.get(i).getCropId());
                            jsonObjectItem.put("LandInHectare", seedDataList.get(i).getLandInHectare());
                            jsonObjectItem.put("Quantity", seedDataList.get(i).getQuantity());
                            jsonObjectItem.put("Unit", seedDataList.get(i).getUnit());
                            arrayFertilizerRequestMappingMdl.put(jsonObjectItem);
                        }

                        jsonObjectParent.put("FertilizerRequestMappingMdl", arrayFertilizerRequestMappingMdl);

                        Log.e("jsonObjectParent", jsonObjectParent + "...");

                        // Returns at once. The result arrives in the Volley listeners inside
                        // CallSearchWebService.
                        CallSearchWebService(jsonObjectParent);


                    }
                }


            } catch (Exception e) {
                // Parse failures end here, for example land "." in the form or a stored land that
                // is not a number, and nothing is sent.
                e.printStackTrace();
            }


        }

        // Resets the form, restores the default unit and ends any edit in progress. The ids and
        // the rows already added are left untouched.
        if (v.getId() == R.id.btn_close) {
            edit = false;
            edt_fertilize.setText("");
            txt_quantity.setText("");
            edt_brand_name.setText("");
            txt_unit.setText("KG");

            edt_crop.setText("");
            edt_land.setText("");

        }
        // Add stores the validated form as a row, either replacing the row being edited or
        // appending a new one. The server is not contacted.
        if (v.getId() == R.id.btn_add) {


            if (checkValidation()) {

                String fertilizeName = edt_fertilize.getText().toString();
                String brandName = edt_brand_name.getText().toString();
                String quantity = txt_quantity.getText().toString();
                String unit = txt_unit.getText().toString();
                String crop = edt_crop.getText().toString();
                String land = edt_land.getText().toString();

                // The quantity is the text in the field. It may be empty if the rate or land could
                // not be parsed, since checkValidation does not look at it.
                PostFertilizeDto donateItemListDto_end = new PostFertilizeDto();

                donateItemListDto_end.setFertilizerName(fertilizeName);
                donateItemListDto_end.setBrandName(brandName);
                donateItemListDto_end.setFertilizerId(fertilizeId);
                donateItemListDto_end.setBrandId(brandId);
                donateItemListDto_end.setUnit(unit);
                donateItemListDto_end.setQuantity(quantity);
                donateItemListDto_end.setCropName(crop);
                donateItemListDto_end.setCropId(cropId);
                donateItemListDto_end.setLandInHectare(land);


                // Chooses between replacing the row loaded by editItemMethod and appending a new
                // one.
                if (edit) {
                    // editPosition was captured when editing began; a delete made in between
                    // moves it with its row.
                    seedDataList.remove(editPosition);
                    // Removing and then inserting at the same index keeps the row's place in the
                    // list and its serial number.
                    seedDataList.add(editPosition, donateItemListDto_end);
                    edit = false;
                } else {
                    seedDataList.add(donateItemListDto_end);
                }


                // Redraws the rows before the form is cleared. fertilizeId, brandId and cropId
                // keep their values, so the brand picker stays open for the last seed.
                showItemViews();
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
     * Rebuilds the whole row list from seedDataList on every call, so the display and each row's
     * captured index always match the list after an add, edit or delete.
     */
    public void showItemViews() {


        ll_donate_list.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < seedDataList.size(); i++) {


            // Inflated without a parent; addView below attaches each row to ll_donate_list.
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.donate_item_beej, null);


            TextView txt_serial_no = (TextView) view.findViewById(R.id.txt_serial_no);
            TextView txt_fet_name = (TextView) view.findViewById(R.id.text_fet_name);
            TextView txt_brand_name = (TextView) view.findViewById(R.id.text_brand_name);
            TextView txt_quantity = (TextView) view.findViewById(R.id.text_quantity);
            TextView txt_unit = (TextView) view.findViewById(R.id.text_unit);
            TextView txt_edit = (TextView) view.findViewById(R.id.txt_edit);
            TextView txt_delete = (TextView) view.findViewById(R.id.txt_delete);
            TextView txt_crop_name = (TextView) view.findViewById(R.id.text_crop_name);
            TextView txt_land = (TextView) view.findViewById(R.id.text_land_hac);


            // Serial numbers start at 1 while list positions start at 0. Row 0 shows "1. ".
            txt_serial_no.setText((i + 1) + ". ");

            // A per-row copy of the index for the listeners. It stays valid because any change to
            // the list is followed by a full redraw.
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


            // The name fields shown come from the texts stored in the row, not from the fetched
            // lists.
            txt_fet_name.setText(seedDataList.get(i).getFertilizerName());
            txt_brand_name.setText(seedDataList.get(i).getBrandName());
            txt_quantity.setText(seedDataList.get(i).getQuantity());
            txt_unit.setText(seedDataList.get(i).getUnit());
            txt_crop_name.setText(seedDataList.get(i).getCropName());
            txt_land.setText(seedDataList.get(i).getLandInHectare());

            ll_donate_list.addView(view);

        }

    }

    /**
     * Set by editItemMethod and cleared once btn_add stores the edited row, Close is pressed or
     * that row is deleted.
     */
    int editPosition;
    /**
     * True while the form holds a row loaded by editItemMethod. It decides whether Add replaces
     * that row or appends a new one.
     */
    boolean edit = false;

    /**
     * Copies row pos back into the form and restores its ids, so Add can write the changed row
     * back in place.
     */
    public void editItemMethod(int pos) {
        edit = true;
        editPosition = pos;
        // The land set below recomputes the quantity, so the row's own per-hectare rate comes back first.
        for (fertilizeDataDto item : fertilizeDataDtoList)
            if (item.getFertilizerId() == seedDataList.get(pos).getFertilizerId()) fertilizeHec = item.getKGQuantityPerHectare();
        // If fertilizeDataDtoList has no entry with the row's seed id, for example before any seed
        // fetch, fertilizeHec keeps its previous value.
        edt_fertilize.setText(seedDataList.get(pos).getFertilizerName());
        // The stored quantity is set first. The land set below fires the watcher, which overwrites
        // it with land times rate when both parse.
        txt_quantity.setText(seedDataList.get(pos).getQuantity());
        txt_unit.setText(seedDataList.get(pos).getUnit());
        edt_brand_name.setText(seedDataList.get(pos).getBrandName());
        edt_crop.setText(seedDataList.get(pos).getCropName());

        edt_land.setText(seedDataList.get(pos).getLandInHectare());
        // Ids are restored after the texts. A later Add then writes the same seed, brand and crop
        // ids unless the user picks new ones.
        fertilizeId = seedDataList.get(pos).getFertilizerId();
        brandId = seedDataList.get(pos).getBrandId();
        cropId = seedDataList.get(pos).getCropId();


    }

    /**
     * Shows a confirm dialog for deleting row pos. Only Yes changes the list; No just closes the
     * dialog.
     */
    public void alertDialog(final int pos) {
        alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.activity_logout_dialog);
        alertDialog.show();


        TextView txt_des = (TextView) alertDialog.findViewById(R.id.txt_des);
        txt_des.setText("क्या आप वास्तव में इस खाद को हटाना चाहते हैं");


        final Button btn_logout_yes = (Button) alertDialog.findViewById(R.id.btn_logout_yes);
        final Button btn_logout_no = (Button) alertDialog.findViewById(R.id.btn_logout_no);


        btn_logout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                alertDialog.dismiss();

                // Removes by index, so every later row moves up by one.
                seedDataList.remove(pos);
                // An edit in progress follows its row, and ends when that row is deleted.
                if (pos == editPosition) {
                    edit = false;
                } else if (pos < editPosition) {
                    editPosition--;
                }

                Log.e("donateItemListDtos", "" + seedDataList.size());


                // The redraw renumbers the rows and gives every row listener its new index.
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
     * Checks seed, brand, crop and land in that order and reports only the first empty one, with a
     * snackbar and focus on that field. Blank-only text counts as empty; numeric content and
     * quantity are not checked.
     */
    public boolean checkValidation() {
        boolean result = true;
        if (this.edt_fertilize.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "बीज का नाम दर्ज करे ";
            edt_fertilize.requestFocus();
            CommonFunctions.ShowSnackBar(getActivity(), msg);

            result = false;
        } else if (this.edt_brand_name.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "ब्रांड का नाम दर्ज करे ";
            edt_brand_name.requestFocus();
            CommonFunctions.ShowSnackBar(getActivity(), msg);

            result = false;
        } else if (this.edt_crop.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "फसल का नाम दर्ज करे ";
            edt_crop.requestFocus();
            CommonFunctions.ShowSnackBar(getActivity(), msg);

            result = false;
        } else if (this.edt_land.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "भूमि का रकबा दर्ज करे ";
            edt_land.requestFocus();
            CommonFunctions.ShowSnackBar(getActivity(), msg);

            result = false;
        }

        return result;
    }

    /**
     * Unit picker with a single fixed entry, so a pick can only set the unit to "KG".
     */
    private void ShowUnitDialog(String title) {
        Log.e("in dialog", "yes");
        spinnerDialogUnit = new Dialog(getActivity());
        spinnerDialogUnit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialogUnit.setContentView(R.layout.list_dialog);
        spinnerDialogUnit.show();

        ListView listView = spinnerDialogUnit.findViewById(R.id.spinneritemlist);
        final TextView txt_title = spinnerDialogUnit.findViewById(R.id.txtdialogtitle);
        txt_title.setText(title);


        final ArrayList<String> unitArrayList = new ArrayList<>();
        unitArrayList.add("KG");


        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, unitArrayList);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                spinnerDialogUnit.dismiss();
                try {

                    txt_unit.setText("" + unitArrayList.get(i));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Last validation message, overwritten by each failed check in checkValidation.
     */
    String msg = "";

    /**
     * Posts the built request body through Volley. On success it clears the rows and sends the
     * user to the dashboard; on a non-success result it shows the server's message.
     */
    private void CallSearchWebService(final JSONObject jsonObject) {

        try {

            if (pg1 == null) {
                pg1 = new ProgressDialog(getActivity());
            }
            pg1.setCancelable(false);
            pg1.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>", "" + jsonObject);

            JsonObjectRequest jsObjRequest;
            // POST to UrlUtil.Add_FertilizerRequest, with the JSON object as the body and a JSON
            // object expected back.
            jsObjRequest = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_FertilizerRequest, jsonObject,

                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("AddCoronaSurveyFamily reponse", response.toString());

                            try {

                                if (response != null) {

                                    // The same "True" check as the list lookups. The Success field
                                    // holds the message shown when the result is anything else.
                                    String status = response.optString("Result");

                                    String successMsg = response.optString("Success");
                                    Log.e("result", status);
                                    if (status.equals("True")) {
                                        // The sent rows are dropped, so the screen opened again starts empty.
                                        seedDataList.clear();

                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Information!")
                                                .setMessage(" आपका रिकॉर्ड सर्वर पर अपलोड हो गया है")
                                                .setPositiveButton("ठीक है ", new DialogInterface.OnClickListener() {


                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Finishing the host activity after starting the
                                                        // dashboard removes this screen from the back stack.
                                                        Intent intent = new Intent(getActivity(), DashBoardActivity.class);
                                                        startActivity(intent);
                                                        getActivity().finish();

                                                    }
                                                })
                                                .show();


                                    } else {
                                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        CommonFunctions.AboutBox(successMsg, getActivity());
                                    }
                                }

                                // Runs after either branch, so the progress dialog closes on both
                                // success and server-side rejection.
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
                            // Network errors, timeouts and non-2xx responses end here. They are
                            // logged, the progress dialog closes, and seedDataList is kept.
                            Log.e("onErrorResponse", "  " + error);

                            if (pg1 != null) {
                                pg1.dismiss();
                            }
                        }
                    });

            try {
                // Shown only after the request is built, so a failure while building it never
                // leaves a non-cancelable dialog open.
                pg1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Allows 60 seconds for the one attempt.
            int socketTimeout = 60000;
            // No retry, so the server does not receive the same request more than once.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // A timeout of 60000 ms with 0 retries. The backoff multiplier has no effect when no
            // retry happens.
            jsObjRequest.setRetryPolicy(policy);
            // Queued on the shared Volley queue, which runs the request off the main thread and
            // calls the listeners back on it.
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Profile values from the login response, all "" until parsed. str_bhumi_value is not a
     * profile value; it holds the land text typed in this form.
     */
    String str_user_name = "", str_userid = "", str_mobilenumber = "", str_emailid = "",
            str_address = "", str_usertype = "", str_VillageName = "", str_AadharNumber = "", str_FatherName = "",
            str_AccountNumber = "", str_LandInHectare = "", str_bhumi_value = "";
}
