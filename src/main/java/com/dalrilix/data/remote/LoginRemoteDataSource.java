/*
 * Sends the login, forgot-password, reset-password and code-verification requests as JSON bodies
 * through a single shared instance. Each method builds a JSONObject and wraps it in a UTF-8 JSON
 * RequestBody. It then takes the matching Retrofit call from networkCall.getRetrofit(true), stores
 * the result receiver and a request tag on the NetworkCall, and enqueues the call with that
 * NetworkCall's requestCallback. Because the receiver and tag live on the NetworkCall, they must
 * be set for each request before it is enqueued. Any exception raised while building or sending is
 * printed and otherwise ignored, and no error reaches the receiver.
 */
package com.dalrilix.data.remote;

import com.dalrilix.data.LoginDataSource;
import com.dalrilix.data.UserData;
import com.dalrilix.login.LoginPresenter;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.IApi;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;
import com.dalrilix.utils.Preferences;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class LoginRemoteDataSource implements LoginDataSource {


    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static LoginRemoteDataSource INSTANCE;

    public static LoginRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoginRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private LoginRemoteDataSource() {
    }

    @Override
    public void loginService(String userName, String password,
                             ServiceCallBack loginPresenter, NetworkCall networkCall) {
        JSONObject object = new JSONObject();
        try {
            object.put("email", userName);
            object.put("password", password);
            // The device id is read from preferences, and with Android's org.json a null value
            // leaves the key out of the body.
            object.put("device_id", Preferences.getString("device_id"));
            object.put("device_type", "android");
            // The IS_STAFF preference selects the account type sent: "1" for staff, "0" otherwise.
            if (Preferences.getBoolean("IS_STAFF")) {
                object.put("type", "1");
            } else {
                object.put("type", "0");
            }

            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            final Call<BaseResponse<UserData>> responceCall = networkCall.getRetrofit(true).callLoginService(body);
            // Callback and tag go on networkCall before enqueue; verify also uses RESET_PASS_TAG.
            networkCall.setServiceCallBack(loginPresenter);
            networkCall.setRequestTag(IApi.LOGIN_TAG);
            // The request runs asynchronously, so this method returns before any response arrives.
            responceCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forgotService(String email, LoginPresenter loginPresenter, NetworkCall networkCall) {
        JSONObject object = new JSONObject();
        try {
            // The body carries only the email address.
            object.put("email", email);

            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            final Call<BaseResponse> responceCall = networkCall.getRetrofit(true).callForgotPasswordService(body);
            networkCall.setServiceCallBack(loginPresenter);
            networkCall.setRequestTag(IApi.FORGOT_PASS_TAG);
            responceCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void resetPassService(String email, String verification_code, String pass,
                              LoginPresenter loginPresenter, NetworkCall networkCall) {
        JSONObject object = new JSONObject();
        try {
            // The body carries the email, the verification code and the new password.
            object.put("email", email);
            object.put("verification_code", verification_code);
            object.put("password", pass);
            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            final Call<BaseResponse> responceCall = networkCall.getRetrofit(true).callResetPasswordService(body);
            networkCall.setServiceCallBack(loginPresenter);
            // Reset responses are reported under RESET_PASS_TAG.
            networkCall.setRequestTag(IApi.RESET_PASS_TAG);
            responceCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void verifyOtpService(String email,String verification_code,
                                 LoginPresenter loginPresenter, NetworkCall networkCall) {
        JSONObject object = new JSONObject();
        try {
            // Same fields as the reset request, except that the password is not sent.
            object.put("email", email);
            object.put("verification_code", verification_code);
            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            final Call<BaseResponse> responceCall = networkCall.getRetrofit(true).callVerifyOtpService(body);
            networkCall.setServiceCallBack(loginPresenter);
            networkCall.setRequestTag(IApi.RESET_PASS_TAG);
            responceCall.enqueue(networkCall.requestCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
