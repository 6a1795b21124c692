/*
 * Wraps one adapter_scheduled_message row: the message text, its date-time text, and edit and
 * delete controls. The no-parent inflate delegates to the three-argument form, which inflates the
 * layout and calls bind.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_scheduled_message. */
public final class AdapterScheduledMessageBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.TextView tvMessageText;
    @NonNull
    public final android.widget.TextView tvDatetime;
    /**
     * Edit and delete are held as plain View. A caller can attach click listeners without
     * depending on the concrete widget the layout uses.
     */
    @NonNull
    public final android.view.View btnEdit;
    @NonNull
    public final android.view.View btnDelete;

    private AdapterScheduledMessageBinding(@NonNull View rootView) {
        this.rootView = rootView;
        tvMessageText = rootView.findViewById(R.id.tvMessageText);
        tvDatetime = rootView.findViewById(R.id.tvDatetime);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        btnDelete = rootView.findViewById(R.id.btnDelete);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterScheduledMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the root gets no parent-derived layout parameters until
        // it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterScheduledMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_scheduled_message, parent, false);
        // Attaching here requires a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterScheduledMessageBinding bind(@NonNull View rootView) {
        return new AdapterScheduledMessageBinding(rootView);
    }
}
