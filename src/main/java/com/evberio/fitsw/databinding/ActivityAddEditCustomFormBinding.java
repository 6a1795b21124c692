/*
 * Typed view references for activity_add_edit_custom_form. Here the private constructor does the
 * id lookups itself, so bind only casts the root and passes it in. inflate creates the views
 * unattached, optionally adds them to the parent, and binds.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_add_edit_custom_form. */
public final class ActivityAddEditCustomFormBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvInfoText;

    @NonNull
    public final android.widget.TextView customFormTitleTextView;

    /**
     * Typed as a plain View, so only View methods are available through it.
     */
    @NonNull
    public final android.view.View customFormTitleCompleteTextView;

    @NonNull
    public final android.widget.TextView tvAlternateMessage;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView questionRecyclerView;

    /**
     * An ExtendedFloatingActionButton from the Material library, which can show an icon together
     * with a text label.
     */
    @NonNull
    public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton fabAddNewQuestion;

    /**
     * Lookups run once here; every field is final, so each keeps the view found at construction.
     */
    private ActivityAddEditCustomFormBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        tvInfoText = rootView.findViewById(R.id.tvInfoText);
        customFormTitleTextView = rootView.findViewById(R.id.customFormTitleTextView);
        customFormTitleCompleteTextView = rootView.findViewById(R.id.customFormTitleCompleteTextView);
        tvAlternateMessage = rootView.findViewById(R.id.tvAlternateMessage);
        questionRecyclerView = rootView.findViewById(R.id.questionRecyclerView);
        fabAddNewQuestion = rootView.findViewById(R.id.fabAddNewQuestion);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddEditCustomFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddEditCustomFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false so the inflated root, not the parent, comes back for
        // binding.
        View root = inflater.inflate(R.layout.activity_add_edit_custom_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddEditCustomFormBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the given root is not a LinearLayout.
        return new ActivityAddEditCustomFormBinding((android.widget.LinearLayout) rootView);
    }
}
