package com.dalrilix;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalrilix.data.remote.LoginRemoteDataSource;
import com.dalrilix.data.remote.RegistrationRemoteDataSource;
import com.dalrilix.data.remote.TabListRemoteDataSource;

/**
 * Each provider returns whatever the data source's getInstance() gives. The context argument is
 * never used.
 */
public class Injection {
    /**
     * Get the instance of the login class
     *
     * @param context (The current context)
     */
    public static LoginRemoteDataSource provideLoginRepository(Context context) {
        return LoginRemoteDataSource.getInstance();
    }

    /**
     * Get the instance of the tab list class
     *
     * @param context (The current context)
     */
    public static TabListRemoteDataSource provideTabListRepository(Context context) {
        return TabListRemoteDataSource.getInstance();
    }

    /**
     * Get the instance of the Registration class
     *
     * @param context (The current context)
     */
    public static RegistrationRemoteDataSource provideRegisterationRepository(
            @NonNull Context context) {
        return RegistrationRemoteDataSource.getInstance();
    }
}
