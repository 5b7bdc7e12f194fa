/*
 * Carries out registration for the view. The constructor hands itself to the view. registeration
 * stores the caller's Context and passes the form values to the data source with a new NetworkCall
 * and itself as callback, and the result comes back through onSuccess or onFail. Both callbacks
 * show alerts on the stored Context, so registeration must run before either fires. On success,
 * the alert's button asks the view to navigate.
 */
package com.dalrilix.registeration;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.dalrilix.BaseView;
import com.dalrilix.R;
import com.dalrilix.data.RegistrationDataSource;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.IApi;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;
import com.dalrilix.utils.Util;

import retrofit2.Response;

public class RegisterationPresenter implements RegisterationContract.Presenter, ServiceCallBack {
    private Context context;
    private final RegistrationDataSource registrationDataSource;

    private RegisterationContract.View mRegisterationView;

    public RegisterationPresenter(@NonNull RegistrationDataSource listDataSource,
                            RegisterationContract.View registerFragment) {
        this.registrationDataSource = listDataSource;
        this.mRegisterationView = registerFragment;
        mRegisterationView.setPresenter(this);
    }
    @Override
    public void onSuccess(int requestTag, final Response<BaseResponse> response) {
        // Replies for other tags are ignored, and so is a reply whose body is null.
        if (requestTag == IApi.REGISTERATION_TAG) {
            BaseResponse baseResponse = response.body();
            if (baseResponse != null) {
                // A body with success false still shows its server message, but no listener is
                // passed, so the view is not told to navigate.
                if (baseResponse.isSuccess()) {
                    Util.showAlertBox(context, response.body().getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mRegisterationView.nevigateToHeme(true);
                        }
                    });


                } else {
                    String message = response.body().getMessage();

                    Util.showAlertBox(context, message, null);

                }
            }
        }
    }

    @Override
    public void onFail(Throwable t, int requestTag) {
        // No reply arrived, or one with an error status
        Util.showAlertBox(context, context.getString(R.string.technical_error), null);
    }

    @Override
    public void registeration(String password,String name,String email,String phoneNo,String lastname,String address,String practice,Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        // Stored for the callbacks, which arrive later and need a Context for their alerts.
        this.context = context;
        registrationDataSource.registrationdata(password,name,email,phoneNo,lastname,address,practice, this, networkCall);
    }

    @Override
    public void detachView(BaseView view) {
        // Replaces the stored view with the one given rather than clearing it.
        this.mRegisterationView = (RegisterationContract.View) view;
    }
}
