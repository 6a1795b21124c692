package com.evberio.fitsw.model;

/** Answer of the mail endpoint to sent feedback: success is "1" when it was sent. */
public class FeedbackData {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
