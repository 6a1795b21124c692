/*
 * Holds the views of a metric list item: a metric name, a description, an EditText for input and
 * an edit icon, under a LinearLayout root. bind resolves the four children by id and passes them
 * directly to the constructor. None is checked, so an absent id leaves that field null. Each
 * lookup's result is cast to the constructor's parameter type, so a view of another class under
 * one of these ids throws ClassCastException in bind.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of adapter_metric_list. */
public final class AdapterMetricListBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMetricName;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivEditMetric;

    private AdapterMetricListBinding(@NonNull LinearLayout rootView, TextView tvMetricName, TextView tvDescription, EditText etInput, ImageView ivEditMetric) {
        this.rootView = rootView;
        this.tvMetricName = tvMetricName;
        this.tvDescription = tvDescription;
        this.etInput = etInput;
        this.ivEditMetric = ivEditMetric;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterMetricListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMetricListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the item root itself for bind. The parent, when given,
        // still shapes its layout params.
        View root = inflater.inflate(R.layout.adapter_metric_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMetricListBinding bind(@NonNull View rootView) {
        return new AdapterMetricListBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvMetricName), rootView.findViewById(R.id.tvDescription), rootView.findViewById(R.id.etInput), rootView.findViewById(R.id.ivEditMetric));
    }
}
