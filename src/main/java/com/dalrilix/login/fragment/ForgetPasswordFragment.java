/*
 * Lets a user request a password reset by email. onCreateView inflates the layout, binds the views
 * with Butter Knife and sets the header on the host, which must be a BaseActivity. A submit click
 * checks that the trimmed email is non-empty, well-formed and that the device is online. It shows
 * a toast and stops at the first failed check, otherwise passing the email to the presenter.
 * setPresenter must run before any click reaches that call. The presenter answers through
 * nevigateToHeme, which opens the reset screen with the same email.
 */
package com.dalrilix.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.R;
import com.dalrilix.login.LoginContract;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.utils.Util;

/**
 * This fragment used to sent a reset password link.
 */
public class ForgetPasswordFragment extends Fragment implements LoginContract.View {

    private Unbinder unbinder;
    private LoginContract.Presenter presenter;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.ed_email)
    EditText ed_email;
    private NetworkCall networkCall;

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_pass, container, false);
        unbinder = ButterKnife.bind(this, view);
        networkCall = new NetworkCall(getContext());
        ((BaseActivity) getActivity()).setHeader(getString(R.string.forget_pass1), false, true);
        return view;
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_submit:
                // Each check trims the text first, so an entry of only spaces is reported as
                // missing rather than invalid.
                if (TextUtils.isEmpty(ed_email.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Please enter email", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Util.isValidEmail(ed_email.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The connectivity check runs only after the email is valid, so an offline
                    // user with a bad address sees the format message first.
                    if (!Util.isOnline(getContext())) {
                        Toast.makeText(getActivity(), getContext().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // presenter starts null and is only assigned in setPresenter, so that call
                        // is a precondition for reaching this line.
                        presenter.forgotpassword(ed_email.getText().toString().trim(), getContext());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void nevigateToHeme() {
        // The trimmed email travels in the "email" extra. Request code 2 is what the host activity
        // receives back in onActivityResult.
        Intent intent = new Intent(getContext(), ResetPasswordFragment.class);
        intent.putExtra("email",ed_email.getText().toString().trim());
        getActivity().startActivityForResult(intent, 2);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
