/*
 * Drives the login screen. It validates the entered email and password, records whether the staff
 * or patient role is checked, and asks the presenter to log in. The presenter answers through
 * nevigateToHeme, which picks the next activity from the database's expire status and the stored
 * role. Views are bound in onCreateView and unbound in onDestroyView. The editor listener,
 * application reference and role-colour listener are set in onActivityCreated. The same onClick
 * also opens the forgot-password fragment and shows a registration notice. The host activity must
 * be a BaseActivity.
 */
package com.dalrilix.login.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrilix.BaseActivity;
import com.dalrilix.Injection;
import com.dalrilix.JavaTemplateApplication;
import com.dalrilix.R;
import com.dalrilix.database.DatabaseHandler;
import com.dalrilix.home.MainActivity;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.login.LoginContract;
import com.dalrilix.login.LoginPresenter;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.registeration.RegisterationActivity;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

/**
 * This fragment is use for the user login.
 */
public class LoginFragment extends Fragment implements LoginContract.View, TextView.OnEditorActionListener {
    //===========Member Variables===========
    private LoginContract.Presenter presenter;
    private static final int RC_SIGN_IN = 1;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.edt_email)
    EditText ed_userName;
    @BindView(R.id.edt_pass)
    EditText ed_pass;
    @BindView(R.id.rb_med)
    RadioButton rb_med;
    @BindView(R.id.rb_pat)
    RadioButton rb_pat;
    @BindView(R.id.rg_user)
    RadioGroup rg_user;
    private Unbinder unbinder;
    boolean getArgument = false;
    JavaTemplateApplication application;
    /**
     * Holds the dialog from showCreateDialog. The button listeners are created before the dialog
     * exists, so they reach it through this field when clicked.
     */
    private Dialog alertDialog;
    //=========Constructors===========


    /**
     * Instantiates a new Login fragment.
     */
    public LoginFragment() {
    }

    /**
     * Creates a new login fragment.
     *
     * @return the fragment
     */
//===========Companion Methods===========
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On click.
     *
     * @param view the view
     */
    @OnClick({R.id.btn_login, R.id.txtForgetPass,R.id.ll_reg})
    void onClick(View view) {

        // Reached from the bound click listeners and also from onEditorAction, which passes
        // btnLogin so the Done key follows the login branch.
        switch (view.getId()) {
            case R.id.btn_login:
                // Checks run in order: empty email, invalid email, empty password, offline. The
                // first failure shows one toast and returns; for example, a blank email with a
                // blank password shows only "Please enter email".
                if (TextUtils.isEmpty(ed_userName.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter email", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Util.isValidEmail(ed_userName.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter valid email", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(ed_pass.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter password", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (!Util.isOnline(getContext())) {
                        Toast.makeText(getActivity(), getContext().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // IS_STAFF is true only when the medical button is checked; the patient
                        // button or neither being checked stores false.
                        if (rb_med.isChecked()) {
                            Preferences.saveValue("IS_STAFF", true);
                        } else {
                            Preferences.saveValue("IS_STAFF", false);
                        }
                        presenter.login(ed_userName.getText().toString().trim(), ed_pass.getText().toString().trim(), getContext());
                    }
                }
                break;
            case R.id.txtForgetPass:
                // Clears the typed credentials before switching to the forgot-password screen.
                ed_userName.setText("");
                ed_pass.setText("");
                ForgetPasswordFragment fragment = ForgetPasswordFragment.newInstance();
                // No reference to the new LoginPresenter is kept here, and ForgetPasswordFragment
                // can only obtain a presenter through its setPresenter.
                new LoginPresenter(Injection.provideLoginRepository
                        (getContext().getApplicationContext()), fragment);
                ((BaseActivity) getActivity()).replaceFragment(fragment, true, R.id.login_container, true);
                break;
            case R.id.ll_reg:
                showCreateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the dialog_logout layout as a notice. It hides the text input and its underline,
     * shows the data-protection message and relabels the button "Continue". Continue dismisses the
     * dialog and opens RegisterationActivity; the dismiss image only closes it. With
     * setCancelable(false), Back or an outside touch will not close it, so those two views are the
     * only exits.
     */
    private void showCreateDialog() {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View convertview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_logout, null);
        String msg="At Collaborate we pride ourselves on data protection. As such we always recommend registering with a " +
                "health institution email address which is suitable for the transfer of patient confidential data. ";
        LinearLayout layout = (LinearLayout) convertview.findViewById(R.id.layout_content);
        TextView txt_title = (TextView) convertview.findViewById(R.id.txt_title);
        EditText edt_title = (EditText) convertview.findViewById(R.id.edt_title);
        View edt_line=convertview.findViewById(R.id.edt_line);
        edt_title.setVisibility(View.GONE);
        edt_line.setVisibility(View.GONE);
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(msg);

        TextView btn_login = (TextView) convertview.findViewById(R.id.btn_login);
        btn_login.setText("Continue");
        ImageView img_dismiss = (ImageView) convertview.findViewById(R.id.img_dismiss);

        builder.setView(convertview);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent1 = new Intent(getActivity(), RegisterationActivity.class);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog = null;
        // The listeners above read alertDialog at click time, not when created, so assigning it
        // after they are attached is enough.
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, every bound view field is null, so nothing may touch them until
        // onCreateView binds again.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).setHeader("User Login", false, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ed_pass.setOnEditorActionListener(this);
        // The cast requires the application class to be JavaTemplateApplication. nevigateToHeme
        // relies on this field being set here first.
        application = (JavaTemplateApplication) getContext().getApplicationContext();
        rg_user.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Colours the checked role with btn_color and the other white. Any id other than
                // rb_med, including -1 when nothing is checked, highlights the patient button.
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_med) {
                    rb_med.setTextColor(getResources().getColor(R.color.btn_color));
                    rb_pat.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rb_med.setTextColor(getResources().getColor(R.color.white));
                    rb_pat.setTextColor(getResources().getColor(R.color.btn_color));
                }
            }
        });

    }

    /**
     * Nevigate to heme.
     */
    @Override
    public void nevigateToHeme() {
        // Clears both fields and saves the role again from the current radio state before routing.
        ed_userName.getText().clear();
        ed_pass.getText().clear();
        if (rb_med.isChecked()) {
            Preferences.saveValue("IS_STAFF", true);
        } else {
            Preferences.saveValue("IS_STAFF", false);
        }
        // Creates the database lazily when the application holds none. If construction throws, the
        // exception is only printed and execution continues to getExpireStatus.
        if (application.getDb() == null) {
            try {
                application.setDb(new DatabaseHandler(getContext().getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent;
        int status = application.getDb().getExpireStatus();
        // Status 1 sends a patient (IS_STAFF false) to FormsActivity with id "from" and staff to
        // MainActivity. Any other value, for example 0, opens SubscriptionActivity with type
        // "UPGRADE" and status "0" as a string.
        if (status == 1) {
            if (!Preferences.getBoolean("IS_STAFF")) {
                intent = new Intent(getContext(), FormsActivity.class);
                intent.putExtra("id", "from");
            } else {
                intent = new Intent(getContext(), MainActivity.class);
            }
        } else {
            intent = new Intent(getContext(), SubscriptionActivity.class);
            intent.putExtra("type", "UPGRADE");
            intent.putExtra("status", status + "");
        }
        // finish() then closes the login activity, so Back from the next screen does not return to
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean closeKeyboard = false;
        // Only the Done action is handled: it toggles the soft keyboard and runs the same
        // validation as tapping login. Returning true marks the action consumed; other actions
        // return false so default handling still runs.
        if (i == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            onClick(btnLogin);
            closeKeyboard = true;
        }
        return closeKeyboard;
    }
}
