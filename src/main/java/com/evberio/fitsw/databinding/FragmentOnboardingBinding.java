/*
 * Wraps the fragment_onboarding layout, whose only bound view is its FrameLayout root, with no
 * child fields. inflate builds the tree, optionally adds it to a parent and passes it to bind,
 * which hands it to the constructor for the cast.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_onboarding. */
public final class FragmentOnboardingBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    /**
     * The cast is done here, so a root that is not a FrameLayout throws ClassCastException at bind
     * time.
     */
    private FragmentOnboardingBinding(@NonNull View root) {
        rootView = (android.widget.FrameLayout) root;
    }

    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the FrameLayout root; a true attachToParent
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingBinding bind(@NonNull View rootView) {
        return new FragmentOnboardingBinding(rootView);
    }
}
