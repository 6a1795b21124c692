package com.evberio.fitsw.listeners;

/** Told how deleting a picture ended: done, failed (network), or refused by the backend. */
public interface IPictureDetailFinishListener {
    void onSuccess(String message);

    void onError(String message);

    void onInvalid(String message);
}
