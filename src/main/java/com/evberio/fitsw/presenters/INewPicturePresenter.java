package com.evberio.fitsw.presenters;

import java.io.File;

/** What the new-picture screen asks of its presenter. */
public interface INewPicturePresenter {
    void on_select_picture_click();

    void permission_granted();

    void on_picture_selected(String from, File image);

    void on_retake_clicked();

    void upload_picture(String date, String caption, int type, String otherType);

    void checkIfPicCanBeAdded();
}
