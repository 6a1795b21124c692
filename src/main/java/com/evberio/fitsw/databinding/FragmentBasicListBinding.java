/*
 * Wraps a FrameLayout-rooted list screen with a RecyclerView, a message text view and a fab typed
 * as plain View. bind looks up the three children and passes them to the private constructor,
 * which only stores them.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.evberio.fitsw.R;

/** View binding of fragment_basic_list. */
public final class FragmentBasicListBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView tvAlternateMessage;

    @NonNull
    public final View fab;

    /**
     * The fields are assigned in a different order from the parameters, which has no effect
     * because each line only copies a reference.
     */
    private FragmentBasicListBinding(@NonNull FrameLayout rootView, RecyclerView recycler, TextView tvAlternateMessage, View fab) {
        this.rootView = rootView;
        this.fab = fab;
        this.recycler = recycler;
        this.tvAlternateMessage = tvAlternateMessage;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBasicListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBasicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root pick up the parent's layout
        // params; attaching afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_basic_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBasicListBinding bind(@NonNull View rootView) {
        return new FragmentBasicListBinding((FrameLayout) rootView, rootView.findViewById(R.id.recycler), rootView.findViewById(R.id.tvAlternateMessage), rootView.findViewById(R.id.fab));
    }
}
