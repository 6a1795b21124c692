/*
 * Holds references to the recipe add/edit screen's views: the recipe image and its add button,
 * text fields for name, directions, ingredients, add-ins and link, and a macro section. That
 * section has seven MaterialEditText fields, each with a delete ImageView, plus name and unit
 * inputs and a button for adding a macro. The private constructor looks up each view once; both
 * inflate overloads and bind create instances only through it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/** View binding of activity_recipe_add_edit. */
public final class ActivityRecipeAddEditBinding {

    @NonNull
    private final View rootView;
    /**
     * These fields carry no nullness annotation, unlike rootView, so Kotlin callers see them as
     * platform types.
     */
    public final ImageView ivRecipeImage;
    public final View btnAddImage;
    public final EditText etRecipeName;
    public final EditText etRecipeDirection;
    public final EditText etRecipeIngredients;
    public final EditText etRecipeAddIns;
    public final EditText etRecipeLink;
    public final View btnAddMacros;
    public final TextView tvTotalMacrosLabel;
    public final View groupMacros;
    /**
     * MaterialEditText comes from the materialedittext library; the implicit cast requires each of
     * these ids to use that class or a subclass in the layout.
     */
    public final MaterialEditText etCalories;
    public final MaterialEditText etFats;
    public final MaterialEditText etCarbs;
    public final MaterialEditText etProtein;
    public final MaterialEditText etAddedMacroOne;
    public final MaterialEditText etAddedMacroTwo;
    public final MaterialEditText etAddedMacroThree;
    public final ImageView ivCaloriesDelete;
    public final ImageView ivFatsDelete;
    public final ImageView ivCarbsDelete;
    public final ImageView ivProteinDelete;
    public final ImageView ivMacroOneDelete;
    public final ImageView ivMacroTwoDelete;
    public final ImageView ivMacroThreeDelete;
    public final EditText etMacroName;
    public final EditText etMacroUnit;
    /**
     * btnAddAMacro and btnAddMacros are separate ids, and swapping them binds the wrong view.
     */
    public final View btnAddAMacro;
    /**
     * Button, unlike the View-typed buttons above, so the layout must declare btnAddRecipe as a
     * Button or a subclass.
     */
    public final Button btnAddRecipe;

    /**
     * Each lookup stores exactly what findViewById returns: null when the id is missing,
     * ClassCastException when the class is incompatible.
     */
    private ActivityRecipeAddEditBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivRecipeImage = rootView.findViewById(R.id.ivRecipeImage);
        btnAddImage = rootView.findViewById(R.id.btnAddImage);
        etRecipeName = rootView.findViewById(R.id.etRecipeName);
        etRecipeDirection = rootView.findViewById(R.id.etRecipeDirection);
        etRecipeIngredients = rootView.findViewById(R.id.etRecipeIngredients);
        etRecipeAddIns = rootView.findViewById(R.id.etRecipeAddIns);
        etRecipeLink = rootView.findViewById(R.id.etRecipeLink);
        btnAddMacros = rootView.findViewById(R.id.btnAddMacros);
        tvTotalMacrosLabel = rootView.findViewById(R.id.tvTotalMacrosLabel);
        groupMacros = rootView.findViewById(R.id.groupMacros);
        etCalories = rootView.findViewById(R.id.etCalories);
        etFats = rootView.findViewById(R.id.etFats);
        etCarbs = rootView.findViewById(R.id.etCarbs);
        etProtein = rootView.findViewById(R.id.etProtein);
        etAddedMacroOne = rootView.findViewById(R.id.etAddedMacroOne);
        etAddedMacroTwo = rootView.findViewById(R.id.etAddedMacroTwo);
        etAddedMacroThree = rootView.findViewById(R.id.etAddedMacroThree);
        ivCaloriesDelete = rootView.findViewById(R.id.ivCaloriesDelete);
        ivFatsDelete = rootView.findViewById(R.id.ivFatsDelete);
        ivCarbsDelete = rootView.findViewById(R.id.ivCarbsDelete);
        ivProteinDelete = rootView.findViewById(R.id.ivProteinDelete);
        ivMacroOneDelete = rootView.findViewById(R.id.ivMacroOneDelete);
        ivMacroTwoDelete = rootView.findViewById(R.id.ivMacroTwoDelete);
        ivMacroThreeDelete = rootView.findViewById(R.id.ivMacroThreeDelete);
        etMacroName = rootView.findViewById(R.id.etMacroName);
        etMacroUnit = rootView.findViewById(R.id.etMacroUnit);
        btnAddAMacro = rootView.findViewById(R.id.btnAddAMacro);
        btnAddRecipe = rootView.findViewById(R.id.btnAddRecipe);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecipeAddEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecipeAddEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_recipe_add_edit, parent, false);
        // A parent is required when attachToParent is true, because addView is called on it.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityRecipeAddEditBinding bind(@NonNull View rootView) {
        // The root is kept as a plain View, so bind does not depend on the layout's root class.
        return new ActivityRecipeAddEditBinding(rootView);
    }
}
