/*
 * Holds direct references to the views of the fragment_image_upload layout so callers can reach
 * them without repeated lookups. Callers create it through inflate, which builds the view tree and
 * hands it to bind, or straight through bind for a tree that already exists. bind passes the root
 * to the private constructor, which resolves each view once by its same-named id and stores it in
 * a final field. The root is kept as a plain View, so any root type is accepted. getRoot returns
 * the same root that was bound.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_image_upload. */
public final class FragmentImageUploadBinding {

    /**
     * Root of the bound tree; every child field below was found by searching beneath it.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final View dimView;
    @NonNull
    public final View uploadProgressContainer;
    @NonNull
    public final View eventRowPreviewLayout;
    @NonNull
    public final View tvEventRowPreview;
    @NonNull
    public final TextView goalName;
    @NonNull
    public final TextView goalTitle;
    @NonNull
    public final TextView goalId;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final ImageView ivThumbnailImagePlaceholder;
    @NonNull
    public final View btnAddImage;
    @NonNull
    public final View btnSave;
    @NonNull
    public final View btnCancel;
    @NonNull
    public final ProgressBar pbVideoUpload;
    @NonNull
    public final TextView tvVideoUploadProgress;

    /**
     * Resolves each child with findViewById on the root, which searches the root and all its
     * descendants and yields null when no view in the tree carries that id.
     */
    private FragmentImageUploadBinding(@NonNull View rootView) {
        this.rootView = rootView;
        dimView = rootView.findViewById(R.id.dimView);
        uploadProgressContainer = rootView.findViewById(R.id.uploadProgressContainer);
        eventRowPreviewLayout = rootView.findViewById(R.id.eventRowPreviewLayout);
        tvEventRowPreview = rootView.findViewById(R.id.tvEventRowPreview);
        goalName = rootView.findViewById(R.id.goalName);
        goalTitle = rootView.findViewById(R.id.goalTitle);
        goalId = rootView.findViewById(R.id.goalId);
        thumbnailImage = rootView.findViewById(R.id.thumbnailImage);
        ivThumbnailImagePlaceholder = rootView.findViewById(R.id.ivThumbnailImagePlaceholder);
        btnAddImage = rootView.findViewById(R.id.btnAddImage);
        btnSave = rootView.findViewById(R.id.btnSave);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        pbVideoUpload = rootView.findViewById(R.id.pbVideoUpload);
        tvVideoUploadProgress = rootView.findViewById(R.id.tvVideoUploadProgress);
    }

    /**
     * Returns the view handed to bind, which is the top of the inflated layout rather than the
     * parent it may have been added to.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * This class offers only the three-argument form; when attachToParent is true, parent must be
     * non-null because addView is called on it directly.
     */
    @NonNull
    public static FragmentImageUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the layout's own root instead of
        // the parent, while a non-null parent still supplies layout parameters for that root.
        View root = inflater.inflate(R.layout.fragment_image_upload, parent, false);
        // Adding the root afterwards, rather than through the inflater, keeps root pointing at the
        // inflated layout that bind expects.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Wraps a tree that is already inflated; no view is created here.
     */
    @NonNull
    public static FragmentImageUploadBinding bind(@NonNull View rootView) {
        return new FragmentImageUploadBinding(rootView);
    }
}
