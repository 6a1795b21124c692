/*
 * Holds a single image view inside a FrameLayout root for a dialog layout. bind finds ivGif by id
 * and passes it, with the cast root, to the constructor, which stores both.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of dialog_fragment_gif. */
public final class DialogFragmentGifBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivGif;

    private DialogFragmentGifBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivGif) {
        this.rootView = rootView;
        this.ivGif = ivGif;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentGifBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentGifBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Adding the view after inflating keeps bind working on the FrameLayout root;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_gif, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentGifBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the layout's root is not a FrameLayout. ivGif may
        // sit at any depth below the root.
        return new DialogFragmentGifBinding((FrameLayout) rootView, rootView.findViewById(R.id.ivGif));
    }
}
