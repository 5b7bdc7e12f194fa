package com.dalrilix.network;

import retrofit2.Response;

/*********************************************************
 * <p>
 * Callback for the result of a network call
 *********************************************************/
public interface ServiceCallBack {

    /**
     * Informs service call success
     */

    void onSuccess(int id, Response<BaseResponse> result);

    /**
     * Informs service call failure
     */

    void onFail(Throwable t, int id);

}
