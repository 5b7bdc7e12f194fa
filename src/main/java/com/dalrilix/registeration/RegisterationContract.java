/*
 * Pairs the registration view and presenter: the presenter receives the form values with a
 * Context, and the view is asked to navigate once registration succeeds.
 */
package com.dalrilix.registeration;

import android.content.Context;

import com.dalrilix.BasePresenter;
import com.dalrilix.BaseView;

public interface RegisterationContract {

    interface Presenter extends BasePresenter {
        void registeration(String password,String name,String email,String phoneNo,String lastname,String address,String practice,Context context);

    }
    interface View extends BaseView<Presenter> {

         void nevigateToHeme(boolean isLoggedIn);
    }
}
