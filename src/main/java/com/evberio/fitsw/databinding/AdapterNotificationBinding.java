/*
 * Keeps direct references to one adapter_notification row's message text, reactions row and view
 * button, so an adapter can fill the row without searching the view tree each time. inflate builds
 * the tree and passes it to bind, which wraps it, and getRoot returns that same root for the
 * caller to place.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_notification. */
public final class AdapterNotificationBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final LinearLayout reactionsLL;
    @NonNull
    public final Button btnView;

    /**
     * Each lookup runs once, here. Later reads of the public fields cost no tree search.
     */
    private AdapterNotificationBinding(@NonNull View rootView) {
        this.rootView = rootView;
        tvMessage = rootView.findViewById(R.id.tvMessage);
        reactionsLL = rootView.findViewById(R.id.reactionsLL);
        btnView = rootView.findViewById(R.id.btnView);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_notification, parent, false);
        // When attachToParent is true, parent must be non-null, because the view is added here and
        // not by the inflater.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterNotificationBinding bind(@NonNull View rootView) {
        return new AdapterNotificationBinding(rootView);
    }
}
