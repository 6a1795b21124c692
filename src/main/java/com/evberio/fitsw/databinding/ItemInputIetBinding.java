/*
 * Gives typed access to the views of one integer input row: the reps label and the IntegerEditText
 * field. Both inflate overloads end in bind, and the constructor resolves each view by id a single
 * time, so later reads need no search.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of item_input_iet. */
public final class ItemInputIetBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvReps;
    @NonNull
    public final com.evberio.fitsw.utils.IntegerEditText ietField;

    private ItemInputIetBinding(@NonNull View root) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        rootView = (android.widget.LinearLayout) root;
        tvReps = root.findViewById(R.id.tvReps);
        ietField = root.findViewById(R.id.ietField);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInputIetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputIetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and then added by hand, so attachToParent true
        // with a null parent fails with a NullPointerException.
        View root = inflater.inflate(R.layout.item_input_iet, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemInputIetBinding bind(@NonNull View rootView) {
        return new ItemInputIetBinding(rootView);
    }
}
