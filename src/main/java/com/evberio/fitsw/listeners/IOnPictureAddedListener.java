package com.evberio.fitsw.listeners;

import com.evberio.fitsw.model.OnNewPictureAddedResponse;

/** Told how uploading a new picture ended. */
public interface IOnPictureAddedListener {
    void onSuccess(OnNewPictureAddedResponse response);

    void onError(String message);

    void onInvalid(String message);
}
