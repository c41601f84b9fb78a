/*
 * Declares the server's HTTP endpoints as Retrofit methods, which ApiClient turns into a proxy per
 * call and runs synchronously. Each method takes a header map first and returns the raw
 * ResponseBody, leaving parsing to callers. All except downloadFile post form-encoded fields to a
 * path resolved against the base URL.
 */
package com.selberex.technicianapp.networkUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.http.FieldMap;

interface ApiService {
    @FormUrlEncoded
    @POST("Controllers/LoginController.ashx")
    Call<ResponseBody> login(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("controllers/mobileV2/bd/logout")
    Call<ResponseBody> logout(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/bd/login2")
    Call<ResponseBody> login2(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> mapLanguage);

    @FormUrlEncoded
    @POST("Controllers/mobileV2/assign/Device")
    Call<ResponseBody> assignDevice(@HeaderMap Map<String, String> header, @FieldMap Map<String, Object> mapLanguage);

    /**
     * A leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL. Paths without one are appended after the base URL's last "/".
     */
    @FormUrlEncoded
    @POST("/Controllers/mobileV2/get/CoolerModel")
    Call<ResponseBody> getCoolerModel(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("controllers/mobileV2/get/coolerDetailsV6")
    Call<ResponseBody> getCoolerDetails(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/info/unassignedDevice3")
    Call<ResponseBody> getUnassignedDevices(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/get/visitHistoryTelemetryData")
    Call<ResponseBody> getVisitHistory(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/addv4")
    Call<ResponseBody> addAssociation(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("Controllers/mobilev2/association/delete")
    Call<ResponseBody> deleteAssociation(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("/Controllers/mobileV2/get/CoolerModelParameter")
    Call<ResponseBody> getCoolerModelParameter(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("Controllers/mobileV2/update/Parameter")
    Call<ResponseBody> updateParameter(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@HeaderMap Map<String, String> mapLanguage, @Url String url);

    @FormUrlEncoded
    @POST("irHandler/versionCheck")
    Call<ResponseBody> checkVersion(@HeaderMap Map<String, String> mapLanguage, @FieldMap Map<String, String> header);

    @FormUrlEncoded
    @POST("Controllers/SmartDeviceType.ashx?")
    Call<ResponseBody> querySmartDevice(@HeaderMap Map<String, String> mapLanguage, @QueryMap Map<String,String> queryMap,   @FieldMap Map<String, String> header);

}
