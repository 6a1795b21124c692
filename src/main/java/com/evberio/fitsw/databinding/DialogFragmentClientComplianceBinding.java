/*
 * Holds a title label, an exit control and a container named graphFlex from a dialog layout.
 * inflate loads the layout, and bind casts its root to LinearLayout before the constructor finds
 * the three children by id.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of dialog_fragment_client_compliance. */
public final class DialogFragmentClientComplianceBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * btnExit is typed as plain View, so any view class under that id fits, and callers get only
     * View methods such as setOnClickListener.
     */
    @NonNull
    public final android.view.View btnExit;

    /**
     * As a ViewGroup, graphFlex accepts child views that callers add or remove at run time.
     */
    @NonNull
    public final android.view.ViewGroup graphFlex;

    private DialogFragmentClientComplianceBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnExit = rootView.findViewById(R.id.btnExit);
        graphFlex = rootView.findViewById(R.id.graphFlex);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentClientComplianceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentClientComplianceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root, not the parent, reaches bind, and a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_fragment_client_compliance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentClientComplianceBinding bind(@NonNull View rootView) {
        return new DialogFragmentClientComplianceBinding((android.widget.LinearLayout) rootView);
    }
}
