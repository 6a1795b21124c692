/*
 * Gives typed access to a dashboard progress graph item: a top container, a graph label, a metric
 * name, a LinearLayout named graph and a pictures image. bind only casts the root to LinearLayout
 * and delegates to the constructor, which does each findViewById itself. No result is checked, so
 * an id absent from the layout leaves that field null.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_client_dashboard_graph. */
public final class AdapterClientDashboardGraphBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.view.View topCL;

    @NonNull
    public final android.widget.TextView tvProgressGraphLabel;

    @NonNull
    public final android.widget.TextView tvMetricName;

    @NonNull
    public final android.widget.LinearLayout graph;

    @NonNull
    public final android.widget.ImageView ivPictures;

    /**
     * Lookups run once here, so later field reads cost nothing. The final fields keep these
     * references even if the tree's children change afterwards.
     */
    private AdapterClientDashboardGraphBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        topCL = rootView.findViewById(R.id.topCL);
        tvProgressGraphLabel = rootView.findViewById(R.id.tvProgressGraphLabel);
        tvMetricName = rootView.findViewById(R.id.tvMetricName);
        graph = rootView.findViewById(R.id.graph);
        ivPictures = rootView.findViewById(R.id.ivPictures);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterClientDashboardGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterClientDashboardGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The unattached inflate returns the layout's root, which bind must receive in order to
        // cast it.
        View root = inflater.inflate(R.layout.adapter_client_dashboard_graph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterClientDashboardGraphBinding bind(@NonNull View rootView) {
        return new AdapterClientDashboardGraphBinding((android.widget.LinearLayout) rootView);
    }
}
