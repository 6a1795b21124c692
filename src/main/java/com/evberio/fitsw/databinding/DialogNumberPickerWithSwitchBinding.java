package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of dialog_number_picker_with_switch. */
public final class DialogNumberPickerWithSwitchBinding {

    @NonNull
    private final View rootView;
    public final LayoutNutritionChangeSwitchBinding nutritionChangeSwitch;
    public final NumberPicker picker;
    public final TextView tvLabel;
    public final View btnOk;

    private DialogNumberPickerWithSwitchBinding(@NonNull View rootView) {
        this.rootView = rootView;
        nutritionChangeSwitch = LayoutNutritionChangeSwitchBinding.bind(rootView.findViewById(R.id.nutritionChangeSwitch));
        picker = rootView.findViewById(R.id.picker);
        tvLabel = rootView.findViewById(R.id.tvLabel);
        btnOk = rootView.findViewById(R.id.btnOk);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNumberPickerWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNumberPickerWithSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_number_picker_with_switch, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogNumberPickerWithSwitchBinding bind(@NonNull View rootView) {
        return new DialogNumberPickerWithSwitchBinding(rootView);
    }
}
