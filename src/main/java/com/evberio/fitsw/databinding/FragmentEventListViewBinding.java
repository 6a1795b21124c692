/*
 * Wraps a layout with an event type spinner and a FrameLayout holder, both found once by id in the
 * private constructor. The root is kept uncast, and inflate always inflates against the parent
 * without attaching before handing the root to bind.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_event_list_view. */
public final class FragmentEventListViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.Spinner spEventType;
    /**
     * Declared as FrameLayout, so the view under this id must be a FrameLayout or a subclass, or
     * the assignment fails with ClassCastException.
     */
    @NonNull
    public final android.widget.FrameLayout fragmentHolder;

    private FragmentEventListViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        spEventType = rootView.findViewById(R.id.spEventType);
        fragmentHolder = rootView.findViewById(R.id.fragmentHolder);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEventListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_event_list_view, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentEventListViewBinding bind(@NonNull View rootView) {
        return new FragmentEventListViewBinding(rootView);
    }
}
