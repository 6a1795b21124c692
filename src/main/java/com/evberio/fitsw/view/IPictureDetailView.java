package com.evberio.fitsw.view;

/** The picture detail screen, as its presenter drives it. */
public interface IPictureDetailView {
    void showDeleteConfirmation();

    void showProgress();

    void hideProgress();

    void onPictureUpdated(String key);

    void onDeleted(String key);

    void onError(String request, String message);

    void onInvalidResponse(String request, String message);

    void close();

    void ask_storage_permission();

    void on_picture_saved();
}
