/*
 * Exposes the fragment_assign_custom_tab views as fields: the clNewTab and clExistingTab
 * containers, a select-clients button, all-clients and auto-assign checkboxes, two client
 * RecyclerViews with their empty-message text views, and close, assign and delete-all buttons.
 * bind casts the root to LinearLayout, and the private constructor then resolves all twelve
 * children by id in one pass, so callers read them as fields instead of repeating lookups.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_assign_custom_tab. */
public final class FragmentAssignCustomTabBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Typed as ViewGroup, so any container class the layout uses under this id satisfies the
     * assignment in the constructor.
     */
    @NonNull
    public final android.view.ViewGroup clNewTab;

    @NonNull
    public final android.widget.Button btnSelectClients;

    @NonNull
    public final android.widget.CheckBox cbAllClients;

    @NonNull
    public final android.widget.CheckBox cbAutoAssign;

    @NonNull
    public final android.widget.TextView tvNoClients;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvClients;

    @NonNull
    public final android.widget.Button btnClose;

    @NonNull
    public final android.widget.Button btnAssign;

    @NonNull
    public final android.view.ViewGroup clExistingTab;

    @NonNull
    public final android.widget.TextView tvNoClientsAssigned;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvExistingClients;

    @NonNull
    public final android.widget.Button btnDeleteAll;

    private FragmentAssignCustomTabBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the root, so these ids can sit at any depth,
        // not only as direct children.
        clNewTab = rootView.findViewById(R.id.clNewTab);
        btnSelectClients = rootView.findViewById(R.id.btnSelectClients);
        cbAllClients = rootView.findViewById(R.id.cbAllClients);
        cbAutoAssign = rootView.findViewById(R.id.cbAutoAssign);
        tvNoClients = rootView.findViewById(R.id.tvNoClients);
        rvClients = rootView.findViewById(R.id.rvClients);
        btnClose = rootView.findViewById(R.id.btnClose);
        btnAssign = rootView.findViewById(R.id.btnAssign);
        clExistingTab = rootView.findViewById(R.id.clExistingTab);
        tvNoClientsAssigned = rootView.findViewById(R.id.tvNoClientsAssigned);
        rvExistingClients = rootView.findViewById(R.id.rvExistingClients);
        btnDeleteAll = rootView.findViewById(R.id.btnDeleteAll);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssignCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAssignCustomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_assign_custom_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAssignCustomTabBinding bind(@NonNull View rootView) {
        // The cast needs a LinearLayout root; any other root class fails here with
        // ClassCastException before any lookup runs.
        return new FragmentAssignCustomTabBinding((android.widget.LinearLayout) rootView);
    }
}
