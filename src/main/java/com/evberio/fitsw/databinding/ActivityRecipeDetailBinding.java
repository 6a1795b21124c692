/*
 * Holds references to the recipe detail screen's views: the image, a FrameLayout for a YouTube
 * player, the name and a link button. It also holds seven numbered label and value TextView pairs
 * and the ingredients, add-ins and instructions texts with their labels. The private constructor
 * looks up each view once, and both inflate overloads and bind reach it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_recipe_detail. */
public final class ActivityRecipeDetailBinding {

    @NonNull
    private final View rootView;
    public final ImageView ivRecipeImage;
    /**
     * A FrameLayout, so a player view or fragment can be placed inside it at runtime.
     */
    public final FrameLayout youtubeStub;
    public final TextView tvRecipeName;
    public final View btnLink;
    /**
     * Labels and values are numbered 1 to 7 only; code that fills them by position has no eighth
     * slot to use.
     */
    public final TextView tvLabel1;
    public final TextView tvLabel2;
    public final TextView tvLabel3;
    public final TextView tvLabel4;
    public final TextView tvLabel5;
    public final TextView tvLabel6;
    public final TextView tvLabel7;
    public final TextView tvValue1;
    public final TextView tvValue2;
    public final TextView tvValue3;
    public final TextView tvValue4;
    public final TextView tvValue5;
    public final TextView tvValue6;
    public final TextView tvValue7;
    public final TextView tvIngredientsLabel;
    public final TextView tvIngredients;
    public final TextView tvAddInsLabel;
    public final TextView tvAddIns;
    public final TextView tvInstructionsLabel;
    public final TextView tvInstructions;

    /**
     * Lookups are not checked, so a field is null when its id is absent from the inflated layout.
     */
    private ActivityRecipeDetailBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivRecipeImage = rootView.findViewById(R.id.ivRecipeImage);
        youtubeStub = rootView.findViewById(R.id.youtubeStub);
        tvRecipeName = rootView.findViewById(R.id.tvRecipeName);
        btnLink = rootView.findViewById(R.id.btnLink);
        tvLabel1 = rootView.findViewById(R.id.tvLabel1);
        tvLabel2 = rootView.findViewById(R.id.tvLabel2);
        tvLabel3 = rootView.findViewById(R.id.tvLabel3);
        tvLabel4 = rootView.findViewById(R.id.tvLabel4);
        tvLabel5 = rootView.findViewById(R.id.tvLabel5);
        tvLabel6 = rootView.findViewById(R.id.tvLabel6);
        tvLabel7 = rootView.findViewById(R.id.tvLabel7);
        tvValue1 = rootView.findViewById(R.id.tvValue1);
        tvValue2 = rootView.findViewById(R.id.tvValue2);
        tvValue3 = rootView.findViewById(R.id.tvValue3);
        tvValue4 = rootView.findViewById(R.id.tvValue4);
        tvValue5 = rootView.findViewById(R.id.tvValue5);
        tvValue6 = rootView.findViewById(R.id.tvValue6);
        tvValue7 = rootView.findViewById(R.id.tvValue7);
        tvIngredientsLabel = rootView.findViewById(R.id.tvIngredientsLabel);
        tvIngredients = rootView.findViewById(R.id.tvIngredients);
        tvAddInsLabel = rootView.findViewById(R.id.tvAddInsLabel);
        tvAddIns = rootView.findViewById(R.id.tvAddIns);
        tvInstructionsLabel = rootView.findViewById(R.id.tvInstructionsLabel);
        tvInstructions = rootView.findViewById(R.id.tvInstructions);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_recipe_detail, parent, false);
        // A parent is required when attachToParent is true, since it is the one the root is added
        // to.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityRecipeDetailBinding bind(@NonNull View rootView) {
        // Because the root is typed View, any root class in the layout is accepted.
        return new ActivityRecipeDetailBinding(rootView);
    }
}
