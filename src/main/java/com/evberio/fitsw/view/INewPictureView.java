package com.evberio.fitsw.view;

import java.io.File;

/** The new-picture screen, as its presenter drives it. */
public interface INewPictureView {
    void ask_storage_permission();

    void show_select_picture_pop_up();

    void show_picture(File image);

    void show_select_picture_container();

    void show_dialog();

    void hide_dialog();

    void onAdded();

    void can_be_added(boolean canBeAdded, String message);
}
