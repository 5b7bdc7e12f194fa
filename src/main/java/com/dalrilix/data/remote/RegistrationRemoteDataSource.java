/*
 * Sends the account-registration request as a JSON body through a single shared instance. The
 * method copies the seven account fields into a JSONObject and logs a copy without the password.
 * It wraps the full object in a UTF-8 JSON RequestBody and takes the Retrofit call from
 * networkCall.getRetrofit(true). It then sets the callback and REGISTERATION_TAG on the
 * NetworkCall before enqueueing with its requestCallback. Any exception is printed and swallowed,
 * so the callback gets no error.
 */
package com.dalrilix.data.remote;

import com.dalrilix.data.RegistrationDataSource;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.IApi;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;
import com.dalrilix.utils.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class RegistrationRemoteDataSource implements RegistrationDataSource {


    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static RegistrationRemoteDataSource INSTANCE;

    public static RegistrationRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RegistrationRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private RegistrationRemoteDataSource() {
    }

    @Override
    public void registrationdata(String password, String name, String email, String phoneNo,String lastname,String address,String practice,
                                 ServiceCallBack serviceCallBack, NetworkCall networkCall) {
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            object.put("password",  password);
            object.put("first_name", name);
            object.put("last_name", lastname);

            // String concatenation turns a null phone number into the text "null" rather than
            // dropping the key.
            object.put("phone", ""+phoneNo);
            object.put("address",  address);
            object.put("practice_name", practice);

            // Log the request parameters without the password
            JSONObject loggedParams = new JSONObject(object.toString());
            loggedParams.remove("password");
            Util.showLog("params", loggedParams.toString());


            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            final Call<BaseResponse> responceCall =  networkCall.getRetrofit(true).callServiceForRegistration(body);
            networkCall.setServiceCallBack(serviceCallBack);
            networkCall.setRequestTag(IApi.REGISTERATION_TAG);
            // Enqueued asynchronously, so the result arrives only through the callback set on the
            // NetworkCall.
            responceCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
