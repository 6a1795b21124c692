package com.evberio.fitsw.listeners;

/** Told how a picture call ended: done, failed (network), or refused by the backend (its message). */
public interface IOnWebCallFinisListener {
    void onSuccess(String message);

    void onError(String message);

    void onInvalid(String message);
}
