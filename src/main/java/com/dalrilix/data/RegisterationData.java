/*
 * Holds a registration result, namely an auth token and the is_register flag, with plain
 * accessors.
 */
package com.dalrilix.data;

public class RegisterationData {

    private String auth_token;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    private boolean is_register;

    /**
     * The getter keeps the field's name, is_register, instead of a getIs_ form.
     */
    public boolean is_register() {
        return is_register;
    }

    public void setIs_register(boolean is_register) {
        this.is_register = is_register;
    }
}
