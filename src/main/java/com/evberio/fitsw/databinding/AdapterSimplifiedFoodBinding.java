/*
 * Holds one adapter_simplified_food row: the food name, a FlexboxLayout container, an extra text
 * and a reset control, each found once by id. inflate creates the tree and bind wraps an existing
 * one.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;
import com.google.android.flexbox.FlexboxLayout;

/** View binding of adapter_simplified_food. */
public final class AdapterSimplifiedFoodBinding {

    @NonNull
    private final View rootView;
    public final TextView tvFoodName;
    /**
     * foodFlexBox is a FlexboxLayout container. Callers add and remove child views in it at run
     * time rather than through this binding.
     */
    public final FlexboxLayout foodFlexBox;
    public final TextView tvExtra;
    /**
     * btnReset is typed as View, so only View methods, such as setOnClickListener, are available
     * without a cast.
     */
    public final View btnReset;

    private AdapterSimplifiedFoodBinding(@NonNull View rootView) {
        this.rootView = rootView;
        tvFoodName = rootView.findViewById(R.id.tvFoodName);
        foodFlexBox = rootView.findViewById(R.id.foodFlexBox);
        tvExtra = rootView.findViewById(R.id.tvExtra);
        btnReset = rootView.findViewById(R.id.btnReset);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSimplifiedFoodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSimplifiedFoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. When attachToParent is true, addView on
        // the next line needs it to be non-null.
        View root = inflater.inflate(R.layout.adapter_simplified_food, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterSimplifiedFoodBinding bind(@NonNull View rootView) {
        return new AdapterSimplifiedFoodBinding(rootView);
    }
}
