/*
 * Shows the registration form, checks its input in a fixed order, and hands valid input to the
 * presenter after the user confirms a data-protection notice. The presenter arrives through
 * setPresenter. Views are bound in onCreateView and unbound in onDestroy. Taps on register, terms
 * and privacy all go to one onClick that switches on view id, and the two links open web pages in
 * a browser. When the presenter reports success, nevigateToHeme leaves the screen by pressing back
 * on the host activity.
 */
package com.dalrilix.registeration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrilix.R;
import com.dalrilix.utils.Util;

public class RegisterationFragment extends Fragment implements RegisterationContract.View {
    @BindView(R.id.edit_first_name)
    EditText edit_first_name;
    @BindView(R.id.edit_last_name)
    EditText edit_last_name;
    @BindView(R.id.edit_email)
    EditText edit_email;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.edit_practise)
    EditText edit_practise;
    @BindView(R.id.edit_address)
    EditText edit_address;
    @BindView(R.id.edit_confirm_password)
    EditText edit_confirm_password;
    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.tv_terms)
    TextView tv_terms;


    @BindView(R.id.check_box)
    CheckBox check_box;

    private Dialog alertDialog1;

    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;


    /**
     * Set through setPresenter when the presenter is built; used only from the confirmation
     * dialog's Continue button.
     */
    private RegisterationContract.Presenter presenter;
    /**
     * Returned by the bind in onCreateView and released in onDestroy; unbinding it twice throws.
     */
    private Unbinder unbinder;
    /**
     * Takes no arguments; the host activity calls this only when no fragment is already in its
     * container.
     */
    public static RegisterationFragment newInstance() {
        return new RegisterationFragment();
    }

    public RegisterationFragment() {

    }



    @OnClick({R.id.btn_register, R.id.tv_privacy,R.id.tv_terms})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_terms:

                // ACTION_VIEW with an explicit html type lets the system offer an app that can
                // show the terms page.
                final Intent browserIntent1 = new Intent(Intent.ACTION_VIEW);
                browserIntent1.setDataAndType(Uri.parse("https://www.app-vendor.example/terms"), "text/html");

                // If no app can handle the intent, the exception is swallowed and the tap does
                // nothing.
                try {
                    startActivity(browserIntent1);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.tv_privacy:

                final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setDataAndType(Uri.parse("https://www.app-vendor.example/privacy"), "text/html");

                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.btn_register:
                // Each check trims the input, so a field holding only spaces counts as empty; for
                // example, a first name of three spaces shows the first-name toast. The first
                // failing check shows its message and the rest are skipped.
                if (TextUtils.isEmpty(edit_first_name.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter your first name", Toast.LENGTH_SHORT).show();

                }
                else if (TextUtils.isEmpty(edit_last_name.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter your last name", Toast.LENGTH_SHORT).show();

                }
                else if (TextUtils.isEmpty(edit_practise.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter your practice name", Toast.LENGTH_SHORT).show();

                }
                else if (TextUtils.isEmpty(edit_address.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter your address", Toast.LENGTH_SHORT).show();

                }

                else if (TextUtils.isEmpty(edit_email.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter your email", Toast.LENGTH_SHORT).show();

                }
                else if (!Util.isValidEmail(edit_email.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter valid email", Toast.LENGTH_SHORT).show();

                }
                else if (TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter your password", Toast.LENGTH_SHORT).show();

                }

                else if(!Util.isPasswordStrong(edit_password.getText().toString()))
                {
                    Toast.makeText(getContext(), "Password should be at least 6 characters & " +
                            "combination of numbers, " +
                            "small and capital characters and special characters", Toast.LENGTH_SHORT).show();
                }

                else if (TextUtils.isEmpty(edit_confirm_password.getText().toString().trim())) {
                    Toast.makeText(getContext(), "Please enter your confirm password", Toast.LENGTH_SHORT).show();

                }

                else if (!edit_password.getText().toString().equals(edit_confirm_password.getText().toString()))
                {
                    Toast.makeText(getContext(), "Password & confirm password doesn't match", Toast.LENGTH_SHORT).show();

                }
                else if (!check_box.isChecked()) {
                    Toast.makeText(getContext(), "You must accept terms & conditions", Toast.LENGTH_SHORT).show();
                }
                else if (!Util.isOnline(getContext())) {
                    Util.snackBarWithAction(getContext(), ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0), "network not availble", R.color.green);
                }
                else {

                    // Nothing is sent until the user picks Continue in this confirmation box.
                    Util.showAlertBoxWithYesNo(getContext(), getString(R.string.app_name), " At Collaborate we strive for data protection. As such we always recommend registering with an institutional email login which is secured for patient data transfer", "Continue", "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // Arguments follow the presenter's parameter order. The
                                // confirm-password text fills the password slot, which equals the
                                // password by the earlier check, and the phone number is passed as
                                // null. The current Context goes along so the presenter can build
                                // its network call and show result alerts.
                                presenter.registeration(edit_confirm_password.getText().toString(),edit_first_name.getText().toString(), edit_email.getText().toString(),
                                        null, edit_last_name.getText().toString(), edit_address.getText().toString(),
                                        edit_practise.getText().toString(), getContext());



                        }
                    }, null);



                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the bindings made in onCreateView; this throws if they were already released.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the view is not attached here; the fragment system adds the returned
        // view to the container.
        View view = inflater.inflate(R.layout.fragment_registration, null);
        // Binding must follow inflation, since the binder looks the views up inside this view.
        unbinder = ButterKnife.bind(this, view);


        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        return view;
    }

    private void showTermsDialog()
    {
        try {
            if (alertDialog1 != null && alertDialog1.isShowing()) {
                alertDialog1.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View convertview = getActivity().getLayoutInflater().inflate(R.layout.dialog_terms, null);
      LinearLayout layout_content=  (LinearLayout)convertview.findViewById(R.id.layout_content);
        TextView btn_login=  (TextView) convertview.findViewById(R.id.btn_login);
        TextView txt_content=  (TextView) convertview.findViewById(R.id.txt_content);
        ImageView img_dismiss=  (ImageView) convertview.findViewById(R.id.img_dismiss);
        txt_content.setText("By signing below you agree to the " +
                "above being communicated to the practitioner. " +
                "Form may be stored in medical records at clinician discretion. Data may be " +
                "stored for research and analysis purposes, however will remain anonymised.");
        builder.setView(convertview);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();

            }
        });

        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_box.setChecked(false);
                alertDialog1.dismiss();
            }
        });

        alertDialog1 = null;
        alertDialog1 = builder
                .create();
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }
    ClickableSpan termsOfServicesClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setDataAndType(Uri.parse("www.google.com"), "text/html");
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#78a7cf"));
        }
    };
    /**
     * Turns each string in links into a clickable region of textView's current text, using the
     * span at the same index. Only the first occurrence of each link is marked, and each link must
     * be present, because its start comes from indexOf. clickableSpans needs at least as many
     * entries as links.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);

            //  HIGHLIGHT LINK
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.YELLOW);
            clickableSpan.updateDrawState(textPaint);

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the link out of the
            // span.
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the spans would draw, but taps on them would not be
        // delivered.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setPresenter(RegisterationContract.Presenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void nevigateToHeme(boolean isLoggedIn) {

        getActivity().onBackPressed();
    }

}
