/*
 * Declares the single registration request, which takes the account fields by position plus a
 * result callback and the NetworkCall that sends it.
 */
package com.dalrilix.data;

import com.dalrilix.network.NetworkCall;
import com.dalrilix.network.ServiceCallBack;

public interface RegistrationDataSource extends DataSources{
    void registrationdata(String password, String name, String email, String phoneNo,String lastname,String address,String practice,
                          ServiceCallBack serviceCallBack, NetworkCall networkCall);
}
