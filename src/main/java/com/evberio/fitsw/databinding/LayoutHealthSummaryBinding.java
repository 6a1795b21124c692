/*
 * Gives typed access to a health summary panel: the data type label, the count and its label, and
 * the graph's FrameLayout. Unlike the activity and step summary bindings, bind looks up every view
 * first and passes them to the constructor, which only stores them; inflate takes the parent and
 * attach flag spelled out.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of layout_health_summary (included; the include's id names the root). */
public final class LayoutHealthSummaryBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout stepSummaryLayout;

    @NonNull
    public final TextView tvDataTypeLabel;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvCountLabel;

    @NonNull
    public final FrameLayout graphFrame;

    private LayoutHealthSummaryBinding(@NonNull LinearLayout rootView, TextView tvDataTypeLabel, TextView tvCount, TextView tvCountLabel, FrameLayout graphFrame) {
        this.rootView = rootView;
        // The root doubles as stepSummaryLayout, so both fields hold the same LinearLayout.
        this.stepSummaryLayout = rootView;
        this.tvDataTypeLabel = tvDataTypeLabel;
        this.tvCount = tvCount;
        this.tvCountLabel = tvCountLabel;
        this.graphFrame = graphFrame;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHealthSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout parameters here; with attachToParent true the view is
        // added to it next, which needs it non-null.
        View root = inflater.inflate(R.layout.layout_health_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHealthSummaryBinding bind(@NonNull View rootView) {
        // The cast to LinearLayout and each lookup run before construction, so a wrong root type
        // fails here with ClassCastException.
        return new LayoutHealthSummaryBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvDataTypeLabel), rootView.findViewById(R.id.tvCount), rootView.findViewById(R.id.tvCountLabel), rootView.findViewById(R.id.graphFrame));
    }
}
