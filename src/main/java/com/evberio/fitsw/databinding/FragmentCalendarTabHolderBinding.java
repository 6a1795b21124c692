/*
 * Binds a layout whose only exposed content is a nested tabs layout. That view is found by id and
 * wrapped in its own LayoutTabsBinding, so callers reach the tab views through tabsFragment. The
 * root stays a plain View and no cast is applied.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_calendar_tab_holder. */
public final class FragmentCalendarTabHolderBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final LayoutTabsBinding tabsFragment;

    private FragmentCalendarTabHolderBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The view found under tabsFragment is handed straight to LayoutTabsBinding.bind, so any
        // requirements that binding places on its root apply to this view.
        tabsFragment = LayoutTabsBinding.bind(rootView.findViewById(R.id.tabsFragment));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCalendarTabHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_calendar_tab_holder, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentCalendarTabHolderBinding bind(@NonNull View rootView) {
        return new FragmentCalendarTabHolderBinding(rootView);
    }
}
