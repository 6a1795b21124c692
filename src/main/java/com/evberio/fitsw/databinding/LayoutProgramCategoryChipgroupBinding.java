/*
 * Gives typed access to a program category picker row: its label, a Spinner and a Material
 * ChipGroup. The inflate overloads build layout_program_category_chipgroup and pass the root to
 * bind, whose constructor looks each view up by id once; the single-argument inflate is the same
 * as passing a null parent and false.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of layout_program_category_chipgroup. */
public final class LayoutProgramCategoryChipgroupBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvCatLabel;
    @NonNull
    public final android.widget.Spinner spinner;
    @NonNull
    public final com.google.android.material.chip.ChipGroup chipGroup;

    private LayoutProgramCategoryChipgroupBinding(@NonNull View root) {
        // Fails with ClassCastException unless the root is a LinearLayout.
        rootView = (android.widget.LinearLayout) root;
        tvCatLabel = root.findViewById(R.id.tvCatLabel);
        spinner = root.findViewById(R.id.spinner);
        chipGroup = root.findViewById(R.id.chipGroup);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutProgramCategoryChipgroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutProgramCategoryChipgroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_program_category_chipgroup, parent, false);
        // Adding here rather than during inflation means a true flag with no parent throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutProgramCategoryChipgroupBinding bind(@NonNull View rootView) {
        return new LayoutProgramCategoryChipgroupBinding(rootView);
    }
}
