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

/**
 * Pairs a screen with TabPresenter. The View methods are the callbacks TabPresenter invokes from
 * onSuccess and onFail, keyed by request tag.
 */
public interface TabContract {

    interface View extends BaseView<Presenter> {
        void nevigateToHeme();

        void nevigateToHeme(BaseResponse detailData);

        void showFormData(ArrayList<FormData> eventListResponses);

        void setRefreshCancel();

        void addForm(FormData formData);

        void showQueData(ArrayList<QustionData> qustionData);

        void showPatientRecordData(ArrayList<PatientRecordData> qustionData);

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

        void fetchFormList(String searchKeyword, int currentPage, Context contetxt, boolean showLoader);


        void fetchQueList(String form_id, String searchKeyword, int currentPage, Context contetxt, boolean showLoader);

        void saveQuestion(QustionData questionData, Context context);

        void fetchPatientRecordList(String searchKeyword, int currentPage, Context contetxt, boolean showLoader);

        void updateStatus(int id, String status, Context context);

        /**
         * Arguments are positional. TabPresenter treats the strings as name, email, countryCode,
         * contact, eventId and form_id, the Bitmap as a signature and the int as gender.
         */
        void submitForm(String username, String password, String auth_token, String s, String id, String form_id, Bitmap alert_msg, int i, Context context, ArrayList<QustionData> qustionDatas);

        void callDeleteForm(String formIds, boolean b, Context context);

        void callDeleteRec(String formIds, boolean b, Context context);

        void ChangeFormStatus(int id, boolean is_active, boolean currentPage, FormsActivity formsActivity);

        /**
         * TabPresenter forwards the first two strings in this order, naming them form_id and
         * searchKeyword.
         */
        void fetchPatientRecordSearchList(String searchKeyword, String date, Context contetxt, boolean showLoader);

        void updateDeviceId(Context context);

        void addForm(String formName, String formImage, Context context);
    }
}
