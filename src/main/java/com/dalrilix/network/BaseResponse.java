package com.dalrilix.network;

/**
 * The envelope of every server reply: success flag, a status code as text ("302", "402", "404",
 * "503" are acted on), a message for the user and the payload.
 */
public class BaseResponse<T> {
    private boolean success;
    private String code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
