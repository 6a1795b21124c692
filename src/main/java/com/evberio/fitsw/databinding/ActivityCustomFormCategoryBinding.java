/*
 * Typed references for activity_custom_form_category: a RecyclerView of categories and a confirm
 * button, both found by id when the binding is built. inflate creates the layout unattached, adds
 * it to a parent if asked, and binds it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_custom_form_category. */
public final class ActivityCustomFormCategoryBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCategories;

    @NonNull
    public final android.widget.Button btnConfirm;

    /**
     * Each lookup runs once, so users of this binding reuse the same view objects.
     */
    private ActivityCustomFormCategoryBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        rvCategories = rootView.findViewById(R.id.rvCategories);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCustomFormCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomFormCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_custom_form_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCustomFormCategoryBinding bind(@NonNull View rootView) {
        // Casts the root to LinearLayout; any other root type throws.
        return new ActivityCustomFormCategoryBinding((android.widget.LinearLayout) rootView);
    }
}
