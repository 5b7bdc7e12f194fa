package com.dalrilix.data;

import android.graphics.Bitmap;

import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;

import java.util.ArrayList;

/**
 * Requests for the tabbed screens. Each takes the callback and NetworkCall for its response. Only
 * the list fetches take an isShowProgress flag.
 */
public interface TabDataSource extends DataSources{
    void fetchFormList(String key,int pageNo,ServiceCallBack loginPresenter, NetworkCall networkCall,boolean isShowProgress);
    /**
     * These list fetches take lastVisibleItemPosition, where fetchFormList takes pageNo; pass the
     * value each one names.
     */
    void fetchQueList(String key,String isStatus,int lastVisibleItemPosition,ServiceCallBack loginPresenter,
                      NetworkCall networkCall,boolean isShowProgress);
    void fetchPatientRecordList(String key,int lastVisibleItemPosition,
                                ServiceCallBack loginPresenter, NetworkCall networkCall,boolean isShowProgress);
    void fetchPatientRecordSearchList(String key,String dates,
                                          ServiceCallBack loginPresenter, NetworkCall networkCall,boolean isShowProgress);
    void updateStatus(int id,String key,
                                          ServiceCallBack loginPresenter, NetworkCall networkCall);
    void delRec(String id,boolean isRec,
                      ServiceCallBack loginPresenter, NetworkCall networkCall);
    void delForms(String id,boolean isAll,
              ServiceCallBack loginPresenter, NetworkCall networkCall);
    /**
     * Many positional Strings; the order must match exactly. The signature is passed as a Bitmap
     * along with orderId.
     */
    void submitForm(String name,String email,String phone,String address,String practice,String note,ArrayList<QustionData> qusionDataList,Bitmap signature,int orderId,
                      ServiceCallBack loginPresenter, NetworkCall networkCall);
    void loginService(String userName, String password, ServiceCallBack loginPresenter, NetworkCall networkCall);
    void saveQuestion(QustionData qustionData, ServiceCallBack loginPresenter, NetworkCall networkCall);
    void addForm( String username,String password,ServiceCallBack loginPresenter, NetworkCall networkCall);
    void ChangeFormStatus(int formStatus,boolean isAll,boolean isAor,ServiceCallBack loginPresenter, NetworkCall networkCall);
    void updateDeviceId(ServiceCallBack serviceCallBack, NetworkCall networkCall);
}
