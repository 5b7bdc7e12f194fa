/*
 * Hosts a PatientRecordsFragment under a header with a filter icon that toggles a slide-in search
 * panel. init puts the fragment into R.id.login_container, connects it to a TabPresenter and
 * restyles the header's right icon as the filter button. The panel's name and date fields drive
 * search, reset and delete calls on whatever fragment is in that container. The date field is
 * filled from a date picker capped at today, formatted as year-month-day with two-digit month and
 * day. isUploadLLOpen records whether the panel is open and is set by the open and close helpers.
 */
package com.dalrilix.home.patientrecords;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.data.TabDataSource;
import com.dalrilix.home.TabContract;
import com.dalrilix.home.TabPresenter;
import com.dalrilix.home.patientrecords.fragments.PatientRecordsFragment;
import com.dalrilix.utils.Util;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class PatientRecordActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * True from openUploadPopup until closeUploadPopup; decides whether the filter icon opens or
     * closes the panel.
     */
    private boolean isUploadLLOpen;
    TabContract.Presenter presenter;
    private PatientRecordsFragment recordsFragment;
    public interface RecordRefreshInterface {
        void refreshRecord();
    }

    @BindView(R.id.text_title)
    TextView text_title;

    @BindView(R.id.layout_content)
    LinearLayout layout_content;

    @BindView(R.id.ll_root)
    RelativeLayout ll_root;

    @BindView(R.id.edit_name)
    public EditText edit_name;

    @BindView(R.id.edit_date)
    public TextView edit_date;

    @BindView(R.id.btn_cancel)
    public TextView btn_cancel;

    @BindView(R.id.btn_search)
    TextView btn_search;

    @BindView(R.id.txt_submit)
    public TextView txt_submit;

    @BindView(R.id.leftHeaderBtn)
    ImageView leftHeaderBtn;

    @BindView(R.id.img_logout)
    ImageView img_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the bound views, so binding has to happen before it.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_question;
    }

    /**
     * When the activity receives a new intent, the existing records fragment reloads instead of
     * being replaced.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (recordsFragment != null)
            recordsFragment.refreshRecord();
    }

    @Override
    public void setHeader(String header, boolean textVisible, boolean imageVisible) {
        // textVisible and imageVisible are ignored; the back button is shown on every call.
        text_title.setText(header);
        leftHeaderBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void changePresenter(BaseView baseView, DataSources dataSources) {
        // A TabPresenter is built only for views that implement TabContract.View, and it is not
        // stored here.
        if (baseView instanceof TabContract.View) {
            new TabPresenter((TabDataSource) dataSources, (TabContract.View) baseView);
        }
    }

    public void showDatePicker() {
        Calendar now = Calendar.getInstance();
        // The picker opens on today; Calendar.MONTH is zero-based, matching what the dialog
        // expects.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(getResources().getColor(R.color.header));
        // Today is the latest selectable date, so future dates cannot be picked.
        dpd.setMaxDate(now);
        dpd.show(getFragmentManager(), "Date Picker");
    }

    @OnClick({R.id.edit_date, R.id.leftHeaderBtn, R.id.btn_cancel, R.id.btn_search, R.id.img_logout, R.id.txt_submit})
    public void onClick(View view) {
        // The container fragment is looked up on every click. Search checks its type first, but
        // reset and delete cast it directly and so need a PatientRecordsFragment to be there.
        Fragment f =
                getSupportFragmentManager().findFragmentById(R.id.login_container);
        switch (view.getId()) {

            case R.id.img_logout:
                // The filter icon toggles the panel; closing it also hides the keyboard.
                if (!isUploadLLOpen) {
                    openUploadPopup();
                } else {
                    hideKeyboard(this);
                    closeUploadPopup(true);
                }
                break;

            case R.id.edit_date:
                showDatePicker();
                break;

            case R.id.btn_search:
                hideKeyboard(this);

                // Search needs at least one non-blank field. Whitespace-only text counts as empty,
                // and the alert path breaks out before the panel is closed, so the panel stays
                // open.
                if (TextUtils.isEmpty(edit_name.getText().toString().trim()) && TextUtils.isEmpty(edit_date.getText().toString().trim())) {
                    Util.showAlertBox(this, "Please enter patient name,token or form created date for search result", null);
                    break;
                }
                // The untrimmed texts are passed on, even though the emptiness check above trimmed
                // them.
                if (f instanceof PatientRecordsFragment) {
                    ((PatientRecordsFragment) f).searchRecords(edit_name.getText().toString(), edit_date.getText().toString());
                }
                closeUploadPopup(true);
                break;

            case R.id.btn_cancel:
                hideKeyboard(this);
                // When the button reads Reset, the fragment is reset, the label returns to Cancel
                // and the delete button is hidden. In every case both fields are cleared and the
                // panel closes.
                if (btn_cancel.getText().toString().equalsIgnoreCase("Reset")) {
                    ((PatientRecordsFragment) f).reset();
                    btn_cancel.setText("Cancel");
                    txt_submit.setVisibility(View.GONE);
                }
                edit_name.setText("");
                edit_date.setText("");

                closeUploadPopup(true);
                break;

            // Calls deleteRecords with null; init labels this button Delete All.
            case R.id.txt_submit:
                ((PatientRecordsFragment) f).deleteRecords(null);

                break;

            case R.id.leftHeaderBtn:
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Month and day are zero-padded to two digits, and monthOfYear is zero-based. For example,
        // monthOfYear 2 and dayOfMonth 5 give month "03" and day "05".
        String month = "";
        if ((monthOfYear + 1) < 10)
            month = "0" + (monthOfYear + 1);
        else
            month = "" + (monthOfYear + 1);

        String day = "";
        if (dayOfMonth < 10)
            day = "0" + dayOfMonth;
        else
            day = "" + dayOfMonth;

        edit_date.setText(year + "-" + month + "-" + day);
    }

    private void openUploadPopup() {
        // The panel becomes visible at once while the slide-in plays; the listener below has no
        // effect.
        isUploadLLOpen = true;
        Animation animScale = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_up);
        layout_content.startAnimation(animScale);
        layout_content.setVisibility(View.VISIBLE);

        animScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        // Any exception here is caught and only its stack trace is refilled, so callers never see
        // a failure.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // A detached view has no window token, so in that case the hide request has no
                // window to act on.
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void closeUploadPopup(boolean isAnimated) {
        // The flag clears immediately, but the panel stays visible until the slide-out animation
        // ends.
        isUploadLLOpen = false;
        // Only the animated path hides layout_content, in onAnimationEnd; every call in this class
        // passes true.
        if (isAnimated) {
            Animation animScale = AnimationUtils.loadAnimation(this,
                    R.anim.slide_out_down);
            layout_content.startAnimation(animScale);
            animScale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout_content.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void init() {
        img_logout.setVisibility(View.VISIBLE);
        img_logout.setImageResource(R.drawable.filter);
        // MULTIPLY tints the filter drawable with the btn_color colour.
        img_logout.setColorFilter(ContextCompat.getColor(this, R.color.btn_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        // Create the presenter

        Bundle bundle = new Bundle();
        // The fragment gets an empty Bundle as its arguments.
        recordsFragment = PatientRecordsFragment.newInstance();
        recordsFragment.setArguments(bundle);
        // The fragment acts as the presenter's view, and the presenter is kept in the field.
        presenter = new TabPresenter(Injection.provideTabListRepository(getApplicationContext()), recordsFragment);
        replaceFragment(recordsFragment, false, R.id.login_container, false);
        // The submit button serves as Delete All, which onClick handles by calling deleteRecords.
        txt_submit.setText("Delete All");
    }

}
