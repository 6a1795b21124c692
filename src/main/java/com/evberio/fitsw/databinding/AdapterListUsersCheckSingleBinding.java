/*
 * Gives typed access to a user list item with a profile picture, a client name text and a
 * selection checkbox. The constructor looks up the three children itself, and bind just wraps the
 * given view. No cast is made on the root, and an id missing from the layout leaves its field null
 * instead of throwing.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_list_users_check_single. */
public final class AdapterListUsersCheckSingleBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView profilePicture;
    @NonNull
    public final android.widget.TextView tvClientName;
    @NonNull
    public final android.widget.CheckBox cbSelect;

    private AdapterListUsersCheckSingleBinding(@NonNull View rootView) {
        this.rootView = rootView;
        profilePicture = rootView.findViewById(R.id.profilePicture);
        tvClientName = rootView.findViewById(R.id.tvClientName);
        cbSelect = rootView.findViewById(R.id.cbSelect);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterListUsersCheckSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterListUsersCheckSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_list_users_check_single, parent, false);
        // Inflating unattached keeps root as this item's view, not parent, before the optional
        // addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterListUsersCheckSingleBinding bind(@NonNull View rootView) {
        return new AdapterListUsersCheckSingleBinding(rootView);
    }
}
