package com.dalrilix.login;

import android.content.Intent;
import android.os.Bundle;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.login.fragment.LoginFragment;

/**
 * Hosts the login fragment and its presenter in R.id.login_container; the forgot-password
 * fragment is put over it on the back stack.
 */
public class LoginActivity extends BaseActivity {

    LoginContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.login_container);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
        }
        presenter = new LoginPresenter(Injection.provideLoginRepository(getApplicationContext()), loginFragment);
        replaceFragment(loginFragment, false, R.id.login_container, false);
    }

    /**
     * A password reset (ResetPasswordFragment, request code 2) that succeeded comes back to the
     * login form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public void setHeader(String title, boolean isSearch, boolean isAction) {
    }

    @Override
    public void changePresenter(BaseView view, DataSources dataSources) {
    }
}
