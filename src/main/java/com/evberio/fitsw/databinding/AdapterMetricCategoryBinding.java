/*
 * Wraps a metric category item: a category name text and a nested RecyclerView of metrics, under a
 * LinearLayout root. bind looks up both children and passes them straight to the constructor
 * without checks. A missing id gives a null field, while a root of another type makes the cast
 * throw ClassCastException.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.evberio.fitsw.R;

/** View binding of adapter_metric_category. */
public final class AdapterMetricCategoryBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCategoryName;

    @NonNull
    public final RecyclerView recyclerMetrics;

    private AdapterMetricCategoryBinding(@NonNull LinearLayout rootView, TextView tvCategoryName, RecyclerView recyclerMetrics) {
        this.rootView = rootView;
        this.tvCategoryName = tvCategoryName;
        this.recyclerMetrics = recyclerMetrics;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterMetricCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMetricCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation keeps the returned view as the item's own root, which is what bind
        // casts.
        View root = inflater.inflate(R.layout.adapter_metric_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMetricCategoryBinding bind(@NonNull View rootView) {
        // A view of another class under recyclerMetrics makes the implicit cast of the generic
        // findViewById result throw ClassCastException here.
        return new AdapterMetricCategoryBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvCategoryName), rootView.findViewById(R.id.recyclerMetrics));
    }
}
