package com.evberio.fitsw.model.revamped;

/**
 * Body of every backend answer: success is "1" when the call worked; message says why it did not.
 */
public class ApiResponse<T> {

    private String success;
    private String message;
    private T data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
