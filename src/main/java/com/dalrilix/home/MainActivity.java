/*
 * Shows a dashboard whose four tiles open the patient records, form preview, add enquiry and user
 * settings screens. onCreate binds the views, sets the title and builds a TabPresenter from the
 * injected tab repository. onResume then either opens the records screen once for a new-enquiry
 * notification or, while a preference flag is set, asks the presenter to upload the device id. Of
 * the TabContract.View callbacks, only setHeader changes the screen; the others have empty bodies.
 */
package com.dalrilix.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrilix.BaseActivity;
import com.dalrilix.BaseView;
import com.dalrilix.Injection;
import com.dalrilix.JavaTemplateApplication;
import com.dalrilix.R;
import com.dalrilix.data.DataSources;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.QustionData;
import com.dalrilix.data.TabDataSource;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.home.patientrecords.PatientRecordActivity;
import com.dalrilix.home.usersettings.UserSettingActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.utils.Preferences;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TabContract.View {
    /**
     * Set to this in onCreate and used later by onResume to start activities and make network
     * calls.
     */
    private Context context;


    @BindView(R.id.ll_records)
    LinearLayout ll_records;
    @BindView(R.id.ll_form_preview)
    LinearLayout ll_form_preview;

    @BindView(R.id.ll_user_setting)
    LinearLayout ll_user_setting;
    @BindView(R.id.ll_add_enquiry)
    LinearLayout ll_add_enquiry;

    @BindView(R.id.text_title)
    TextView textTitle;
    /**
     * Built in changePresenter; stays null if setup in onCreate throws before that point, which is
     * why onResume checks it.
     */
    private TabPresenter tabPresenter;

    @OnClick({R.id.ll_records, R.id.ll_form_preview, R.id.ll_user_setting, R.id.ll_add_enquiry})
    void onClick(View v) {
        // Records and form preview pass "fromPreview" as the second argument; add enquiry opens
        // the same FormsActivity with null, so the two tiles differ only in that argument.
        switch (v.getId()) {
            case R.id.ll_records: {
                nevigateToTabs(PatientRecordActivity.class, "fromPreview", null);
                break;
            }
            case R.id.ll_form_preview: {
                nevigateToTabs(FormsActivity.class, "fromPreview", null);
                break;
            }
            case R.id.ll_add_enquiry: {

                nevigateToTabs(FormsActivity.class, null, null);
                break;
            }
            case R.id.ll_user_setting: {
                nevigateToTabs(UserSettingActivity.class, null, null);
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the activity keeps running even
        // if binding or presenter creation failed.
        try {
            super.onCreate(savedInstanceState);
            // textTitle is null until this bind call, so setting the title has to come after it.
            ButterKnife.bind(this);
            textTitle.setText("Dashboard");
            context = this;
            // The activity is passed both as the view and, through context, as the Context for the
            // repository.
            changePresenter(this, Injection.provideTabListRepository(context));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changePresenter(BaseView baseView, DataSources dataSources) {
        // The cast requires the injected DataSources to be a TabDataSource. The presenter's
        // constructor calls setPresenter back on this activity, whose body is empty, so the
        // presenter is reachable only through this field.
        tabPresenter = new TabPresenter((TabDataSource) dataSources, (TabContract.View) baseView);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    public void nevigateToHeme() {

    }

    @Override
    public void showFormData(ArrayList<FormData> eventListResponses) {

    }

    @Override
    public void setPresenter(TabContract.Presenter presenter) {

    }

    @Override
    public void setHeader(String title, boolean rightView, boolean leftView) {
        // Only the title is applied; the rightView and leftView flags are ignored here.
        textTitle.setText(title);
    }

    @Override
    public void setRefreshCancel() {

    }

    @Override
    public void addForm(FormData formData) {

    }

    @Override
    public void showQueData(ArrayList<QustionData> qustionData) {

    }

    @Override
    public void showPatientRecordData(ArrayList<PatientRecordData> qustionData) {

    }

    @Override
    public void setLastPageNo(int lastPage) {

    }

    @Override
    public void updateStatus(boolean status) {

    }

    @Override
    public void updateStatus(int status) {

    }

    @Override
    public void nevigateToHeme(BaseResponse detailData) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While isNotiDone is set, the extras are checked for a "body" equal, ignoring case, to
        // the new-enquiry text. A match clears the flag, so the records screen opens only once.
        // Otherwise the device id is sent only while the "update_device_id" preference is true;
        // TabPresenter sets it false after a successful reply to DEVICE_ID_UPDATE.
        if (JavaTemplateApplication.isNotiDone) {
            // getIntent returns the intent that started this activity, so its extras are checked
            // on every resume while the flag stays set.
            Bundle extras = getIntent().getExtras();
            if (null != extras) {
                if (extras.getString("body") != null)
                    if (extras.getString("body").equalsIgnoreCase("new enquiry received")) {
                        JavaTemplateApplication.isNotiDone = false;
                        Intent intent = new Intent(context, PatientRecordActivity.class);
                        startActivity(intent);
                    }
            }
        } else {
            if (Preferences.getBoolean("update_device_id")) {
                if (tabPresenter != null)
                    tabPresenter.updateDeviceId(context);
            }
        }
    }
}
