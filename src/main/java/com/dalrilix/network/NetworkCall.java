package com.dalrilix.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalrilix.BaseActivity;
import com.dalrilix.utils.Preferences;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the IApi service for one request: the stored auth token goes with every call, replies come
 * back on the main thread, and a BaseActivity shows its progress dialog while the call runs.
 * The server is IApi.BASE_URL unless the "api.base.url" setting names another.
 */
public class NetworkCall {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + Preferences.getString("auth_Token"))
                            .build();
                    return chain.proceed(request);
                }
            })
            .build();

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Context context;
    private ServiceCallBack serviceCallBack;
    private int requestTag;

    public NetworkCall(Context context) {
        this.context = context;
    }

    public static String getBaseUrl() {
        return System.getProperty("api.base.url", IApi.BASE_URL);
    }

    public IApi getRetrofit(boolean showLoading) {
        if (showLoading)
            showLoading();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(CLIENT)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IApi.class);
    }

    public void setServiceCallBack(ServiceCallBack serviceCallBack) {
        this.serviceCallBack = serviceCallBack;
    }

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Reports the reply to the ServiceCallBack under the request tag set before the call.
     */
    @SuppressWarnings("unchecked")
    public <T> Callback<T> requestCallback() {
        final ServiceCallBack callBack = serviceCallBack;
        final int tag = requestTag;
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                dismissLoading();
                // An error status has no body to read: it is reported as a failure
                if (callBack != null && response.body() == null)
                    callBack.onFail(new IOException("HTTP " + response.code()), tag);
                else if (callBack != null)
                    callBack.onSuccess(tag, (Response<BaseResponse>) response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                dismissLoading();
                if (callBack != null)
                    callBack.onFail(t, tag);
            }
        };
    }

    public void showLoading() {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).showLoading();
    }

    public void dismissLoading() {
        if (context instanceof BaseActivity)
            ((BaseActivity) context).dismissLoading();
    }
}
