/*
 * Binds the fragment_messages_by_type layout: two buttons, a title view and a selection list,
 * reached through fields set once at construction. inflate builds the tree detached, adds it to
 * the parent only on request, and passes the root to bind. bind wraps that root without checking
 * its type.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_messages_by_type. */
public final class FragmentMessagesByTypeBinding {

    /**
     * Declared as a plain View, so bind accepts any root type without a cast.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final android.view.View btnCreateGroup;
    @NonNull
    public final android.view.View tvTitle;
    @NonNull
    public final android.view.View btnDone;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerSelect;

    /**
     * Each field is found by its same-named id beneath the root; an absent id yields null.
     */
    private FragmentMessagesByTypeBinding(@NonNull View rootView) {
        this.rootView = rootView;
        btnCreateGroup = rootView.findViewById(R.id.btnCreateGroup);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnDone = rootView.findViewById(R.id.btnDone);
        recyclerSelect = rootView.findViewById(R.id.recyclerSelect);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessagesByTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached variant: null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessagesByTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root instead of the parent; the
        // addView call below then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_messages_by_type, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentMessagesByTypeBinding bind(@NonNull View rootView) {
        // No lookup happens here; the constructor does it.
        return new FragmentMessagesByTypeBinding(rootView);
    }
}
