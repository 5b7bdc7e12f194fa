/*
 * Retrofit service interface that declares each backend endpoint as a method. The annotation gives
 * the HTTP method and a path relative to BASE_URL. POST requests take an OkHttp RequestBody the
 * caller has already built, and every call returns a Call wrapping BaseResponse. Where a type
 * argument is given, the payload is parsed into that data class, and the remaining calls leave it
 * untyped. The int constants are plain identifiers held alongside these calls.
 */
package com.dalrilix.network;

import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.PatientRecordListData;
import com.dalrilix.data.QustionListData;
import com.dalrilix.data.SubsData;
import com.dalrilix.data.UserData;

import ds.javatemplate.data.AttachData;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/*********************************************************
 * <p>
 * Interface declaring the network call methods, each
 * method having relevant return type & parameter type
 *********************************************************/
public interface IApi {

    /**
     * None of the relative paths below start with "/", so Retrofit resolves them under this base,
     * which ends in "/", and keeps the "api/" segment.
     */
    String BASE_URL = "https://www.app-host.example/api/";

    /**tags which identifies network calls*/
    int LOGIN_TAG= 1001;
    /**
     * The tags run from 1001 to 1016 with 1005 absent, and each value is distinct. A new tag must
     * not reuse an existing value, or its results become indistinguishable.
     */
    int REGISTERATION_TAG= 1002;
    int FORGOT_PASS_TAG= 1003;
    int RESET_PASS_TAG= 1004;
    int FORMlIST_TAG= 1006;
    int ADDFORM_TAG= 1007;
    int QUElIST_TAG= 1008;
    int SAVEQUE_TAG= 1009;
    int PATREClIST_TAG= 1010;
    int UPDATESTATUS_TAG= 1011;
    int DEL_TAG= 1012;
    int SAVEFORM_TAG= 1013;
    int UPDATEFORMSTATUS_TAG= 1014;
    /**
     * This tag has its own value, 1015, separate from PATREClIST_TAG's 1010.
     */
    int PATREClIST_TAG1= 1015;
    int DEVICE_ID_UPDATE= 1016;
    /*******************************************************************
     * --------------------------UserData--------------------------------
     ******************************************************************/
    @POST("users/login")
    Call<BaseResponse<UserData>> callLoginService(@Body RequestBody body);

    @GET("users/profile")
    Call<BaseResponse<UserData>> callGetProfileApi();

     /**
      * The caller builds the RequestBody and chooses its media type.
      */
     @POST("users/updateUserDevices")
    Call<BaseResponse> callUpdateDeviceId(@Body RequestBody body);

    @POST("users")
    Call<BaseResponse> callServiceForRegistration(@Body RequestBody body);

    @GET("users/logout")
    Call<BaseResponse> callLogout();

    @POST("users/forgot")
    Call<BaseResponse> callForgotPasswordService(@Body RequestBody body);

    @POST("users/verifyotp")
    Call<BaseResponse> callVerifyOtpService(@Body RequestBody body);

    @POST("users/changepassword")
    Call<BaseResponse> callUpdatePasswordService(@Body RequestBody body);

    @POST("users/resetpassword")
    Call<BaseResponse> callResetPasswordService(@Body RequestBody body);

    @POST("users/updateprofile")
    Call<BaseResponse> callUpdateProfileApi(@Body RequestBody body);

    /**
     * This is the only user call whose payload is parsed as SubsData.
     */
    @POST("users/updatePaymentInfo")
    Call<BaseResponse<SubsData>> callSubscribeService(@Body RequestBody body);

    @POST("users/delete")
    Call<BaseResponse<AttachData>> callUserDelService();

    @POST("users/export")
    Call<BaseResponse<AttachData>> callExportService();


    /*******************************************************************
     * --------------------------CMS--------------------------------
     ******************************************************************/
    @POST("forms/index")
    Call<BaseResponse<ArrayList<FormData>>> callGetFormsApi(@Body RequestBody body);

    @POST("forms/add")
    Call<BaseResponse<FormData>> callAddFormApi(@Body RequestBody body);

    @POST("forms/delete")
    Call<BaseResponse> callDelFormApi(@Body RequestBody body);

    /**
     * The question list is parsed as QustionListData, but adding and editing a question both type
     * their payload as FormData.
     */
    @POST("questions")
    Call<BaseResponse<QustionListData>> callGetQuesApi(@Body RequestBody body);

    @POST("questions/add")
    Call<BaseResponse<FormData>> callAddQueApi(@Body RequestBody body);

    @POST("questions/delete")
    Call<BaseResponse> callDelQuesApi(@Body RequestBody body);

    @POST("questions/edit")
    Call<BaseResponse<FormData>> callEditQueApi(@Body RequestBody body);

    /*******************************************************************
     * --------------------------Patient--------------------------------
     ******************************************************************/
    @POST("patients")
    Call<BaseResponse<PatientRecordListData>> callGetPatientRecordApi(@Body RequestBody body);

    @POST("patients/search")
    Call<BaseResponse<PatientRecordListData>> callGetPatientSearchRecordApi(@Body RequestBody body);

    @POST("patients/delete")
    Call<BaseResponse> callPatientDelApi(@Body RequestBody body);

    /**
     * Changing a patient's status returns the updated PatientRecordData, while forms/changeStatus
     * below returns an untyped response.
     */
    @POST("patients/changeStatus")
    Call<BaseResponse<PatientRecordData>> callUpdateRecordApi(@Body RequestBody body);

    @POST("forms/changeStatus")
    Call<BaseResponse> callChangeFormStatus(@Body RequestBody body);

    /**
     * This posts to "patients/add" and returns an untyped response, so there is no parsed record
     * to read back.
     */
    @POST("patients/add")
    Call<BaseResponse> submitFormApi(@Body RequestBody body);

}
