package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of layout_activity_summary (included as activitySummaryLayout). */
public final class LayoutActivitySummaryBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout activitySummaryLayout;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final FrameLayout graphFrame;

    @NonNull
    public final Button btnPrevious;

    @NonNull
    public final Button btnNext;

    private LayoutActivitySummaryBinding(@NonNull LinearLayout rootView, TextView tvDate, FrameLayout graphFrame, Button btnPrevious, Button btnNext) {
        this.rootView = rootView;
        this.activitySummaryLayout = rootView;
        this.tvDate = tvDate;
        this.graphFrame = graphFrame;
        this.btnPrevious = btnPrevious;
        this.btnNext = btnNext;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActivitySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_activity_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActivitySummaryBinding bind(@NonNull View rootView) {
        return new LayoutActivitySummaryBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvDate), rootView.findViewById(R.id.graphFrame), rootView.findViewById(R.id.btnPrevious), rootView.findViewById(R.id.btnNext));
    }
}
