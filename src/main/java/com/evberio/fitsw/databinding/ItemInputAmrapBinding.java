/*
 * Gives typed access to the views of one AMRAP input row. Either inflate overload builds
 * item_input_amrap and passes its root to bind, whose constructor looks up the dash label and the
 * text field by id once, so callers read them as fields and add getRoot() to the screen.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of item_input_amrap. */
public final class ItemInputAmrapBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvDash;
    @NonNull
    public final android.widget.EditText etText;

    private ItemInputAmrapBinding(@NonNull View root) {
        // Throws ClassCastException if the root handed to bind is not a LinearLayout.
        rootView = (android.widget.LinearLayout) root;
        tvDash = root.findViewById(R.id.tvDash);
        etText = root.findViewById(R.id.etText);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInputAmrapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputAmrapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends its layout parameters here and attaching is done on the next line,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_input_amrap, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemInputAmrapBinding bind(@NonNull View rootView) {
        return new ItemInputAmrapBinding(rootView);
    }
}
