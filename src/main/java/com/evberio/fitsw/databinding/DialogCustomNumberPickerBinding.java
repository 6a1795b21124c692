/*
 * Holds a label, a number picker and an OK button of a dialog layout. Here bind does the id
 * lookups itself and passes the found views, with the root cast to LinearLayout, to the
 * constructor. The constructor only stores them, so each view is searched for once per binding.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of dialog_custom_number_picker. */
public final class DialogCustomNumberPickerBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final NumberPicker picker;

    @NonNull
    public final Button btnOk;

    /**
     * The arguments are not checked, so a null from a missing id is stored as is.
     */
    private DialogCustomNumberPickerBinding(@NonNull LinearLayout rootView, TextView tvLabel, NumberPicker picker, Button btnOk) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.picker = picker;
        this.btnOk = btnOk;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomNumberPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching keeps the returned view the LinearLayout
        // root that bind casts. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_custom_number_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomNumberPickerBinding bind(@NonNull View rootView) {
        return new DialogCustomNumberPickerBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvLabel), rootView.findViewById(R.id.picker), rootView.findViewById(R.id.btnOk));
    }
}
