/*
 * Builds a JSON request body for each remote operation (login, form and question lists, form and
 * question saves, deletions, patient records, device id, form status) and starts it asynchronously
 * through the NetworkCall the caller passes in. Every method follows the same order: fill a
 * JSONObject, wrap it as a UTF-8 JSON RequestBody, get a Call from networkCall.getRetrofit(flag),
 * set the ServiceCallBack and an IApi request tag on that NetworkCall, then enqueue with
 * networkCall.requestCallback(). Results reach the caller only through the callback, told apart by
 * the tag. Exceptions while building a request are caught and printed, and submitForm also reports
 * them through onFail.
 */
package com.dalrilix.data.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.PatientRecordListData;
import com.dalrilix.data.QustionData;
import com.dalrilix.data.QustionListData;
import com.dalrilix.data.TabDataSource;
import com.dalrilix.data.UserData;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.IApi;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;
import com.dalrilix.utils.Preferences;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class TabListRemoteDataSource implements TabDataSource {

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static TabListRemoteDataSource INSTANCE;
    private Context context;
    private NetworkCall networkCall;
    private RequestBody reqFile;
    private ArrayList<Image> images;
    private int i;
    private MultipartBody.Part[] part;

    public static TabListRemoteDataSource getInstance() {
        if(INSTANCE == null){
            INSTANCE = new TabListRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void loginService(String userName, String password, ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        // The login body carries the credentials plus the stored device_id and a fixed
        // device_type, so the server receives the device in the same request.
        JSONObject object = new JSONObject();
        try {
            object.put("email",userName);
            object.put("password",password);
            object.put("title",password);
            object.put("device_id",Preferences.getString("device_id"));
            object.put("device_type","android");
            // The IS_STAFF preference picks the account type sent as a string: "1" for staff, "0"
            // otherwise.
            if(Preferences.getBoolean("IS_STAFF")) {
                object.put("type", "1");
            }else {
                object.put("type", "0");
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            // Login always passes true to getRetrofit, where the list methods forward their
            // showLoading argument.
            Call<BaseResponse<UserData>> responceCall = networkCall.getRetrofit(true).callLoginService(body);
            // Callback and tag are set on networkCall before its requestCallback() is obtained and
            // enqueued, so they are in place when the request starts.
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.LOGIN_TAG);
            responceCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchFormList(String limit, int pageNo, ServiceCallBack serviceCallBack, NetworkCall networkCall, boolean showLoading) {
        JSONObject object = new JSONObject();
        try {
            // The body holds only is_patient, the inverse of the staff flag: a staff user sends
            // {"is_patient":false}.
            object.put("is_patient",!Preferences.getBoolean("IS_STAFF"));
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            Call<BaseResponse<ArrayList<FormData>>> responseCall = networkCall.getRetrofit(showLoading).callGetFormsApi(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.FORMlIST_TAG);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void fetchQueList(String form_id, String limit, int pageNo, ServiceCallBack serviceCallBack, NetworkCall networkCall, boolean showLoading) {
        try {
            JSONObject body_json = new JSONObject();
            // limit goes as a JSON string and page as a number; form_id "7", limit "10", pageNo 2
            // gives {"form_id":"7","limit":"10","page":2}.
            body_json.put("form_id", form_id);
            body_json.put("limit", limit);
            body_json.put("page", pageNo);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body_json.toString());

            Call<BaseResponse<QustionListData>> responseCall = networkCall.getRetrofit(showLoading).callGetQuesApi(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.QUElIST_TAG);
            responseCall.enqueue(networkCall.requestCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addForm(String title,String form_id, ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        try {
            JSONObject object = new JSONObject();
            object.put("title", title);
            // With a null or empty form_id the id key is left out and the body is just the title;
            // otherwise the id travels with it.
            if(!TextUtils.isEmpty(form_id)){
                object.put("id", form_id);
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            Call<BaseResponse<FormData>> responseCall = networkCall.getRetrofit(true).callAddFormApi(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.ADDFORM_TAG);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void saveQuestion(QustionData questionData, ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        try {
            Gson gson  = new Gson();
            // Gson turns questionData into a JSON string, using its default field-name mapping,
            // which is parsed here and serialised again as the request body.
            JSONObject object = new JSONObject(gson.toJson(questionData));

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            Call<BaseResponse<FormData>> responseCall;
            // An empty or null id means a new question (add endpoint); otherwise the same body
            // goes to the edit endpoint. Both use SAVEQUE_TAG.
            if(TextUtils.isEmpty(questionData.getId())) {
                responseCall = networkCall.getRetrofit(true).callAddQueApi(body);
            }else {
                responseCall = networkCall.getRetrofit(true).callEditQueApi(body);
            }

            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.SAVEQUE_TAG);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchPatientRecordList(String limit, int pageNo, ServiceCallBack serviceCallBack, NetworkCall networkCall, boolean showloading) {
        try {
            JSONObject body_json = new JSONObject();
            // Same paging fields as fetchQueList, but without a form_id; showloading is forwarded
            // to getRetrofit.
            body_json.put("limit", limit);
            body_json.put("page", pageNo);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body_json.toString());

            Call<BaseResponse<PatientRecordListData>> responseCall = networkCall.getRetrofit(showloading).callGetPatientRecordApi(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.PATREClIST_TAG);
            responseCall.enqueue(networkCall.requestCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateStatus(int status, String id, ServiceCallBack serviceCallBack, NetworkCall networkCall) {

        try {
            JSONObject body_json = new JSONObject();
            // The id argument is sent under the key patient_id and status as a JSON number, e.g.
            // status 1 and id "12" give {"patient_id":"12","status":1}.
            body_json.put("patient_id", id);
            body_json.put("status", status);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body_json.toString());

            Call<BaseResponse<PatientRecordData>> responseCall = networkCall.getRetrofit(true).callUpdateRecordApi(body);

            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.UPDATESTATUS_TAG);
            responseCall.enqueue(networkCall.requestCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void submitForm(String email, String name, String dob, String age, String allergies, String form_id, ArrayList<QustionData> datas, Bitmap signatureBitmap, int gender, ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        try {
            JSONObject body_json = new JSONObject();
            body_json.put("form_id", form_id);
            body_json.put("name", name);
            body_json.put("age", age);
            body_json.put("dob", dob);
            body_json.put("allergies", allergies);
            // gender is sent as a JSON number, while age and dob go as strings exactly as passed.
            body_json.put("gender", gender);
            body_json.put("email", email);

            Gson gson = new Gson();
            // Gson serialises the whole question list into a JSON array; a null list becomes the
            // text "null", which JSONArray rejects, so the catch block reports the failure.
            JSONArray questionDetails = new JSONArray(gson.toJson(datas));


            // The signature is sent inline as a Base64-encoded PNG.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // A null signatureBitmap throws here; nothing is sent and the failure is reported. PNG
            // is lossless, so the quality value 100 has no effect.
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // Base64.DEFAULT wraps the output with line breaks, which JSONObject escapes as \n
            // inside the signature_file string.
            String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            body_json.put("signature_file",encoded);
            body_json.put("question_details", questionDetails);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body_json.toString());


            // This call is typed with a bare BaseResponse, with no data type argument.
            Call<BaseResponse> responseCall  = networkCall.getRetrofit(true).submitFormApi(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.SAVEFORM_TAG);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
            // This is the only method whose catch block also notifies the callback, under
            // SAVEFORM_TAG, so the caller learns the form was not sent.
            serviceCallBack.onFail(e, IApi.SAVEFORM_TAG);
        }
    }

    @Override
    public void delForms(String formIds, boolean fromQue, ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        try {
            JSONObject body_json = new JSONObject();
            // formIds is sent as one string under "ids", not as a JSON array, so any list format
            // is up to the caller.
            body_json.put("ids", formIds);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body_json.toString());


            Call<BaseResponse> responseCall;
            // fromQue selects question deletion over form deletion. Both share DEL_TAG and the
            // same ids body.
            if(!fromQue) {
                responseCall = networkCall.getRetrofit(true).callDelFormApi(body);
            }else {
                responseCall = networkCall.getRetrofit(true).callDelQuesApi(body);
            }
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.DEL_TAG);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delRec(String formIds, boolean fromQue, ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        try {
            JSONObject body_json = new JSONObject();
            // Same single-string ids body as delForms, sent to the patient delete endpoint.
            body_json.put("ids", formIds);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body_json.toString());

            Call<BaseResponse> responseCall = networkCall.getRetrofit(true).callPatientDelApi(body);
            networkCall.setServiceCallBack(serviceCallBack);
            // DEL_TAG is the same as delForms, so a callback sees record deletion and form
            // deletion under one tag.
            networkCall.setRequestTag(IApi.DEL_TAG);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDeviceId(ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        try {
            JSONObject object = new JSONObject();
            // device_id is read from Preferences at call time and sent with the same device_type
            // as login, so a changed id can be pushed without logging in again.
            object.put("device_id",Preferences.getString("device_id"));
            object.put("device_type","android");

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            Call<BaseResponse> responseCall = networkCall.getRetrofit(true).callUpdateDeviceId(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.DEVICE_ID_UPDATE);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ChangeFormStatus(int id, boolean is_admin_created, boolean status, ServiceCallBack serviceCallBack, NetworkCall networkCall) {

        try {
            JSONObject body_json = new JSONObject();
            // The int id goes as a JSON number and both flags as JSON booleans, e.g.
            // {"form_id":5,"is_admin_created":true,"status":false}.
            body_json.put("form_id", id);
            body_json.put("is_admin_created", is_admin_created);
            body_json.put("status", status);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    body_json.toString());


            Call<BaseResponse> responseCall = networkCall.getRetrofit(true).callChangeFormStatus(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.UPDATEFORMSTATUS_TAG);
            responseCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchPatientRecordSearchList(String name, String date, ServiceCallBack serviceCallBack, NetworkCall networkCall, boolean showLoading) {
        try {
            JSONObject body_json = new JSONObject();
            // The search name is sent as keyword and the date as created, both as given, with no
            // paging fields.
            body_json.put("keyword", name);
            body_json.put("created", date);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body_json.toString());

            Call<BaseResponse<PatientRecordListData>> responseCall = networkCall.getRetrofit(true).callGetPatientSearchRecordApi(body);

            networkCall.setServiceCallBack(serviceCallBack);
            // PATREClIST_TAG1 differs from the paged list's PATREClIST_TAG, so a shared callback
            // can tell search results from page results.
            networkCall.setRequestTag(IApi.PATREClIST_TAG1);
            responseCall.enqueue(networkCall.requestCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
