/*
 * Binds the fragment_program_list layout, a LinearLayout root with a categories button and a list.
 * inflate creates the tree and passes it to bind, and the constructor casts the root and looks up
 * both children once.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_program_list. */
public final class FragmentProgramListBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.Button btnCategories;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    private FragmentProgramListBinding(@NonNull View root) {
        // A root of any other type throws ClassCastException here.
        rootView = (android.widget.LinearLayout) root;
        // A missing id yields null for that field.
        btnCategories = root.findViewById(R.id.btnCategories);
        recycler = root.findViewById(R.id.recycler);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProgramListBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProgramListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the layout root; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_program_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentProgramListBinding bind(@NonNull View rootView) {
        return new FragmentProgramListBinding(rootView);
    }
}
