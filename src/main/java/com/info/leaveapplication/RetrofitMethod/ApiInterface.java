/*
 * Declares the Retrofit endpoints for a backend that serves crop and fertilizer lookups, DPF
 * requests, login and leave handling. Every call returns a raw ResponseBody, so each caller must
 * parse the payload itself. GET parameters are added to the URL as query pairs under the names
 * given here.
 */
package com.info.leaveapplication.RetrofitMethod;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("GetCrop")
    Call<ResponseBody> GetCrop(@Query("CropType") String CropType);

    @GET("GetFertilizerByFilter")
    Call<ResponseBody> GetFertilizerByFilter(@Query("Type") String Type, @Query("CropType") String CropType);

    @GET("GetCompanyMaster")
    Call<ResponseBody> GetCompanyMaster();

    /**
     * The fertilizer id from a GetFertilizerByFilter result is sent as an int query value to list
     * that fertilizer's brands.
     */
    @GET("GetBrand")
    Call<ResponseBody> GetBrand(@Query("FertilizerId") int FertilizerId);

    @GET("GetRequestPercentage")
    Call<ResponseBody> GetRequestPercentage();

    @GET("GetFertilizerRequestMapping")
    Call<ResponseBody> GetFertilizerRequestMapping(@Query("FertilizerRequestId") int FertilizerRequestId);

    /**
     * Retrofit requires multipart bodies to be marked Multipart; the model goes in the part named
     * DPFRequestMdl, while each file part carries its own name and filename because a List of
     * MultipartBody.Part must be left unnamed.
     */
    @Multipart
    @POST("AddDPFRequest")
    Call<ResponseBody> AddDPFRequest(@Part("DPFRequestMdl") RequestBody dpfRequestMdl,
                                     @Part List<MultipartBody.Part> file);

    @GET("GetLogin")
    Call<ResponseBody> GetLogin(@Query("UniqueCode") String UniqueCode,
                                @Query("Password") String Password);

    /**
     * The search model travels as one string query value, which Retrofit URL-encodes.
     */
    @GET("GetLeaveRequest")
    Call<ResponseBody> GetLeaveRequest(@Query("LeaveRequestSearchMdl") String LeaveRequestSearch);

    /**
     * Approval changes server state through a GET, with the status text and the acting officer's
     * id as query values.
     */
    @GET("ApproveLeave")
    Call<ResponseBody> ApproveLeave(@Query("LeaveRequestId") int LeaveRequestId,
                                    @Query("Status") String Status,
                                    @Query("UpdatedByOfficerLoginId") int UpdatedByOfficerLoginId);

    @GET("ForwardLeaveRequest")
    Call<ResponseBody> ForwardLeaveRequest(@Query("LeaveRequestId") int LeaveRequestId,
                                    @Query("ForwardedOfficerLoginId") int ForwardedOfficerLoginId);

    @GET("ForgetPassword")
    Call<ResponseBody> ForgetPassword(@Query("EmailId") String EmailId);

    @GET("GetLeaveTypeMaster")
    Call<ResponseBody> GetLeaveTypeMaster();

    @GET("GetLeaveTypeReport")
    Call<ResponseBody> GetLeaveTypeReport(@Query("OfficerLoginId") int OfficerLoginId);

    @GET("GetDPFRequest")
    Call<ResponseBody> GetDPFRequest(@Query("OfficerLoginId") int OfficerLoginId);

    @GET("GetDPFType")
    Call<ResponseBody> GetDPFType();

}
