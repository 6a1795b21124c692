/*
 * Binds a simple picker layout with a RecyclerView of items and a done control typed as plain
 * View. Both inflate paths end in bind, and the private constructor looks up the two children
 * once; the root itself is kept as an uncast View.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_choose_item. */
public final class FragmentChooseItemBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvItems;
    @NonNull
    public final android.view.View btnDone;

    private FragmentChooseItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        rvItems = rootView.findViewById(R.id.rvItems);
        btnDone = rootView.findViewById(R.id.btnDone);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout_ attributes are not turned into layout
        // params and the caller must attach the root elsewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChooseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_choose_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentChooseItemBinding bind(@NonNull View rootView) {
        return new FragmentChooseItemBinding(rootView);
    }
}
