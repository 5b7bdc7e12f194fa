/*
 * Passes each user action to TabDataSource along with a new NetworkCall and itself as the
 * callback, then turns the reply, identified by its request tag, into calls on the view. Every
 * request method stores the Context it was given in the shared context field, which the callbacks
 * use for toasts, alerts and starting activities, so a reply uses whichever Context was passed
 * most recently. The view must be supplied through the two-argument constructor before any reply
 * arrives, because the callbacks call mTasksView without checking it. onSuccess handles server
 * replies and onFail handles failed calls.
 */
package com.dalrilix.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.dalrilix.BaseView;
import com.dalrilix.R;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.PatientRecordListData;
import com.dalrilix.data.QustionData;
import com.dalrilix.data.QustionListData;
import com.dalrilix.data.TabDataSource;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.network.BaseResponse;
import com.dalrilix.network.IApi;
import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;
import com.dalrilix.utils.Preferences;
import com.dalrilix.utils.Util;

import java.util.ArrayList;

import retrofit2.Response;

public class TabPresenter implements TabContract.Presenter, ServiceCallBack {
    private final TabDataSource mlistDataSource;
    /**
     * Remains null when the one-argument constructor is used.
     */
    private TabContract.View mTasksView;
    private Context context;
    /**
     * Holds only the token given to the most recent login call.
     */
    private String auth_token;
    private int position;

    public TabPresenter(@NonNull TabDataSource listDataSource, TabContract.View view) {
        mlistDataSource = listDataSource;
        mTasksView = view;
        // Hands this presenter back to the view; MainActivity's setPresenter ignores it.
        mTasksView.setPresenter(this);
    }

    public TabPresenter(@NonNull TabDataSource listDataSource) {
        mlistDataSource = listDataSource;

    }


    @Override
    public void detachView(BaseView view) {

    }

    @Override
    public void fetchFormList(String limit, int pageNo, Context context, boolean showLoader) {
        // Each request gets its own NetworkCall built on the caller's Context, and this same
        // presenter receives the reply.
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.fetchFormList(limit, pageNo, this, networkCall, showLoader);

    }

    @Override
    public void fetchQueList(String form_id, String limit, int pageNo, Context context, boolean showLoader) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.fetchQueList(form_id, limit, pageNo, this, networkCall, showLoader);
    }

    @Override
    public void saveQuestion(QustionData questionData, Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.saveQuestion(questionData, this, networkCall);
    }

    @Override
    public void fetchPatientRecordList(String limit, int pageNo, Context context, boolean showLoader) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.fetchPatientRecordList(limit, pageNo, this, networkCall, showLoader);
    }

    @Override
    public void updateStatus(int status, String id, Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.updateStatus(status, id, this, networkCall);

    }

    @Override
    public void submitForm(String email, String name, String dob, String age, String allergies, String form_id, Bitmap signature, int gender, Context context, ArrayList<QustionData> qustionDatas) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        // The arguments are reordered for the data source: qustionDatas comes before signature and
        // gender.
        mlistDataSource.submitForm(email, name, dob, age, allergies, form_id, qustionDatas, signature, gender, this, networkCall);

    }

    @Override
    public void callDeleteForm(String ids, boolean fromQue, Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.delForms(ids, fromQue, this, networkCall);
    }

    @Override
    public void callDeleteRec(String ids, boolean fromQue, Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.delRec(ids, fromQue, this, networkCall);
    }

    @Override
    public void ChangeFormStatus(int id, boolean is_admin_created, boolean status, FormsActivity formsActivity) {
        // The activity serves as the Context for the call and is stored for the reply's dialogs
        // and toasts.
        NetworkCall networkCall = new NetworkCall(formsActivity);
        this.context = formsActivity;
        mlistDataSource.ChangeFormStatus(id, is_admin_created, status, this, networkCall);
    }

    @Override
    public void fetchPatientRecordSearchList(String name, String date, Context context, boolean showLoader) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.fetchPatientRecordSearchList(name, date, this, networkCall, showLoader);
    }

    @Override
    public void updateDeviceId(Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.updateDeviceId(this, networkCall);
    }

    @Override
    public void addForm(String title, String form_id, Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        mlistDataSource.addForm(title, form_id, this, networkCall);
    }

    @Override
    public void login(String username, String password, String auth_token, Context context) {
        NetworkCall networkCall = new NetworkCall(context);
        this.context = context;
        // The token is held until the login reply arrives and is saved under "auth_Token" when
        // LOGIN_TAG comes back, whatever the outcome.
        this.auth_token = auth_token;
        mlistDataSource.loginService(username, password, this, networkCall);
    }

    // Dispatches on the request tag of the finished call
    @Override
    public void onSuccess(int requestTag, Response<BaseResponse> response) {
        // The token is saved before the body is read. A null body shows nothing. A successful body
        // calls nevigateToHeme(null); an unsuccessful one calls updateStatus(0) and shows a
        // wrong-password alert.
        if (requestTag == IApi.LOGIN_TAG) {
            Preferences.saveValue("auth_Token", auth_token);
            BaseResponse baseResponse = response.body();
            if (baseResponse != null) {
                if (baseResponse.isSuccess()) {
                    mTasksView.nevigateToHeme(null);
                } else {
                    mTasksView.updateStatus(0);
                    Util.showAlertBox(context, "You have entered wrong password.", null);
                }
            }
        }

        // Only a success clears the flag. After a failure it stays true, so MainActivity.onResume
        // sends the id again on its next resume.
        if (requestTag == IApi.DEVICE_ID_UPDATE) {
            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                Preferences.saveValue("update_device_id", false);
            }
        }
        // A failed reply shows an empty form list. A successful reply with null data shows nothing
        // and leaves the refresh running.
        if (requestTag == IApi.FORMlIST_TAG) {
            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    // The data is expected to be the form list itself, not a wrapper with a page
                    // count.
                    ArrayList<FormData> formList = (ArrayList<FormData>) baseResponse.getData();
                    mTasksView.showFormData(formList);
                    mTasksView.setRefreshCancel();
                }
            } else {
                ArrayList<FormData> formList = new ArrayList<>();
                mTasksView.showFormData(formList);
                mTasksView.setRefreshCancel();
            }
        }
        if (requestTag == IApi.QUElIST_TAG) {
            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    // The question data is wrapped in a QustionListData that holds both the page
                    // items and the last page number.
                    ArrayList<QustionData> questionList = ((QustionListData) baseResponse.getData()).getTabDatas();
                    // setLastPageNo runs before the list is shown, both here and for PATREClIST_TAG
                    // and PATREClIST_TAG1.
                    mTasksView.setLastPageNo(((QustionListData) baseResponse.getData()).getLastPage());
                    mTasksView.showQueData(questionList);
                    mTasksView.setRefreshCancel();
                }
            } else {
                ArrayList<QustionData> questionList = new ArrayList<>();
                mTasksView.showQueData(questionList);
                mTasksView.setRefreshCancel();
            }
        }
        // A failed reply shows an empty record list, so the screen clears instead of keeping stale
        // rows.
        if (requestTag == IApi.PATREClIST_TAG) {

            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    ArrayList<PatientRecordData> recordList = ((PatientRecordListData) baseResponse.getData()).getTabDatas();
                    mTasksView.setLastPageNo(((PatientRecordListData) baseResponse.getData()).getLastPage());
                    mTasksView.showPatientRecordData(recordList);
                    mTasksView.setRefreshCancel();
                }
            } else {
                ArrayList<PatientRecordData> recordList = new ArrayList<>();
                mTasksView.showPatientRecordData(recordList);
                mTasksView.setRefreshCancel();
            }
        }
        // The success path matches PATREClIST_TAG. A failure instead shows the server message and
        // calls addForm(null) rather than showing an empty list.
        if (requestTag == IApi.PATREClIST_TAG1) {

            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    ArrayList<PatientRecordData> recordList = ((PatientRecordListData) baseResponse.getData()).getTabDatas();
                    mTasksView.setLastPageNo(((PatientRecordListData) baseResponse.getData()).getLastPage());
                    mTasksView.showPatientRecordData(recordList);
                    mTasksView.setRefreshCancel();
                }
            } else {
               Util.showAlertBox(context,baseResponse.getMessage(), null);
                mTasksView.addForm(null);
            }
        }
        if (requestTag == IApi.ADDFORM_TAG) {

            BaseResponse baseResponse = response.body();
            // The "302" code is checked before isSuccess, so this branch runs whatever isSuccess
            // reports. Its dialog button stops the refresh and opens SubscriptionActivity with
            // type "ADD", clearing activities above it.
            if (baseResponse.getCode().equalsIgnoreCase("302")) {
                Util.showAlertBox(context, baseResponse.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTasksView.setRefreshCancel();
                        dialog.dismiss();
                        Intent intent = new Intent(context, SubscriptionActivity.class);
                        intent.putExtra("type", "ADD");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    // On success the view gets the created form, cast from the reply data.
                    mTasksView.addForm((FormData) baseResponse.getData());

                }
            } else {
                    Util.showAlertBox(context,baseResponse.getMessage(), null);
                mTasksView.setRefreshCancel();
            }
        }
        if (requestTag == IApi.UPDATESTATUS_TAG) {

            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    Toast.makeText(context,baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    // The status shown by the view comes from the returned record, not from the
                    // value sent in the request.
                    mTasksView.updateStatus(((PatientRecordData) baseResponse.getData()).getStatus());
                }
            } else {
                Util.showAlertBox(context,baseResponse.getMessage(), null);
                mTasksView.setRefreshCancel();
            }
        }

        if (requestTag == IApi.DEL_TAG) {

            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                Toast.makeText(context,baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
                // A successful delete calls the boolean updateStatus with false after the toast.
                mTasksView.updateStatus(false);
            } else {
                Util.showAlertBox(context,baseResponse.getMessage(), null);
                mTasksView.setRefreshCancel();
            }
        }
        if (requestTag == IApi.SAVEQUE_TAG) {

            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    // addForm is called with null after the action succeeds, not with a form; tag
                    // SAVEFORM_TAG does the same.
                    mTasksView.addForm(null);

                }
            } else {
                Util.showAlertBox(context,baseResponse.getMessage(), null);
                mTasksView.setRefreshCancel();
            }
        }

        if (requestTag == IApi.SAVEFORM_TAG) {

            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                    Toast.makeText(context,baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    // The toast shows the server's message, then addForm(null) tells the view the
                    // save finished.
                    mTasksView.addForm(null);

                }
            } else {
                Util.showAlertBox(context,baseResponse.getMessage(), null);
                mTasksView.setRefreshCancel();
            }
        }

        if (requestTag == IApi.UPDATEFORMSTATUS_TAG) {

            BaseResponse baseResponse = response.body();
            if (baseResponse.isSuccess()) {
                if (baseResponse.getData() != null) {
                        // A success sends an empty list and a failure sends null, so showQueData
                        // can tell the two outcomes apart; onFail also sends null for this tag.
                        mTasksView.showQueData(new ArrayList<>());
                    Toast.makeText(context,baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
                }
            } else {
               mTasksView.showQueData(null);
                Util.showAlertBox(context,baseResponse.getMessage(), null);

            }
        }
    }

    @Override
    public void onFail(Throwable t, int tag) {

        if (tag == IApi.UPDATEFORMSTATUS_TAG) {

          // A failed status change only passes null to showQueData: no alert is shown and the
          // refresh is not stopped.
          mTasksView.showQueData(null);
        } else {
            // Any other request: stop the refresh and tell the user
            mTasksView.setRefreshCancel();
            // The alert uses the Context stored by the most recent request method.
            Util.showAlertBox(context, context.getString(R.string.technical_error), null);
        }

    }
}
