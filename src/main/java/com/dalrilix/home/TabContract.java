/*
 * Defines how a tab screen and its presenter talk to each other. Presenter methods start network
 * requests, each given a Context, and View methods receive the results. TabPresenter implements
 * Presenter and calls the View methods from its reply callbacks; MainActivity implements View.
 */
package com.dalrilix.home;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalrilix.BasePresenter;
import com.dalrilix.BaseView;
import com.dalrilix.data.FormData;
import com.dalrilix.data.PatientRecordData;
import com.dalrilix.data.QustionData;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.network.BaseResponse;

import java.util.ArrayList;

public interface TabContract {

    interface View extends BaseView<Presenter> {
        /**
         * The overload taking a BaseResponse is the one the presenter calls, with null, after a
         * successful login.
         */
        void nevigateToHeme();

        void nevigateToHeme(BaseResponse detailData);

        void showFormData(ArrayList<FormData> eventListResponses);

        /**
         * Called after list results arrive and after most failed replies or failed requests.
         */
        void setRefreshCancel();

        /**
         * Receives the created form when an add-form reply succeeds, or null after a question or
         * form is saved or a search reply fails.
         */
        void addForm(FormData formData);

        void showQueData(ArrayList<QustionData> qustionData);

        void showPatientRecordData(ArrayList<PatientRecordData> records);

        /**
         * Called with the list's last page number before the page itself is shown.
         */
        void setLastPageNo(int lastPage);

        void updateStatus(boolean status);

        /**
         * Two overloads: the boolean one is called with false after DEL_TAG succeeds. The int one
         * gets a record status on UPDATESTATUS_TAG, or 0 after a failed login reply.
         */
        void updateStatus(int status);
    }

    interface Presenter extends BasePresenter {

        void login(String username, String password, String auth_token, Context context);

        void fetchFormList(String limit, int pageNo, Context context, boolean showLoader);


        void fetchQueList(String form_id, String limit, int pageNo, Context context, boolean showLoader);

        void saveQuestion(QustionData questionData, Context context);

        void fetchPatientRecordList(String limit, int pageNo, Context context, boolean showLoader);

        void updateStatus(int status, String id, Context context);

        void submitForm(String email, String name, String dob, String age, String allergies, String form_id, Bitmap signature, int gender, Context context, ArrayList<QustionData> qustionDatas);

        void callDeleteForm(String formIds, boolean fromQue, Context context);

        void callDeleteRec(String formIds, boolean fromQue, Context context);

        /**
         * The FormsActivity is also used as the Context for the request and its reply.
         */
        void ChangeFormStatus(int id, boolean is_admin_created, boolean status, FormsActivity formsActivity);

        void fetchPatientRecordSearchList(String name, String date, Context context, boolean showLoader);

        /**
         * Sends the device id; only a successful reply clears the "update_device_id" preference.
         */
        void updateDeviceId(Context context);

        void addForm(String title, String form_id, Context context);
    }
}
