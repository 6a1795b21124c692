/*
 * Holds the views of a category editing dialog: a new-category field and add button, a tab layout,
 * an options layout with a chip group, a new-option group with its field and two buttons, and a
 * delete button. bind passes the raw root straight to the constructor, which casts it to
 * LinearLayout and then finds each child by id.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of dialog_program_edit_categories. */
public final class DialogProgramEditCategoriesBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.EditText etNewCategory;
    @NonNull
    public final android.widget.Button btnAddNewCat;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final android.widget.LinearLayout optionsLayout;
    /**
     * Only the ChipGroup itself is bound; chips inside it are not fields, so callers reach them
     * through the group.
     */
    @NonNull
    public final com.google.android.material.chip.ChipGroup optionsCG;
    @NonNull
    public final android.widget.LinearLayout groupNewOption;
    @NonNull
    public final android.widget.EditText etNewOption;
    @NonNull
    public final android.widget.Button btnOptionPlus;
    @NonNull
    public final android.widget.Button btnAddOption;
    @NonNull
    public final android.widget.Button btnDeleteCategory;

    /**
     * The cast happens here rather than in bind, so a root that is not a LinearLayout throws
     * ClassCastException when the binding is constructed, before any lookup runs.
     */
    private DialogProgramEditCategoriesBinding(@NonNull View root) {
        rootView = (android.widget.LinearLayout) root;
        // Each lookup searches the whole tree, and the layout must define every id, since a miss
        // leaves null in the final field.
        etNewCategory = root.findViewById(R.id.etNewCategory);
        btnAddNewCat = root.findViewById(R.id.btnAddNewCat);
        tabLayout = root.findViewById(R.id.tabLayout);
        optionsLayout = root.findViewById(R.id.optionsLayout);
        optionsCG = root.findViewById(R.id.optionsCG);
        groupNewOption = root.findViewById(R.id.groupNewOption);
        etNewOption = root.findViewById(R.id.etNewOption);
        btnOptionPlus = root.findViewById(R.id.btnOptionPlus);
        btnAddOption = root.findViewById(R.id.btnAddOption);
        btnDeleteCategory = root.findViewById(R.id.btnDeleteCategory);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProgramEditCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProgramEditCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_program_edit_categories, parent, false);
        // Even on one line, the rule holds: attachToParent true requires a non-null parent. The
        // binding still wraps the inflated root, not the parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogProgramEditCategoriesBinding bind(@NonNull View rootView) {
        return new DialogProgramEditCategoriesBinding(rootView);
    }
}
