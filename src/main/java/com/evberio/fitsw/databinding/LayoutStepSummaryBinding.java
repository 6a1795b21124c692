/*
 * Gives typed access to a step summary panel with the same view ids as the health summary: the
 * data type label, the count, the count label and the graph frame. Inflate builds
 * layout_step_summary, bind casts the root to LinearLayout, and the constructor then finds each
 * view by id.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of layout_step_summary. */
public final class LayoutStepSummaryBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvDataTypeLabel;

    @NonNull
    public final android.widget.TextView tvCount;

    @NonNull
    public final android.widget.TextView tvCountLabel;

    @NonNull
    public final android.view.ViewGroup graphFrame;

    @NonNull
    public final android.widget.LinearLayout stepSummaryLayout;

    private LayoutStepSummaryBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        tvDataTypeLabel = rootView.findViewById(R.id.tvDataTypeLabel);
        tvCount = rootView.findViewById(R.id.tvCount);
        tvCountLabel = rootView.findViewById(R.id.tvCountLabel);
        graphFrame = rootView.findViewById(R.id.graphFrame);
        // stepSummaryLayout is the root itself, not a child view, so it and getRoot() are the same
        // object.
        stepSummaryLayout = rootView;
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStepSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStepSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout parameters only; attachToParent true adds the
        // view afterwards and needs that parent non-null.
        View root = inflater.inflate(R.layout.layout_step_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStepSummaryBinding bind(@NonNull View rootView) {
        return new LayoutStepSummaryBinding((android.widget.LinearLayout) rootView);
    }
}
