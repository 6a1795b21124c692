package com.evberio.fitsw.presenters;

/** What the picture detail screen asks of its presenter. */
public interface IPictureDetailPresenter {
    void onDeleteClicked();

    void delete();

    void updateProgressImage(String date, String caption);

    void save_image_to_disk();

    void permission_granted();
}
