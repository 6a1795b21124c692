/*
 * Declares two calls for an existing picture, both keyed by pictureId. The delete call also takes
 * the picture's url and reports to an IPictureDetailFinishListener; the update call sets its name,
 * date and caption and reports to an IOnWebCallFinisListener.
 */
package com.evberio.fitsw.interactors;

import android.content.Context;

import com.evberio.fitsw.listeners.IOnWebCallFinisListener;
import com.evberio.fitsw.listeners.IPictureDetailFinishListener;

/** The backend calls of the picture detail screen. */
public interface IPictureDetailInteractor {
    void callWebServiceDeleteImage(IPictureDetailFinishListener listener, Context context, String action, String email, String token, String clientId, String deviceId, String pictureId, String url);

    void callWebServiceUpdateImage(IOnWebCallFinisListener listener, Context context, String action, String email, String token, String clientId, String deviceId, String pictureId, String pictureName, String date, String caption);
}
