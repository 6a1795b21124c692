/*
 * Exposes the views of the fragment_metrics_list layout, including two spinners, a header-hiding
 * control and its icon, a list and an extended floating action button. bind casts the root to
 * LinearLayout, resolves all ten children by id and hands them in a fixed order to the private
 * constructor, which just stores them. inflate only produces the root for bind, with an optional
 * step that adds the root to a parent. Nothing here changes view state; callers read the fields
 * and configure the views themselves.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.evberio.fitsw.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** View binding of fragment_metrics_list. */
public final class FragmentMetricsListBinding {

    /**
     * Root of the tree as returned by inflate, typed by the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final LinearLayout groupHeader;

    @NonNull
    public final Spinner spinnerCategories;

    @NonNull
    public final Spinner spinnerMetrics;

    @NonNull
    public final LinearLayout btnHideHeader;

    @NonNull
    public final ImageView ivHideHeader;

    @NonNull
    public final android.widget.Button btnEnterProgress;

    @NonNull
    public final RecyclerView recyclerMetrics;

    @NonNull
    public final ExtendedFloatingActionButton fabAddMetric;

    /**
     * Arguments arrive in the same order as the lookups in bind; swapping two of the same type,
     * such as the two spinners or the three LinearLayouts, would still compile but bind the wrong
     * views.
     */
    private FragmentMetricsListBinding(@NonNull LinearLayout rootView, LinearLayout topLayout, TextView tvInfo, LinearLayout groupHeader, Spinner spinnerCategories, Spinner spinnerMetrics, LinearLayout btnHideHeader, ImageView ivHideHeader, android.widget.Button btnEnterProgress, RecyclerView recyclerMetrics, ExtendedFloatingActionButton fabAddMetric) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.tvInfo = tvInfo;
        this.groupHeader = groupHeader;
        this.spinnerCategories = spinnerCategories;
        this.spinnerMetrics = spinnerMetrics;
        this.btnHideHeader = btnHideHeader;
        this.ivHideHeader = ivHideHeader;
        this.btnEnterProgress = btnEnterProgress;
        this.recyclerMetrics = recyclerMetrics;
        this.fabAddMetric = fabAddMetric;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMetricsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: nothing is added, and the root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMetricsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which is what bind
        // casts; the parent, when given, only supplies layout parameters here.
        View root = inflater.inflate(R.layout.fragment_metrics_list, parent, false);
        // Attachment happens here instead of in the inflater so that root stays the layout's own
        // root; parent must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMetricsListBinding bind(@NonNull View rootView) {
        // The cast runs first, so a root that is not a LinearLayout fails before any lookup; any
        // id missing from the tree gives null for that argument.
        return new FragmentMetricsListBinding((LinearLayout) rootView, rootView.findViewById(R.id.topLayout), rootView.findViewById(R.id.tvInfo), rootView.findViewById(R.id.groupHeader), rootView.findViewById(R.id.spinnerCategories), rootView.findViewById(R.id.spinnerMetrics), rootView.findViewById(R.id.btnHideHeader), rootView.findViewById(R.id.ivHideHeader), rootView.findViewById(R.id.btnEnterProgress), rootView.findViewById(R.id.recyclerMetrics), rootView.findViewById(R.id.fabAddMetric));
    }
}
