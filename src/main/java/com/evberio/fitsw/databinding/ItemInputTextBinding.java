/*
 * Gives typed access to the views of a text input row: the text label, the expected value, a dash
 * label and an editable field. The single-argument inflate passes a null parent and no attaching,
 * the other inflate may attach, and both finish in bind, which resolves the four views by id once
 * in the constructor.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of item_input_text. */
public final class ItemInputTextBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvText;
    @NonNull
    public final android.widget.TextView tvExpected;
    @NonNull
    public final android.widget.TextView tvDash;
    @NonNull
    public final android.widget.EditText etText;

    private ItemInputTextBinding(@NonNull View root) {
        // ClassCastException is thrown here if the inflated or given root is not a LinearLayout.
        rootView = (android.widget.LinearLayout) root;
        tvText = root.findViewById(R.id.tvText);
        tvExpected = root.findViewById(R.id.tvExpected);
        tvDash = root.findViewById(R.id.tvDash);
        etText = root.findViewById(R.id.etText);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInputTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent given and attachToRoot false, the parent only supplies the layout
        // parameters of the new root; the next line attaches it on request.
        View root = inflater.inflate(R.layout.item_input_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemInputTextBinding bind(@NonNull View rootView) {
        return new ItemInputTextBinding(rootView);
    }
}
