/*
 * Binds activity_select_clients, a LinearLayout holding a RecyclerView of clients and a confirm
 * Button. Both inflate overloads pass the new root to bind, which casts it and calls the private
 * constructor.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_select_clients. */
public final class ActivitySelectClientsBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvClients;

    @NonNull
    public final android.widget.Button btnConfirm;

    private ActivitySelectClientsBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups run on the already-cast root, so the cast in bind must succeed first.
        rvClients = rootView.findViewById(R.id.rvClients);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectClientsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectClientsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so a parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_select_clients, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectClientsBinding bind(@NonNull View rootView) {
        // A layout root that is not a LinearLayout throws ClassCastException before any lookup.
        return new ActivitySelectClientsBinding((android.widget.LinearLayout) rootView);
    }
}
