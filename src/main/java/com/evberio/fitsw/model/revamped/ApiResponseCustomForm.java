package com.evberio.fitsw.model.revamped;

import com.google.gson.annotations.SerializedName;

/** A form's answer: like ApiResponse, with whether the form is complete (1) for the client. */
public class ApiResponseCustomForm<T> {

    private String success;
    private String message;
    private T data;
    @SerializedName("is_complete")
    private int isComplete;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getIsComplete() {
        return isComplete;
    }
}
