/*
 * Binds one recipe overview card: its image, its name, a delete icon, the content container and
 * seven numbered label and value text views. All lookups run once in the constructor, so a binding
 * kept per row reuses the references on every refill. inflate creates the tree and bind only wraps
 * a tree that already exists.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_recipe_overview. */
public final class AdapterRecipeOverviewBinding {

    @NonNull
    private final View rootView;
    /**
     * These references carry no null annotation. findViewById yields null for any id the inflated
     * tree lacks, so read each one with that in mind.
     */
    public final ImageView ivRecipeImage;
    public final TextView tvRecipeName;
    public final View cardContentCL;
    public final ImageView ivDelete;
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

    private AdapterRecipeOverviewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivRecipeImage = rootView.findViewById(R.id.ivRecipeImage);
        tvRecipeName = rootView.findViewById(R.id.tvRecipeName);
        cardContentCL = rootView.findViewById(R.id.cardContentCL);
        ivDelete = rootView.findViewById(R.id.ivDelete);
        // The seven labels are found by numbered ids, and tvLabel1 to tvLabel7 map to
        // R.id.tvLabel1 to R.id.tvLabel7. Nothing here ties a label to a value, so the caller
        // pairs them.
        tvLabel1 = rootView.findViewById(R.id.tvLabel1);
        tvLabel2 = rootView.findViewById(R.id.tvLabel2);
        tvLabel3 = rootView.findViewById(R.id.tvLabel3);
        tvLabel4 = rootView.findViewById(R.id.tvLabel4);
        tvLabel5 = rootView.findViewById(R.id.tvLabel5);
        tvLabel6 = rootView.findViewById(R.id.tvLabel6);
        tvLabel7 = rootView.findViewById(R.id.tvLabel7);
        // The value views follow the same numbering as the labels, tvValue1 to tvValue7.
        tvValue1 = rootView.findViewById(R.id.tvValue1);
        tvValue2 = rootView.findViewById(R.id.tvValue2);
        tvValue3 = rootView.findViewById(R.id.tvValue3);
        tvValue4 = rootView.findViewById(R.id.tvValue4);
        tvValue5 = rootView.findViewById(R.id.tvValue5);
        tvValue6 = rootView.findViewById(R.id.tvValue6);
        tvValue7 = rootView.findViewById(R.id.tvValue7);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterRecipeOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterRecipeOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout parameters for the root.
        // Attachment, if requested, happens in the next step.
        View root = inflater.inflate(R.layout.adapter_recipe_overview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static AdapterRecipeOverviewBinding bind(@NonNull View rootView) {
        return new AdapterRecipeOverviewBinding(rootView);
    }
}
