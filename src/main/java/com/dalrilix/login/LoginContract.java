/*
 * Pairs a login view, which needs only a navigation callback, with a presenter that sends login,
 * forgot-password, reset-password and OTP-verification requests, each given a Context.
 */
package com.dalrilix.login;

import android.content.Context;

import com.dalrilix.BasePresenter;
import com.dalrilix.BaseView;

public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void nevigateToHeme();
    }

    interface Presenter extends BasePresenter {
        void login(String username, String password, Context context);
        void forgotpassword(String email, Context context);
        void resetPassword(String user_id,String code,String password,Context context);
        void verifyOtp(String user_id,String code,Context context);
    }
}
