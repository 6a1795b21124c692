/*
 * Gives typed access to one program list row: the programRowToolbar, programRowLength and
 * programDescription TextViews and four buttons with ids btnAdd, btnExisting, btnCategorySettings
 * and programRowDeleteBtn. Both inflate overloads build viewholder_program_list_row and pass its
 * root to bind, and the constructor resolves the seven child views by id once, so code that keeps
 * this binding needs no further lookups.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of viewholder_program_list_row. */
public final class ViewholderProgramListRowBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView programRowToolbar;
    @NonNull
    public final android.widget.TextView programRowLength;
    @NonNull
    public final android.widget.TextView programDescription;
    @NonNull
    public final android.widget.Button btnAdd;
    @NonNull
    public final android.widget.Button btnExisting;
    @NonNull
    public final android.widget.Button btnCategorySettings;
    @NonNull
    public final android.widget.Button programRowDeleteBtn;

    private ViewholderProgramListRowBinding(@NonNull View root) {
        // A root that is not a LinearLayout makes this cast throw ClassCastException.
        rootView = (android.widget.LinearLayout) root;
        programRowToolbar = root.findViewById(R.id.programRowToolbar);
        programRowLength = root.findViewById(R.id.programRowLength);
        programDescription = root.findViewById(R.id.programDescription);
        btnAdd = root.findViewById(R.id.btnAdd);
        btnExisting = root.findViewById(R.id.btnExisting);
        btnCategorySettings = root.findViewById(R.id.btnCategorySettings);
        programRowDeleteBtn = root.findViewById(R.id.programRowDeleteBtn);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewholderProgramListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewholderProgramListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a list will attach the row itself, pass the list as parent with attachToParent
        // false so the row gets matching layout parameters; true adds it here and requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.viewholder_program_list_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewholderProgramListRowBinding bind(@NonNull View rootView) {
        return new ViewholderProgramListRowBinding(rootView);
    }
}
