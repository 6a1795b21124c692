package com.evberio.fitsw.model.revamped;

/**
 * Body of every backend answer: success is "1" when the call worked; message says why it did not.
 */
public class ApiResponse<T> {

    private String success;
    private String message;
    private T data;

    /** An answer made by the app itself; the last argument (what else the backend may add) is not kept. */
    public ApiResponse(String success, String message, T data, Object extra) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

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
