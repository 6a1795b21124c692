/*
 * Gives typed access to an activity summary panel: a date label, previous and next controls and
 * the frame that holds a graph. The inflate overloads build layout_activity_summary and hand it to
 * bind, which casts the root to LinearLayout before the constructor looks up the other views by
 * id.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of layout_activity_summary. */
public final class LayoutActivitySummaryBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvDate;

    @NonNull
    public final android.view.View btnPrevious;

    @NonNull
    public final android.view.View btnNext;

    @NonNull
    public final android.view.ViewGroup graphFrame;

    @NonNull
    public final android.widget.LinearLayout activitySummaryLayout;

    private LayoutActivitySummaryBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        tvDate = rootView.findViewById(R.id.tvDate);
        btnPrevious = rootView.findViewById(R.id.btnPrevious);
        btnNext = rootView.findViewById(R.id.btnNext);
        graphFrame = rootView.findViewById(R.id.graphFrame);
        // The summary layout is the root itself, so activitySummaryLayout and getRoot() return the
        // same object.
        activitySummaryLayout = rootView;
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActivitySummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActivitySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_activity_summary, parent, false);
        // The view is attached only on request; otherwise the caller adds getRoot() itself, and a
        // true flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActivitySummaryBinding bind(@NonNull View rootView) {
        return new LayoutActivitySummaryBinding((android.widget.LinearLayout) rootView);
    }
}
