/*
 * Gives typed access to a tabbed area: a ViewPager2 and a Material TabLayout. Inflate builds
 * layout_tabs and bind wraps whatever root it gets, finding both views by id in the constructor.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of layout_tabs. */
public final class LayoutTabsBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;

    private LayoutTabsBinding(@NonNull View rootView) {
        // No cast is made, so the root may be any View type.
        this.rootView = rootView;
        pager = rootView.findViewById(R.id.pager);
        tabs = rootView.findViewById(R.id.tabs);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tabs, parent, false);
        // A true attachToParent needs a non-null parent, since the view is added to it here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutTabsBinding bind(@NonNull View rootView) {
        return new LayoutTabsBinding(rootView);
    }
}
