package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of layout_nutrition_change_switch. */
public final class LayoutNutritionChangeSwitchBinding {

    @NonNull
    private final View rootView;
    public final RadioButton left;
    public final RadioButton right;

    private LayoutNutritionChangeSwitchBinding(@NonNull View rootView) {
        this.rootView = rootView;
        left = rootView.findViewById(R.id.left);
        right = rootView.findViewById(R.id.right);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNutritionChangeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNutritionChangeSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_nutrition_change_switch, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutNutritionChangeSwitchBinding bind(@NonNull View rootView) {
        return new LayoutNutritionChangeSwitchBinding(rootView);
    }
}
