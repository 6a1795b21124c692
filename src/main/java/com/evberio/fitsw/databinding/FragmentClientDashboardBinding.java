/*
 * Exposes the fragment_client_dashboard view tree as typed fields: logo and chat image views, a
 * badge text view, a sign-in control, five collapse controls, four RecyclerViews, a radio group
 * with start and end date fields and an apply button, a graph container, and six nested summary
 * bindings. The private constructor resolves the direct views by id first and then binds each
 * summary block through its own binding class. Both inflate paths and bind end in that
 * constructor, and the root is kept uncast.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_client_dashboard. */
public final class FragmentClientDashboardBinding {

    @NonNull
    private final android.view.View rootView;

    @NonNull
    public final android.widget.ImageView ivLogo;

    @NonNull
    public final android.widget.ImageView ivTrainerChat;

    @NonNull
    public final android.widget.TextView tvNewMessageBadge;

    /**
     * Typed as View, so the lookup succeeds whatever widget class the layout uses for this id.
     */
    @NonNull
    public final android.view.View btnGoogleSignIn;

    @NonNull
    public final android.view.View btnCollapseToday;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView eventRecycler;

    @NonNull
    public final android.view.View btnCollapseCompliance;

    @NonNull
    public final android.view.View complianceCard;

    @NonNull
    public final android.widget.RadioGroup radioGroupCompliance;

    @NonNull
    public final android.view.View customTimeFrameLL;

    @NonNull
    public final android.widget.EditText etStartCompliance;

    @NonNull
    public final android.widget.EditText etEndCompliance;

    @NonNull
    public final android.widget.Button btnApplyComplianceDates;

    /**
     * Typed as ViewGroup, so children can be added to it or removed from it at runtime; the layout
     * must give this id a container.
     */
    @NonNull
    public final android.view.ViewGroup graphFlex;

    @NonNull
    public final android.view.View btnCollapseProgress;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView progressRecycler;

    @NonNull
    public final android.view.View btnCollapseHealth;

    @NonNull
    public final android.view.View healthDataCL;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView healthDataRecycler;

    @NonNull
    public final android.view.View btnCollapseAchievements;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView achievementsRecycler;

    /**
     * The summary blocks are sub-bindings rather than views, so their own fields give access to
     * each block's widgets.
     */
    @NonNull
    public final LayoutActivitySummaryBinding activitySummaryLayout;

    @NonNull
    public final LayoutStepSummaryBinding stepSummaryLayout;

    /**
     * The body fat, calories, heart rate and weight blocks reuse LayoutStepSummaryBinding, so
     * together with stepSummaryLayout five blocks share one set of field names and differ only in
     * the view each is bound from.
     */
    @NonNull
    public final LayoutStepSummaryBinding bodyFatSummaryLayout;

    @NonNull
    public final LayoutStepSummaryBinding caloriesSummaryLayout;

    @NonNull
    public final LayoutStepSummaryBinding heartRateSummaryLayout;

    @NonNull
    public final LayoutStepSummaryBinding weightSummaryLayout;

    private FragmentClientDashboardBinding(@NonNull android.view.View rootView) {
        this.rootView = rootView;
        // Each findViewById walks the whole tree under the root, so these ids may sit at any depth
        // in the layout.
        ivLogo = rootView.findViewById(R.id.ivLogo);
        ivTrainerChat = rootView.findViewById(R.id.ivTrainerChat);
        tvNewMessageBadge = rootView.findViewById(R.id.tvNewMessageBadge);
        btnGoogleSignIn = rootView.findViewById(R.id.btnGoogleSignIn);
        btnCollapseToday = rootView.findViewById(R.id.btnCollapseToday);
        eventRecycler = rootView.findViewById(R.id.eventRecycler);
        btnCollapseCompliance = rootView.findViewById(R.id.btnCollapseCompliance);
        complianceCard = rootView.findViewById(R.id.complianceCard);
        radioGroupCompliance = rootView.findViewById(R.id.radioGroupCompliance);
        customTimeFrameLL = rootView.findViewById(R.id.customTimeFrameLL);
        etStartCompliance = rootView.findViewById(R.id.etStartCompliance);
        etEndCompliance = rootView.findViewById(R.id.etEndCompliance);
        btnApplyComplianceDates = rootView.findViewById(R.id.btnApplyComplianceDates);
        graphFlex = rootView.findViewById(R.id.graphFlex);
        btnCollapseProgress = rootView.findViewById(R.id.btnCollapseProgress);
        progressRecycler = rootView.findViewById(R.id.progressRecycler);
        btnCollapseHealth = rootView.findViewById(R.id.btnCollapseHealth);
        healthDataCL = rootView.findViewById(R.id.healthDataCL);
        healthDataRecycler = rootView.findViewById(R.id.healthDataRecycler);
        btnCollapseAchievements = rootView.findViewById(R.id.btnCollapseAchievements);
        achievementsRecycler = rootView.findViewById(R.id.achievementsRecycler);
        // Each nested binding is built from the view found under its own id, so the five
        // LayoutStepSummaryBinding instances can coexist, each tied to a different block.
        activitySummaryLayout = LayoutActivitySummaryBinding.bind(rootView.findViewById(R.id.activitySummaryLayout));
        stepSummaryLayout = LayoutStepSummaryBinding.bind(rootView.findViewById(R.id.stepSummaryLayout));
        bodyFatSummaryLayout = LayoutStepSummaryBinding.bind(rootView.findViewById(R.id.bodyFatSummaryLayout));
        caloriesSummaryLayout = LayoutStepSummaryBinding.bind(rootView.findViewById(R.id.caloriesSummaryLayout));
        heartRateSummaryLayout = LayoutStepSummaryBinding.bind(rootView.findViewById(R.id.heartRateSummaryLayout));
        weightSummaryLayout = LayoutStepSummaryBinding.bind(rootView.findViewById(R.id.weightSummaryLayout));
    }

    @NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentClientDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the caller to place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentClientDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false in the inflater call, because with true the inflater
        // returns the parent instead of the inflated root; attaching is done separately so bind
        // always receives the layout root.
        View root = inflater.inflate(R.layout.fragment_client_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentClientDashboardBinding bind(@NonNull View rootView) {
        return new FragmentClientDashboardBinding(rootView);
    }
}
