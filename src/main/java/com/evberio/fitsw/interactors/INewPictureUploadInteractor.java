/*
 * Declares two calls. The first checks whether a progress picture may be added and reports to an
 * IOnWebCallFinisListener. The second sends a multipart upload of the picture file, with each form
 * field as a RequestBody, and reports to an IOnPictureAddedListener.
 */
package com.evberio.fitsw.interactors;

import android.content.Context;

import com.evberio.fitsw.listeners.IOnPictureAddedListener;
import com.evberio.fitsw.listeners.IOnWebCallFinisListener;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The backend calls of the new-picture screen. */
public interface INewPictureUploadInteractor {
    void callWebServiceIfProgressPicCanAdded(IOnWebCallFinisListener listener, Context context, String action, String email, String token, String clientId, String deviceId);

    void callWebServiceToUploadPicture(IOnPictureAddedListener listener, MultipartBody.Part file, Context context, RequestBody request, RequestBody email, RequestBody token, RequestBody clientId, RequestBody deviceId, RequestBody deviceType, RequestBody coachId, RequestBody picName, RequestBody date, RequestBody caption, RequestBody type, RequestBody otherType);
}
