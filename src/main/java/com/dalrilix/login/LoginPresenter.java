/*
 * Runs the login screen's network requests and handles their replies. Each public action stores
 * the caller's Context, builds a NetworkCall from it and passes the request to the LoginDataSource
 * with this presenter as the callback. Replies arrive in onSuccess, which branches on the request
 * tag. A successful login saves the user's fields to Preferences, gives the application a database
 * holding expiry and order data, and tells the view to navigate. Forgot and reset password show a
 * toast and navigate. All requests share the context field, so callbacks use the Context from the
 * most recent request.
 */
package com.dalrilix.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalrilix.BaseView;
import com.dalrilix.R;
import com.dalrilix.JavaTemplateApplication;
import com.dalrilix.data.LoginDataSource;
import com.dalrilix.data.UserData;
import com.dalrilix.data.remote.LoginRemoteDataSource;
import com.dalrilix.database.DatabaseHandler;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.IApi;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import retrofit2.Response;

public class LoginPresenter implements LoginContract.Presenter ,ServiceCallBack {

    private final LoginDataSource loginDataSource;

    private LoginContract.View mLoginView;
    private Context context;

    /**
     * Registers itself with the view through setPresenter, so the view holds this presenter once
     * construction ends.
     */
    public LoginPresenter(@NonNull LoginRemoteDataSource listDataSource, LoginContract.View loginFragment) {
        loginDataSource = listDataSource;
        mLoginView = loginFragment;
        mLoginView.setPresenter(this);
    }

    @Override
    public void detachView(BaseView view) {
        // Replaces the stored view with the one given; the cast fails if it is not a
        // LoginContract.View.
        mLoginView = (LoginContract.View) view;
    }

    @Override
    public void login(String username, String password, Context context) {
        // Each request gets a new NetworkCall built from the given Context. That Context is also
        // kept because onSuccess and onFail need it later for toasts, alerts and reaching the
        // application.
        NetworkCall networkCall=new NetworkCall(context);
        this.context=context;
        loginDataSource.loginService(username,password,this,networkCall);

    }

    @Override
    public void forgotpassword(String email, Context context) {
        NetworkCall networkCall=new NetworkCall(context);
        this.context=context;
        loginDataSource.forgotService(email,this,networkCall);
    }

    @Override
    public void resetPassword(String user_id, String code, String password,Context context) {
        NetworkCall networkCall=new NetworkCall(context);
        this.context=context;
        loginDataSource.resetPassService(user_id,code,password,this,networkCall);
    }

    @Override
    public void verifyOtp(String user_id, String code,Context context) {
        NetworkCall networkCall=new NetworkCall(context);
        this.context=context;
        loginDataSource.verifyOtpService(user_id,code,this,networkCall);
    }

    @Override
    public void onSuccess(int tag, Response<BaseResponse> baseResponse) {
        if (tag == IApi.LOGIN_TAG) {
            // Retrofit's body() returns null when the HTTP status is unsuccessful, and such
            // replies are skipped without any message.
            BaseResponse<UserData> response = baseResponse.body();
            if (response!= null) {
                if (response.isSuccess()) {
                    UserData userData =response.getData();
                    Preferences.saveValue("email",userData.getEmail());
                    Preferences.saveValue("phone",userData.getPhone());
                    Preferences.saveValue("name",userData.getFirst_name());
                    Preferences.saveValue("LAST_NAME",userData.getLast_name());
                    Preferences.saveValue("user_id",userData.getId());
                    Preferences.saveValue("ADDRESS",userData.getAddress());
                    Preferences.saveValue("PRACTICE_NAME",userData.getPractice_name());
                    Preferences.saveValue("profile_pic",userData.getImage());
                    // Concatenation with an empty string stores the plan id in its string form.
                    Preferences.saveValue("PLAN_ID",""+userData.getPlan_id());
                    Preferences.saveValue("auth_Token",userData.getToken());
                    Preferences.saveValue("isLogin",true);
                    // The application context must be a JavaTemplateApplication, or this cast
                    // throws.
                    JavaTemplateApplication application=(JavaTemplateApplication)context.getApplicationContext();
                    // A new DatabaseHandler is created on every successful login. If construction
                    // throws, the stack trace is printed and the code still goes on to call
                    // getDb() below.
                    try {
                        application.setDb(new DatabaseHandler(context));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                   // Three cases for the last two arguments to addItems: expired with an empty
                   // expiry date gives 0,0, expired with a date gives 0,1, and not expired gives
                   // 1,1.
                   if(userData.isIs_expired()&&TextUtils.isEmpty(userData.getExpiry_date())){
                       application.getDb().addItems(userData.getExpiry_date(),userData.getOrder_id(),0,0);
                   }else{

                       if(userData.isIs_expired())
                          application.getDb().addItems(userData.getExpiry_date(),userData.getOrder_id(),0,1);
                       else
                           application.getDb().addItems(userData.getExpiry_date(),userData.getOrder_id(),1,1);
                   }

                    // Navigation happens only after preferences and database are written, so the
                    // next screen can read them.
                    mLoginView.nevigateToHeme();
                }else{
                    // When the server reports failure, its message is shown in an alert and the
                    // view stays where it is.
                    Util.showAlertBox(context,response.getMessage(),null);
                }
            }
        }
        if(tag==IApi.FORGOT_PASS_TAG){
            // This tag and RESET_PASS_TAG expect a string payload; on success the message is
            // toasted before navigating.
            BaseResponse<String> response = baseResponse.body();

            if (response!= null) {
                if (response.isSuccess()) {
                    Toast.makeText(context,response.getMessage(),Toast.LENGTH_LONG).show();
                    mLoginView.nevigateToHeme();
                }else{
                    Util.showAlertBox(context,response.getMessage(),null);
                }
            }


        }
        // Handled exactly like FORGOT_PASS_TAG. There is no branch here for the verifyOtp request,
        // so its successful replies produce no action.
        if(tag==IApi.RESET_PASS_TAG){
            BaseResponse<String> response = baseResponse.body();

            if (response!= null) {
                if (response.isSuccess()) {
                    Toast.makeText(context,response.getMessage(),Toast.LENGTH_LONG).show();
                    mLoginView.nevigateToHeme();
                }else{
                    Util.showAlertBox(context,response.getMessage(),null);
                }
            }


        }
    }

    /**
     * This relies on context having been set by an earlier request.
     */
    @Override
    public void onFail(Throwable t, int requestTag) {
        // No reply arrived, or one with an error status
        Util.showAlertBox(context, context.getString(R.string.technical_error), null);
    }
}
