/*
 * Binds the fragment_new_messages_list layout: done and cancel views plus an included tabs
 * section, which gets its own nested LayoutTabsBinding. The constructor looks up the direct views
 * and delegates the tabs section to LayoutTabsBinding.bind. inflate builds the tree and calls
 * bind, as in the other bindings here.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_new_messages_list. */
public final class FragmentNewMessagesListBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.view.View btnDone;
    @NonNull
    public final android.view.View btnCancel;
    /**
     * Nested binding for the view with id tabsFragment, so that section's children are reached
     * through this object.
     */
    @NonNull
    public final LayoutTabsBinding tabsFragment;

    private FragmentNewMessagesListBinding(@NonNull View rootView) {
        this.rootView = rootView;
        btnDone = rootView.findViewById(R.id.btnDone);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        // The view found under tabsFragment is passed on to LayoutTabsBinding.bind; if that id is
        // missing from the layout, bind receives null.
        tabsFragment = LayoutTabsBinding.bind(rootView.findViewById(R.id.tabsFragment));
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewMessagesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the layout root; addView needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_new_messages_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentNewMessagesListBinding bind(@NonNull View rootView) {
        return new FragmentNewMessagesListBinding(rootView);
    }
}
