/*
 * Typed references for activity_health_data: six summary blocks, each wrapped in its own nested
 * binding, plus card, container and count views for weight, body fat and heart rate. The
 * constructor finds every view by id, and for a summary block it passes the found view to the
 * nested class's bind. inflate creates the layout unattached, adds it to the parent when asked,
 * and binds it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of activity_health_data. */
public final class ActivityHealthDataBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Step, calories, weight, body-fat and heart-rate summaries share LayoutHealthSummaryBinding,
     * while the activity summary uses LayoutActivitySummaryBinding.
     */
    @NonNull
    public final LayoutHealthSummaryBinding stepSummaryLayout;

    @NonNull
    public final LayoutActivitySummaryBinding activitySummaryLayout;

    @NonNull
    public final LayoutHealthSummaryBinding caloriesSummaryLayout;

    @NonNull
    public final LayoutHealthSummaryBinding weightSummaryLayout;

    @NonNull
    public final LayoutHealthSummaryBinding bodyFatSummaryLayout;

    @NonNull
    public final LayoutHealthSummaryBinding heartRateSummaryLayout;

    /**
     * The three cards are typed as plain View, so callers get only View methods on them.
     */
    @NonNull
    public final View cardWeight;

    @NonNull
    public final View cardBodyFatPercent;

    @NonNull
    public final View cardHeartRate;

    @NonNull
    public final View weightCL;

    @NonNull
    public final View bodyFatCL;

    @NonNull
    public final View heartRateCL;

    /**
     * Count labels, one for each of the weight, body-fat and heart-rate sections.
     */
    @NonNull
    public final TextView tvWeightCount;

    @NonNull
    public final TextView tvBodyFatCount;

    @NonNull
    public final TextView tvHeartRateCount;

    private ActivityHealthDataBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The view found by this id is taken as the nested layout's root, so the id must belong to
        // that included root.
        this.stepSummaryLayout = LayoutHealthSummaryBinding.bind(rootView.findViewById(R.id.stepSummaryLayout));
        this.activitySummaryLayout = LayoutActivitySummaryBinding.bind(rootView.findViewById(R.id.activitySummaryLayout));
        this.caloriesSummaryLayout = LayoutHealthSummaryBinding.bind(rootView.findViewById(R.id.caloriesSummaryLayout));
        this.weightSummaryLayout = LayoutHealthSummaryBinding.bind(rootView.findViewById(R.id.weightSummaryLayout));
        this.bodyFatSummaryLayout = LayoutHealthSummaryBinding.bind(rootView.findViewById(R.id.bodyFatSummaryLayout));
        this.heartRateSummaryLayout = LayoutHealthSummaryBinding.bind(rootView.findViewById(R.id.heartRateSummaryLayout));
        // These plain lookups are independent of each other and of the nested bindings, so their
        // order does not matter.
        this.cardWeight = rootView.findViewById(R.id.cardWeight);
        this.cardBodyFatPercent = rootView.findViewById(R.id.cardBodyFatPercent);
        this.cardHeartRate = rootView.findViewById(R.id.cardHeartRate);
        this.weightCL = rootView.findViewById(R.id.weightCL);
        this.bodyFatCL = rootView.findViewById(R.id.bodyFatCL);
        this.heartRateCL = rootView.findViewById(R.id.heartRateCL);
        this.tvWeightCount = rootView.findViewById(R.id.tvWeightCount);
        this.tvBodyFatCount = rootView.findViewById(R.id.tvBodyFatCount);
        this.tvHeartRateCount = rootView.findViewById(R.id.tvHeartRateCount);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHealthDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHealthDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the layout's LinearLayout root comes back for the cast
        // in bind.
        View root = inflater.inflate(R.layout.activity_health_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHealthDataBinding bind(@NonNull View rootView) {
        return new ActivityHealthDataBinding((LinearLayout) rootView);
    }
}
