/*
 * Provides fields for the fragment_pick_category_option layout: a category label, a radio group
 * and a next button under a LinearLayout root. inflate creates the tree and passes it to bind,
 * which hands it to the constructor. The constructor casts the root and looks up each child once.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_pick_category_option. */
public final class FragmentPickCategoryOptionBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvCategory;
    @NonNull
    public final android.widget.RadioGroup radioGroup;
    @NonNull
    public final android.widget.Button btnNext;

    private FragmentPickCategoryOptionBinding(@NonNull View root) {
        // The cast fails with ClassCastException unless the layout's root is a LinearLayout.
        rootView = (android.widget.LinearLayout) root;
        // Lookups cover the whole tree under the root; a missing id gives null.
        tvCategory = root.findViewById(R.id.tvCategory);
        radioGroup = root.findViewById(R.id.radioGroup);
        btnNext = root.findViewById(R.id.btnNext);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPickCategoryOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPickCategoryOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the result is the layout root; attaching with addView then requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_pick_category_option, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentPickCategoryOptionBinding bind(@NonNull View rootView) {
        return new FragmentPickCategoryOptionBinding(rootView);
    }
}
