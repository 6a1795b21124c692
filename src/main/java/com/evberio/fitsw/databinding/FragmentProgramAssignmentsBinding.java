/*
 * Gives typed access to the fragment_program_assignments layout: a delete-all card and its text,
 * two label views and a list, under a LinearLayout root. bind forwards an inflated root to the
 * constructor, which casts it and resolves each child once by id. inflate is the path that also
 * creates the tree and can add it to a parent.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_program_assignments. */
public final class FragmentProgramAssignmentsBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.cardview.widget.CardView cardDeleteAll;
    @NonNull
    public final android.widget.TextView tvDeleteAll;
    @NonNull
    public final android.widget.TextView tvDetailsLabel;
    @NonNull
    public final android.widget.TextView tvOptionsLabel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    private FragmentProgramAssignmentsBinding(@NonNull View root) {
        // Casting before the lookups means a wrong root type fails at once with
        // ClassCastException.
        rootView = (android.widget.LinearLayout) root;
        // findViewById searches the root and all its descendants, so nesting depth does not
        // matter; an id absent from the tree leaves the field null.
        cardDeleteAll = root.findViewById(R.id.cardDeleteAll);
        tvDeleteAll = root.findViewById(R.id.tvDeleteAll);
        tvDetailsLabel = root.findViewById(R.id.tvDetailsLabel);
        tvOptionsLabel = root.findViewById(R.id.tvOptionsLabel);
        recycler = root.findViewById(R.id.recycler);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProgramAssignmentsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProgramAssignmentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root; a true attachToParent
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_program_assignments, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentProgramAssignmentsBinding bind(@NonNull View rootView) {
        return new FragmentProgramAssignmentsBinding(rootView);
    }
}
