/*
 * Gives typed access to the on-demand videos screen: a floating button, the duration filter and
 * clear filter buttons, the search field, the RecyclerView of results, an alternate message
 * TextView, and the search and filter containers. Inflate builds on_demand_videos_fragment and
 * hands it to bind, whose constructor looks up each of the eight views once.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.fitsw.R;

/** View binding of on_demand_videos_fragment. */
public final class OnDemandVideosFragmentBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final View fab;
    @NonNull
    public final Button btnDurationFilter;
    @NonNull
    public final Button btnClearFilter;
    @NonNull
    public final EditText search;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final TextView tvAlternateMessage;
    @NonNull
    public final View searchLL;
    @NonNull
    public final View filterLL;

    private OnDemandVideosFragmentBinding(@NonNull View rootView) {
        // The root is kept as a plain View, so this binding accepts any root type without a cast.
        this.rootView = rootView;
        fab = rootView.findViewById(R.id.fab);
        btnDurationFilter = rootView.findViewById(R.id.btnDurationFilter);
        btnClearFilter = rootView.findViewById(R.id.btnClearFilter);
        search = rootView.findViewById(R.id.search);
        recycler = rootView.findViewById(R.id.recycler);
        tvAlternateMessage = rootView.findViewById(R.id.tvAlternateMessage);
        searchLL = rootView.findViewById(R.id.searchLL);
        filterLL = rootView.findViewById(R.id.filterLL);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static OnDemandVideosFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Callers always pass a parent, whose layout parameters the new root takes, and say
        // whether to attach it; attaching needs that parent non-null.
        View root = inflater.inflate(R.layout.on_demand_videos_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static OnDemandVideosFragmentBinding bind(@NonNull View rootView) {
        return new OnDemandVideosFragmentBinding(rootView);
    }
}
