/*
 * Binds a LinearLayout-rooted list screen that holds a delete-all button, an alternate message, a
 * RecyclerView and an ExtendedFloatingActionButton from the Material Components library. bind
 * casts the root, and the private constructor resolves the four children by id.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_custom_forms. */
public final class FragmentCustomFormsBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.Button btnDeleteAll;

    @NonNull
    public final android.widget.TextView tvAlternateMessage;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    /**
     * Typed as the concrete Material class rather than View, so callers can use its extend and
     * shrink methods directly.
     */
    @NonNull
    public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton fab;

    private FragmentCustomFormsBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        btnDeleteAll = rootView.findViewById(R.id.btnDeleteAll);
        tvAlternateMessage = rootView.findViewById(R.id.tvAlternateMessage);
        recycler = rootView.findViewById(R.id.recycler);
        fab = rootView.findViewById(R.id.fab);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomFormsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomFormsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the inflater's return value the layout root,
        // which bind then casts; a true flag would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_custom_forms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomFormsBinding bind(@NonNull View rootView) {
        return new FragmentCustomFormsBinding((android.widget.LinearLayout) rootView);
    }
}
