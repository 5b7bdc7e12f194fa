/*
 * Holds a login result, namely the user's data and a subscription flag, with plain getters and
 * setters; the flag reads false until it is set.
 */
package com.dalrilix.data;

public class LoginData {

    private UserData user_data;

    public UserData getUser_data() {
        return user_data;
    }

    public void setUser_data(UserData user_data) {
        this.user_data = user_data;
    }


    private boolean is_subscribe;

    public boolean getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
