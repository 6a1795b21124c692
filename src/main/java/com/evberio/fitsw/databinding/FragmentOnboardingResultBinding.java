/*
 * Holds the views of the fragment_onboarding_result layout: a title, a card, three program text
 * views, a cancel button and a program list. Callers obtain it through inflate, which creates the
 * tree and forwards it to bind, or through bind on an existing tree. The constructor casts the
 * root to LinearLayout and resolves each child once by its same-named id. The fields are final, so
 * a different tree needs a new binding.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_onboarding_result. */
public final class FragmentOnboardingResultBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final androidx.cardview.widget.CardView cardAssigned;
    @NonNull
    public final android.widget.TextView programRowToolbar;
    @NonNull
    public final android.widget.TextView programRowLength;
    @NonNull
    public final android.widget.TextView programDescription;
    @NonNull
    public final android.widget.Button btnCancel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerPrograms;

    private FragmentOnboardingResultBinding(@NonNull View root) {
        // Casting first means a root of another type fails with ClassCastException before any
        // child lookup runs.
        rootView = (android.widget.LinearLayout) root;
        // Each lookup searches the whole tree under the root, not only direct children; an absent
        // id leaves its field null.
        tvTitle = root.findViewById(R.id.tvTitle);
        cardAssigned = root.findViewById(R.id.cardAssigned);
        programRowToolbar = root.findViewById(R.id.programRowToolbar);
        programRowLength = root.findViewById(R.id.programRowLength);
        programDescription = root.findViewById(R.id.programDescription);
        btnCancel = root.findViewById(R.id.btnCancel);
        recyclerPrograms = root.findViewById(R.id.recyclerPrograms);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: null parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the LinearLayout root; when attachToParent
        // is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_onboarding_result, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingResultBinding bind(@NonNull View rootView) {
        // Only forwards; all casting and lookups happen in the constructor.
        return new FragmentOnboardingResultBinding(rootView);
    }
}
