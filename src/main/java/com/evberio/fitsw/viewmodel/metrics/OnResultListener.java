package com.evberio.fitsw.viewmodel.metrics;

/** How a metric save ends: done, or the backend's error. */
public interface OnResultListener {
    void onSuccess();

    void onFailure(String error);
}
