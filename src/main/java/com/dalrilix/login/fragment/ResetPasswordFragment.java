/*
 * An Android activity, despite its name, with two modes chosen by whether the launching intent
 * carries a "from" extra. In OTP mode only the token field is shown and the token is sent for
 * verification. In reset mode the token and a new password are validated and sent for a password
 * reset. onCreate binds views, reads the email extra and picks the mode. onClick validates and
 * calls the presenter with that email. When nevigateToHeme is invoked, OTP mode returns to
 * LoginActivity after a one-second delay, and reset mode finishes with RESULT_OK.
 */
package com.dalrilix.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.login.LoginContract;
import com.dalrilix.login.LoginPresenter;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.utils.Util;

/**
 * Screen that verifies an OTP or resets the password with a verification code.
 */
public class ResetPasswordFragment extends BaseActivity implements LoginContract.View{

    private Unbinder unbinder;
    /**
     * The bound fields are package-private because the generated ViewBinder assigns them directly,
     * so they cannot be made private.
     */
    @BindView(R.id.edit_token) EditText ed_token;
    @BindView(R.id.btn_changePass) TextView btnChangePass;
    @BindView(R.id.refine_text) TextView refine_text;
    @BindView(R.id.ed_new_pass) EditText ed_new_pass;
    @BindView(R.id.edit_conf_password) EditText ed_conf_pass;
    @BindView(R.id.leftHeaderBtn) ImageView leftHeaderBtn;

    private LoginContract.Presenter presenter;
    /**
     * This comes from the "email" intent extra and is null when the extra is absent. It is passed
     * to the presenter as is.
     */
    private String email;
    private NetworkCall networkCall;
    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }


    @Override
    public void changePresenter(BaseView baseView, DataSources dataSources) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed here and mapped to back navigation, and any other item is decided by
        // the superclass.
        boolean retValue = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public void setHeader(String header, boolean isRight, boolean isLeft) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to precede the visibility and text calls below, since those use the bound
        // fields.
        unbinder = ButterKnife.bind(this);
        email = getIntent().getStringExtra("email");
        networkCall = new NetworkCall(this);

        // check from value to verify token or reset password
        if(getIntent().hasExtra("from")){
            // Only the presence of "from" matters, not its value. Hiding both password fields
            // leaves the token as the only input in OTP mode.
            ed_new_pass.setVisibility(View.GONE);
            ed_conf_pass.setVisibility(View.GONE);
            refine_text.setText(getString(R.string.verify_otp));
            btnChangePass.setText("Verify");
        } else {
            refine_text.setText(getString(R.string.reset_pass));
        }
        // Create the presenter
        presenter = new LoginPresenter(
                Injection.provideLoginRepository(getApplicationContext()),this);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reset_pass;
    }


    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter =presenter;
    }

    @OnClick({R.id.btn_changePass,R.id.leftHeaderBtn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.leftHeaderBtn:
                 onBackPressed();
                    break;
                case R.id.btn_changePass:
           // The token is checked and sent trimmed.
           if(TextUtils.isEmpty(ed_token.getText().toString().trim())){
               Toast.makeText(this, "Please enter verification code", Toast.LENGTH_SHORT).show();
           }else if(getIntent().hasExtra("from")){
                presenter.verifyOtp(email,ed_token.getText().toString().trim(),this);
           }else if(TextUtils.isEmpty(ed_new_pass.getText().toString().trim())){
               Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
           }else if(!Util.isPasswordStrong(ed_new_pass.getText().toString())){
               Toast.makeText(this, "Password should be at least 6 char & combination of numbers, small and capital characters and special characters", Toast.LENGTH_SHORT).show();
           }
           else if(TextUtils.isEmpty(ed_conf_pass.getText().toString().trim())){
               Toast.makeText(this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
           }
           else if(!Util.isMatch(ed_conf_pass.getText().toString(),ed_new_pass.getText().toString())){
               Toast.makeText(this, "Password & confirm password doesn't match", Toast.LENGTH_SHORT).show();
           } else if (!Util.isOnline(this)) {
               Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
           }else {
               // The token is sent trimmed and the new password exactly as typed.
               presenter.resetPassword(email,ed_token.getText().toString().trim(),ed_new_pass.getText().toString(),this);
           }
           break;
            default:
                break;
        }
    }

    @Override
    public void nevigateToHeme() {
        if(getIntent().hasExtra("from")){
            // new Handler() attaches to the calling thread's looper, so this must be invoked on a
            // thread that has one, such as the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(ResetPasswordFragment.this,LoginActivity.class);
                    // CLEAR_TOP removes any activities above an existing LoginActivity in the
                    // task, so back navigation does not return to this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    // The transition is set right after finish so it applies to this exit.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }, 1000);

        }else {
            // Reset mode hands RESULT_OK back to the activity that started this screen for a
            // result.
            setResult(RESULT_OK);
            finish();
        }
    }
}
