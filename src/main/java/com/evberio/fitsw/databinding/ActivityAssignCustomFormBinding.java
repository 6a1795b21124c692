/*
 * Typed references for the activity_assign_custom_form layout: a title, a tab strip and a
 * ViewPager2, found by id in the constructor. bind only casts the root, and inflate creates the
 * layout unattached before binding it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_assign_custom_form. */
public final class ActivityAssignCustomFormBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * This class only holds the reference; it does not connect the tabs to pager.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    private ActivityAssignCustomFormBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        pager = rootView.findViewById(R.id.pager);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAssignCustomFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAssignCustomFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the root itself comes back and is added to parent only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_assign_custom_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAssignCustomFormBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or the cast throws.
        return new ActivityAssignCustomFormBinding((android.widget.LinearLayout) rootView);
    }
}
