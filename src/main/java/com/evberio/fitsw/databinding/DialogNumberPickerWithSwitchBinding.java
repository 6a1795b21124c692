/*
 * Holds a left/right switch, a label, a number picker and an OK button of a dialog layout. bind
 * wraps the view found under nutritionChangeSwitch in its own LayoutLeftRightSwitchBinding, so
 * that part's children are reached through the nested binding. The label, picker and button are
 * found directly and handed, with the root cast to LinearLayout, to the constructor.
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

/** View binding of dialog_number_picker_with_switch. */
public final class DialogNumberPickerWithSwitchBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutLeftRightSwitchBinding nutritionChangeSwitch;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final NumberPicker picker;

    @NonNull
    public final Button btnOk;

    private DialogNumberPickerWithSwitchBinding(@NonNull LinearLayout rootView, LayoutLeftRightSwitchBinding nutritionChangeSwitch, TextView tvLabel, NumberPicker picker, Button btnOk) {
        this.rootView = rootView;
        this.nutritionChangeSwitch = nutritionChangeSwitch;
        this.tvLabel = tvLabel;
        this.picker = picker;
        this.btnOk = btnOk;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNumberPickerWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNumberPickerWithSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The returned binding wraps the inflated root; a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_number_picker_with_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNumberPickerWithSwitchBinding bind(@NonNull View rootView) {
        // The nested binding is built from the view with id nutritionChangeSwitch before the outer
        // constructor runs. Its lookups are therefore limited to that view's own subtree.
        return new DialogNumberPickerWithSwitchBinding((LinearLayout) rootView, LayoutLeftRightSwitchBinding.bind(rootView.findViewById(R.id.nutritionChangeSwitch)), rootView.findViewById(R.id.tvLabel), rootView.findViewById(R.id.picker), rootView.findViewById(R.id.btnOk));
    }
}
