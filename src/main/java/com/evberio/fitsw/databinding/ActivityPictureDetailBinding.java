package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of activity_picture_detail. */
public final class ActivityPictureDetailBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPicture;

    @NonNull
    public final EditText etDate;

    @NonNull
    public final EditText etCaption;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final Button btnDelete;

    @NonNull
    public final Button btnSaveToDisk;

    private ActivityPictureDetailBinding(@NonNull LinearLayout rootView, ImageView ivPicture, EditText etDate, EditText etCaption, Button btnSave, Button btnDelete, Button btnSaveToDisk) {
        this.rootView = rootView;
        this.ivPicture = ivPicture;
        this.etDate = etDate;
        this.etCaption = etCaption;
        this.btnSave = btnSave;
        this.btnDelete = btnDelete;
        this.btnSaveToDisk = btnSaveToDisk;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPictureDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPictureDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_picture_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPictureDetailBinding bind(@NonNull View rootView) {
        return new ActivityPictureDetailBinding((LinearLayout) rootView, rootView.findViewById(R.id.ivPicture), rootView.findViewById(R.id.etDate), rootView.findViewById(R.id.etCaption), rootView.findViewById(R.id.btnSave), rootView.findViewById(R.id.btnDelete), rootView.findViewById(R.id.btnSaveToDisk));
    }
}
