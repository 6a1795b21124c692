/*
 * Holds the inflated activity_level_leaderboard layout, whose root is a LinearLayout, together
 * with its RecyclerView. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor, so each instance pairs one root with the RecyclerView found under it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.evberio.fitsw.R;

/** View binding of activity_level_leaderboard. */
public final class ActivityLevelLeaderboardBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    private ActivityLevelLeaderboardBinding(@NonNull LinearLayout rootView, RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLevelLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLevelLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching false lets the parent supply layout params without adding
        // the view yet. The separate addView call means parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_level_leaderboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLevelLeaderboardBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a LinearLayout, otherwise a ClassCastException
        // is thrown here.
        return new ActivityLevelLeaderboardBinding((LinearLayout) rootView, rootView.findViewById(R.id.recycler));
    }
}
