/*
 * Caches the views of the fragment_max_schedule layout: a date field, a calendar button, a loading
 * indicator and a list. bind casts the inflated root to LinearLayout, and the private constructor
 * resolves each child once by id. inflate only builds the tree and optionally adds it to a parent
 * before calling bind.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_max_schedule. */
public final class FragmentMaxScheduleBinding {

    /**
     * Kept as a LinearLayout, since the cast in bind requires the layout root to be one.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.EditText etEventDate;

    @NonNull
    public final android.view.View btnCalendar;

    @NonNull
    public final androidx.core.widget.ContentLoadingProgressBar progressBar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView scheduleRecycler;

    /**
     * Lookups search beneath the root; a missing id leaves the matching field null.
     */
    private FragmentMaxScheduleBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        etEventDate = rootView.findViewById(R.id.etEventDate);
        btnCalendar = rootView.findViewById(R.id.btnCalendar);
        progressBar = rootView.findViewById(R.id.progressBar);
        scheduleRecycler = rootView.findViewById(R.id.scheduleRecycler);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMaxScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMaxScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; when attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_max_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMaxScheduleBinding bind(@NonNull View rootView) {
        // The cast runs before the constructor, so a root of another type fails with
        // ClassCastException before any lookup.
        return new FragmentMaxScheduleBinding((android.widget.LinearLayout) rootView);
    }
}
