/*
 * Declares the login-side requests: sign-in, forgot password, password reset and code
 * verification. Each takes its input values, an object that receives the result, and the
 * NetworkCall that sends the request.
 */
package com.dalrilix.data;

import com.dalrilix.login.LoginPresenter;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;

public interface LoginDataSource extends DataSources{
    void loginService(String userName, String password,
                      ServiceCallBack loginPresenter, NetworkCall networkCall);
    /**
     * Unlike loginService, the last three methods take a LoginPresenter rather than any
     * ServiceCallBack.
     */
    void forgotService(String email,
                       LoginPresenter loginPresenter, NetworkCall networkCall);
    void resetPassService(String email,String verification_code, String pass,
                       LoginPresenter loginPresenter, NetworkCall networkCall);
    void verifyOtpService(String email,String verification_code,
                          LoginPresenter loginPresenter, NetworkCall networkCall);
}
