/*
 * Collects entries for one form. On creation the activity binds its views, builds a presenter and
 * an ad, and asks the presenter on a background thread for the form's questions, which return
 * through showQueData into the recycler adapter. The user enters a name, picks a date of birth
 * (which also fills the read-only age field), adds allergies, chooses between two radio options
 * and signs on the pad. Submit checks the name, date of birth and signature, then shows a terms
 * dialog. Agreeing opens an email dialog whose submit or skip button passes every field, the
 * signature bitmap and the adapter's answers to presenter.submitForm.
 */
package com.dalrilix.home.forms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.adapter.QustionFormAdapter;
import com.dalrilix.data.DataSources;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.QustionData;
import com.dalrilix.data.TabDataSource;
import com.dalrilix.home.TabContract;
import com.dalrilix.home.TabPresenter;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Signature;
import com.dalrilix.utils.Util;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FormActivity extends BaseActivity implements TabContract.View, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.txt_submit)
    TextView txt_submit;
    @BindView(R.id.signature_pad)
    SignaturePad signature_pad;
    @BindView(R.id.ll_sign)
    RelativeLayout ll_sign;
    @BindView(R.id.img_clear)
    TextView img_clear;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_age)
    EditText edit_age;
    @BindView(R.id.edit_dob)
    TextView edit_dob;
    @BindView(R.id.edit_allergies)
    EditText edit_allergies;
    @BindView(R.id.rd_single)
    RadioButton rd_single;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.recycler_vw_events)
    RecyclerView recyclerView;
    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;
    /**
     * Set once in init. Every fetchQueList and submitForm call goes through this instance.
     */
    TabContract.Presenter       presenter;
    @BindView(R.id.img_logout)
    ImageView       img_logout;
    private QustionFormAdapter adapter;
    /**
     * The same list object is handed to the adapter in onCreate and refilled in place by
     * showQueData.
     */
    private ArrayList<QustionData> eventListResponses = new ArrayList<>();
    /**
     * Taken from the launching Intent's "id" extra, and used both to fetch the questions and to
     * submit the form.
     */
    private String        form_id;
    /**
     * Follows the signature pad: it becomes true when a stroke ends and false after a clear.
     * Submit is refused while it is false.
     */
    private boolean       isSigned;
    private LinearLayoutManager ll;
    /**
     * alertDialog holds the email dialog and alertDialog1 the terms dialog. Each show method
     * dismisses its own earlier instance first.
     */
    private Dialog              alertDialog;
    private Signature           mSignature;
    private View                mView;
    private Bitmap              mBitmap;
    private Dialog              alertDialog1;
    private NetworkCall         networkCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any bound field is read, because the calls below use text_title,
        // recyclerView and the other bound views directly.
        ButterKnife.bind(this);
        // init creates the presenter, which the fetch thread below needs, so init must come before
        // that thread starts.
        init();
        networkCall = new NetworkCall(this);
        adapter = new QustionFormAdapter(this,eventListResponses);
        form_id = getIntent().getStringExtra("id");
        ll       = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        text_title.setText(getIntent().getStringExtra("title"));
        leftHeaderBtn.setVisibility(View.VISIBLE);
        // Key listeners are removed so the keyboard cannot edit these fields. edit_dob is filled
        // only through the date picker, and edit_age only by onDateSet.
        edit_age.setKeyListener(null);
        edit_dob.setKeyListener(null);

        signature_pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                isSigned = true;
            }

            @Override
            public void onClear() {
                isSigned = false;
            }
        });

        // Staff accounts see the form without the ad and without the submit button, so they cannot
        // start the submit flow.
        if(Preferences.getBoolean("IS_STAFF")) {
            adView.setVisibility(View.GONE);
            txt_submit.setVisibility(View.GONE);
        }else {
            adView.setVisibility(View.VISIBLE);
            txt_submit.setVisibility(View.VISIBLE);
        }

        // When offline, the questions are never requested and the list stays empty; nothing here
        // retries.
        if (!Util.isOnline(this)) {
            Toast.makeText(this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        } else {
            // The presenter call runs on a new thread rather than on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.fetchQueList(form_id,"1000",1,FormActivity.this,true);
                }
            }).start();}
    }

    @Override
    public void changePresenter(BaseView view, DataSources dataSource) {
        // Builds a TabPresenter for the given data source only when the view is a
        // TabContract.View; any other view is ignored.
        if(view instanceof TabContract.View) {
            new TabPresenter ((TabDataSource)dataSource,(TabContract.View)view);
        }
    }

    @OnClick({R.id.leftHeaderBtn,R.id.edit_dob, R.id.img_clear, R.id.txt_submit})
    public void onClick(View view) {
        // A single handler serves all four bound clicks and tells them apart by view id.
        switch (view.getId()) {
            case R.id.edit_dob:
                showDatePicker();
                break;
            case R.id.img_clear:
                signature_pad.clear();
                break;
            case R.id.leftHeaderBtn:
                onBackPressed();
                finish();
                break;

            // The checks run in the order name, date of birth, signature, so only the first
            // missing item is reported. A complete form opens the terms dialog instead of
            // submitting directly.
            case R.id.txt_submit:
                if(TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    Toast.makeText(this,"Please enter name",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(edit_dob.getText().toString().trim())) {
                    Toast.makeText(this,"Please enter date of birth",Toast.LENGTH_SHORT).show();
                }else if(!isSigned) {
                    Toast.makeText(this,"you need to sign before submitting form",Toast.LENGTH_SHORT).show();
                }else {
                    showTermsDialog();
                }
                break;
        }
    }

    private void save(View v) {
    }

    /**
     * Shows the email dialog, the last step before submitting. An address can be given and
     * validated, or the step can be skipped.
     */
    private void showLogoutDialog() {
        try{
            // An earlier email dialog still on screen is closed first so that only one exists. Any
            // failure while dismissing is printed and ignored.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder mBuilder     = new AlertDialog.Builder(this);

        View convertview   = getLayoutInflater().inflate(R.layout.dialog_logout, null);
        LinearLayout layout         = (LinearLayout) convertview.findViewById(R.id.layout_content);
        final EditText edt_title         = (EditText) convertview.findViewById(R.id.edt_title);
        TextView btn_login          = (TextView) convertview.findViewById(R.id.btn_login);
        TextView btn_skip           = (TextView) convertview.findViewById(R.id.btn_skip);
        TextInputLayout ti_title    = (TextInputLayout) convertview.findViewById(R.id.ti_title);
        TextView txt_title          = (TextView) convertview.findViewById(R.id.txt_title);
        final ImageView img_dismiss     = (ImageView) convertview.findViewById(R.id.img_dismiss);
        btn_skip.setVisibility(View.VISIBLE);

        edt_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.email), null, null, null);
        mBuilder.setView(convertview);
        txt_title.setVisibility(View.VISIBLE);
        ti_title.setHint("Email Address");
        edt_title.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|InputType.TYPE_CLASS_TEXT);
        btn_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(FormActivity.this,null);
                // The email must be non-empty and pass Util.isValidEmail. Only then is the dialog
                // closed and the form submitted with the trimmed address.
                if(TextUtils.isEmpty(edt_title.getText().toString().trim())) {
                    Toast.makeText(FormActivity.this,"Please enter email address",Toast.LENGTH_SHORT).show();
                }else if(!Util.isValidEmail(edt_title.getText().toString().trim())) {
                    Toast.makeText(FormActivity.this,"Please enter valid email address",Toast.LENGTH_SHORT).show();
                }else {
                    alertDialog.dismiss();
                    presenter.submitForm(edt_title.getText().toString().trim(),edit_name.getText().toString(),edit_dob.getText().toString(),
                            edit_age.getText().toString(),edit_allergies.getText().toString(),form_id,signature_pad.getSignatureBitmap(),rd_single.isChecked() ? 1:2
                    ,FormActivity.this,adapter.getDatas());
                }
            }
        });

        btn_skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(FormActivity.this,null);
                alertDialog.dismiss();
                // Skip submits the same fields but passes a null email in place of an address.
                presenter.submitForm(null,edit_name.getText().toString(),edit_dob.getText().toString(),
                        edit_age.getText().toString(),edit_allergies.getText().toString(),form_id,signature_pad.getSignatureBitmap(),rd_single.isChecked() ? 1:2
                        ,FormActivity.this,adapter.getDatas());
            }
        });

        img_dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog = null;
        alertDialog = mBuilder.create();
        // Not cancelable, so Back or a tap outside does not close it; only the two buttons or the
        // dismiss icon do.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the terms in a web view. btn_login continues to the email dialog, while Disagree or
     * the dismiss icon only closes this dialog, and nothing is submitted.
     */
    private void showTermsDialog() {
        try{
            if (alertDialog1 != null && alertDialog1.isShowing()) {
                alertDialog1.dismiss();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder mBuilder     = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater   = getLayoutInflater();
        View convertview                = layoutInflater.inflate(R.layout.dialog_terms, null);
        LinearLayout layout         = (LinearLayout) convertview.findViewById(R.id.layout_content);
        TextView btn_login          = (TextView) convertview.findViewById(R.id.btn_login);
        TextView btn_cancel         = (TextView) convertview.findViewById(R.id.btn_cancel);
        ScrollView scrollView       = (ScrollView) convertview.findViewById(R.id.scrollView);
        TextView txt_content        = (TextView) convertview.findViewById(R.id.txt_content);
        ImageView img_dismiss       = (ImageView) convertview.findViewById(R.id.img_dismiss);
        WebView webview             = (WebView)convertview.findViewById(R.id.webview);

        mBuilder.setView(convertview);
        btn_cancel.setText("Disagree");
        btn_cancel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        txt_content.setVisibility(View.GONE);

        // JavaScript is enabled and a fixed page is loaded. myWebClient shows a loader while the
        // page loads.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://clinic-portal.example/patientprivacy_app");
        webview.setWebViewClient(new myWebClient());

        btn_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
                // The email dialog opens before this one closes. The two dialogs use separate
                // fields, so dismissing alertDialog1 does not affect the new one.
                alertDialog1.dismiss();
            }
        });

        img_dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });

        alertDialog1 = null;
        alertDialog1 = mBuilder.create();
        alertDialog1.setCancelable(false);
        // This first size is a full-width window 800 pixels high. The parameters applied after
        // show replace it.
        if(alertDialog1.getWindow()!=null)
            alertDialog1.getWindow().setLayout(-1, 800);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // The dialog takes 90% of the screen width and 70% of its height. On a 1080 by 1920 pixel
        // display that gives 972 by 1344.
        int width = (int)(0.9F * localDisplayMetrics.widthPixels);
        int height = (int)(0.7F * localDisplayMetrics.heightPixels);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog1.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        // The attributes are applied after show and override the earlier setLayout size. The white
        // background then replaces the default one.
        alertDialog1.show();
        alertDialog1.getWindow().setAttributes(lp);
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Opens the picker at today's date and forbids later dates, so a birth date cannot lie in the
     * future. The chosen date arrives in onDateSet.
     */
    public void showDatePicker(){
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setAccentColor(getResources().getColor(R.color.header));
        dpd.setMaxDate(now);
        dpd.show(getFragmentManager(), "Date Picker");
    }

    private void init() {
        MobileAds.initialize(this, "\nca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // The presenter gets the tab repository from Injection and takes this activity as its
        // view.
        presenter = new TabPresenter(Injection.provideTabListRepository(getApplicationContext()), this);
        // adView is looked up directly even though ButterKnife bound it, and an ad is requested.
        // Staff users also load it; onCreate then hides it.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected int getLayoutResource() {
        // Staff and non-staff users get different layouts. Both must contain every id the binder
        // requires, or binding fails.
        return Preferences.getBoolean("IS_STAFF") ? R.layout.activity_form:R.layout.activity_form2;
    }

    @Override
    public void setHeader(String name, boolean showHome, boolean showLogout) {
        text_title.setText(name);
        leftHeaderBtn.setVisibility(View.VISIBLE);
        // With showLogout set, img_logout is shown with the add_new_question image; otherwise it
        // is hidden.
        if(showLogout) {
            img_logout.setVisibility(View.VISIBLE);
            img_logout.setImageResource(R.drawable.add_new_question);
        }
        else
            img_logout.setVisibility(View.GONE);
    }

    @Override
    public void nevigateToHeme(BaseResponse detailData) {

    }

    @Override
    public void nevigateToHeme() {


    }

    @Override
    public void showFormData(ArrayList<FormData> eventListResponses) {

    }

    @Override
    public void setRefreshCancel() {

    }

    @Override
    public void setPresenter(TabContract.Presenter presenter) {

    }

    @Override
    public void addForm(FormData formData) {
        // After a form is added, the activity goes back as if Back had been pressed.
        onBackPressed();
    }

    @Override
    public void showQueData(ArrayList<QustionData> qustionData) {
        // The list shared with the adapter is emptied and refilled with the new questions. An
        // empty result shows a toast and does not call the adapter.
        this.eventListResponses.clear();
        if(this.eventListResponses!= null) {
            this.eventListResponses.addAll(qustionData);
        }
        if(this.eventListResponses.size()==0) {
            Toast.makeText(this,"No questions have been added yet",Toast.LENGTH_SHORT).show();
        }else {
            adapter.setDatas(this.eventListResponses);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showPatientRecordData(ArrayList<PatientRecordData> qustionData) {

    }

    @Override
    public void setLastPageNo(int lastPageNo) {
    }

    @Override
    public void updateStatus(boolean flag) {
    }

    @Override
    public void updateStatus(int status) {
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added. Day and month are padded to two digits, so day
        // 5 with monthOfYear 2 shows as 05-03 followed by the year.
        String month = "";
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = "" + (monthOfYear + 1);
        }

        String day = "";
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = "" + dayOfMonth;
        }
        edit_dob.setText(day + "-" + month + "-" + year);

        try {
            // The same date is rebuilt as yyyy-MM-dd for parsing. A parse failure is printed and
            // leaves edit_age unchanged.
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date dob = myFormat.parse(year+"-"+month+"-"+day);
            Calendar birthDate = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            birthDate.setTime(dob);
            today.setTimeInMillis(System.currentTimeMillis());
            // Show the age in completed years, falling back to completed months and then days
            int months = (today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)) * 12
                    + today.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH);
            // A month whose day of the month has not yet been reached is not counted.
            if (today.get(Calendar.DATE) < birthDate.get(Calendar.DATE))
                months--;
            // For someone born on the 15th, four calendar months ago, with today the 10th: months
            // is 4, then 3 because 10 < 15, and 3 / 12 gives 0. The months branch therefore shows
            // "3 Months".
            int age = months / 12;
            if (age <= 0) {
                age = months;
                if (age <= 0) {
                    // For someone born on the 25th of last month, with today the 5th: months is 1
                    // - 1 = 0, and days is 5 - 25 = -20. Adding a 31-day birth month gives "11
                    // Days". A birth date of today gives "0 Days".
                    age = today.get(Calendar.DATE) - birthDate.get(Calendar.DATE);
                    if (age < 0)
                        age += birthDate.getActualMaximum(Calendar.DATE);
                    edit_age.setText(age + " Days");
                } else {
                    edit_age.setText(age + " Months");
                }
            } else {
                edit_age.setText(age + " Years");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties the loading indicator of networkCall to page loads in the terms web view.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            networkCall.showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            networkCall.dismissLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When offline, a toast is shown and false lets the WebView handle the link itself.
            // When online, the link is loaded in this same view and true reports it as handled.
            if(!Util.isOnline(FormActivity.this)) {
                Toast.makeText(FormActivity.this,"No internet connection, try again",Toast.LENGTH_SHORT).show();
            }else {
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }
}
