/*
 * Wraps one adapter_program_assignment row, holding its user-name text, start-date text and delete
 * button, each found once at construction. Both inflate overloads end in bind, which wraps an
 * existing view without inflating anything.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_program_assignment. */
public final class AdapterProgramAssignmentBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvUserName;
    @NonNull
    public final android.widget.TextView tvStartDate;
    @NonNull
    public final android.widget.Button btnDelete;

    private AdapterProgramAssignmentBinding(@NonNull View root) {
        // The root must be a LinearLayout. Any other view type makes this cast throw
        // ClassCastException.
        rootView = (android.widget.LinearLayout) root;
        tvUserName = root.findViewById(R.id.tvUserName);
        tvStartDate = root.findViewById(R.id.tvStartDate);
        btnDelete = root.findViewById(R.id.btnDelete);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterProgramAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no parent-derived layout parameters for the root.
        // The caller sets them when it adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterProgramAssignmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_program_assignment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterProgramAssignmentBinding bind(@NonNull View rootView) {
        return new AdapterProgramAssignmentBinding(rootView);
    }
}
