/*
 * Holds typed references to the views of the fragment_video_upload layout. These are a sets
 * spinner, a trainer comment field, add, delete, save and cancel controls, several status texts, a
 * video view with its container, dim overlays, and an upload progress bar with its container.
 * Creation runs through bind, either directly or after inflate builds the tree, and the
 * constructor resolves every child once with findViewById on the root. Because the root is kept as
 * a plain View, any root type is accepted, and the binding stores nothing but these references.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_video_upload. */
public final class FragmentVideoUploadBinding {

    /**
     * Declared as a plain View, so bind needs no cast and puts no limit on the layout's root type.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.Spinner spSets;
    @NonNull
    public final android.widget.EditText etTrainerComment;
    @NonNull
    public final android.widget.Button btnAddVideo;
    /**
     * Declared as a plain View rather than a Button, like btnSave below, so only View methods such
     * as click listeners and visibility are available without a cast.
     */
    @NonNull
    public final android.view.View btnDeleteVideo;
    @NonNull
    public final android.view.View btnSave;
    @NonNull
    public final android.widget.Button btnCancel;
    @NonNull
    public final android.widget.TextView tvVideoUploadTitle;
    @NonNull
    public final android.widget.TextView tvVideoUploadSubtitle;
    @NonNull
    public final android.widget.TextView tvNoVideo;
    @NonNull
    public final android.widget.TextView tvUploadVideoRemaining;
    @NonNull
    public final android.widget.TextView tvVideoUploadProgress;
    @NonNull
    public final android.view.View dimView;
    @NonNull
    public final android.view.View dimViewProgressContainer;
    @NonNull
    public final android.view.View uploadProgressContainer;
    @NonNull
    public final android.view.View uploadVideoViewContainer;
    @NonNull
    public final android.widget.VideoView uploadVideoView;
    @NonNull
    public final android.widget.ProgressBar pbVideoUpload;

    /**
     * Performs the seventeen lookups on the root; each searches all descendants and yields null
     * for an id the layout lacks. The lookups are independent, so their order has no effect.
     */
    private FragmentVideoUploadBinding(@NonNull View rootView) {
        this.rootView = rootView;
        spSets = rootView.findViewById(R.id.spSets);
        etTrainerComment = rootView.findViewById(R.id.etTrainerComment);
        btnAddVideo = rootView.findViewById(R.id.btnAddVideo);
        btnDeleteVideo = rootView.findViewById(R.id.btnDeleteVideo);
        btnSave = rootView.findViewById(R.id.btnSave);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        tvVideoUploadTitle = rootView.findViewById(R.id.tvVideoUploadTitle);
        tvVideoUploadSubtitle = rootView.findViewById(R.id.tvVideoUploadSubtitle);
        tvNoVideo = rootView.findViewById(R.id.tvNoVideo);
        tvUploadVideoRemaining = rootView.findViewById(R.id.tvUploadVideoRemaining);
        tvVideoUploadProgress = rootView.findViewById(R.id.tvVideoUploadProgress);
        dimView = rootView.findViewById(R.id.dimView);
        dimViewProgressContainer = rootView.findViewById(R.id.dimViewProgressContainer);
        uploadProgressContainer = rootView.findViewById(R.id.uploadProgressContainer);
        uploadVideoViewContainer = rootView.findViewById(R.id.uploadVideoViewContainer);
        uploadVideoView = rootView.findViewById(R.id.uploadVideoView);
        pbVideoUpload = rootView.findViewById(R.id.pbVideoUpload);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoUploadBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root instead of the parent; addView then needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_video_upload, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * bind does no lookups itself; it only forwards the root to the constructor.
     */
    @NonNull
    public static FragmentVideoUploadBinding bind(@NonNull View rootView) {
        return new FragmentVideoUploadBinding(rootView);
    }
}
