/*
 * Declares the data requests behind the main screens: paged form, question and patient-record
 * lists, record search, status changes, deletions, form submission and editing, login and
 * device-id updates. Every method receives a ServiceCallBack for the result and the NetworkCall
 * used to send the request. Only the fetch methods take an isShowProgress flag.
 */
package com.dalrilix.data;

import android.graphics.Bitmap;

import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;

import java.util.ArrayList;

public interface TabDataSource extends DataSources{
    /**
     * Paged fetches take the page size as a String and the page number as an int.
     */
    void fetchFormList(String limit,int pageNo,ServiceCallBack serviceCallBack, NetworkCall networkCall,boolean isShowProgress);
    void fetchQueList(String form_id,String limit,int pageNo,ServiceCallBack serviceCallBack,
                      NetworkCall networkCall,boolean isShowProgress);
    void fetchPatientRecordList(String limit,int pageNo,
                                ServiceCallBack serviceCallBack, NetworkCall networkCall,boolean isShowProgress);
    /**
     * Search filters by name and date and takes no paging arguments.
     */
    void fetchPatientRecordSearchList(String name,String date,
                                          ServiceCallBack serviceCallBack, NetworkCall networkCall,boolean isShowProgress);
    void updateStatus(int status,String id,
                                          ServiceCallBack serviceCallBack, NetworkCall networkCall);
    /**
     * Ids are passed as a single String; fromQue marks whether the call comes from the question
     * side.
     */
    void delRec(String formIds,boolean fromQue,
                      ServiceCallBack serviceCallBack, NetworkCall networkCall);
    void delForms(String formIds,boolean fromQue,
              ServiceCallBack serviceCallBack, NetworkCall networkCall);
    /**
     * Many positional Strings; the order must match exactly. The signature is passed as a Bitmap
     * along with gender.
     */
    void submitForm(String email,String name,String dob,String age,String allergies,String form_id,ArrayList<QustionData> datas,Bitmap signature,int gender,
                      ServiceCallBack serviceCallBack, NetworkCall networkCall);
    void loginService(String userName, String password, ServiceCallBack serviceCallBack, NetworkCall networkCall);
    void saveQuestion(QustionData qustionData, ServiceCallBack serviceCallBack, NetworkCall networkCall);
    void addForm( String title,String form_id,ServiceCallBack serviceCallBack, NetworkCall networkCall);
    void ChangeFormStatus(int id,boolean is_admin_created,boolean status,ServiceCallBack serviceCallBack, NetworkCall networkCall);
    /**
     * Takes no data arguments, so whatever it sends must come from state outside the call.
     */
    void updateDeviceId(ServiceCallBack serviceCallBack, NetworkCall networkCall);
}
