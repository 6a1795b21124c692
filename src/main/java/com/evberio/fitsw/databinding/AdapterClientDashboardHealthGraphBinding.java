/*
 * Holds the views of a dashboard health graph item: a top container, a metric name and a graph
 * LinearLayout. bind casts the root to LinearLayout, which throws ClassCastException for any other
 * root type. The constructor looks up the three children by id without checking them, so a missing
 * id gives a null field.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_client_dashboard_health_graph. */
public final class AdapterClientDashboardHealthGraphBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.view.View topCL;

    @NonNull
    public final android.widget.TextView tvMetricName;

    @NonNull
    public final android.widget.LinearLayout graph;

    private AdapterClientDashboardHealthGraphBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        topCL = rootView.findViewById(R.id.topCL);
        tvMetricName = rootView.findViewById(R.id.tvMetricName);
        graph = rootView.findViewById(R.id.graph);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterClientDashboardHealthGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterClientDashboardHealthGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as this layout's root. The parent,
        // if given, still supplies layout params before the optional addView.
        View root = inflater.inflate(R.layout.adapter_client_dashboard_health_graph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterClientDashboardHealthGraphBinding bind(@NonNull View rootView) {
        return new AdapterClientDashboardHealthGraphBinding((android.widget.LinearLayout) rootView);
    }
}
