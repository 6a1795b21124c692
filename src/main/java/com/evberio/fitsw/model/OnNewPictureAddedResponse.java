/*
 * Holds the backend's reply to adding a picture: a success code and a message as strings, and the
 * picture as stored in data.
 */
package com.evberio.fitsw.model;

/** The backend's answer to a new progress picture. */
public class OnNewPictureAddedResponse {
    private String success;
    private String message;
    private ListClientPicture.ClientPicture data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ListClientPicture.ClientPicture getData() {
        return data;
    }
}
