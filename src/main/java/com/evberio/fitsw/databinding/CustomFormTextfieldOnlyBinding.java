/*
 * Holds the views of one single-line text question row, plus the question and view model tied to
 * it. inflate loads the layout, bind casts its root to LinearLayout, and the constructor finds
 * each child once by id. Unlike the text-area row, setQuestion here only stores the question, so
 * filling questionTextfieldOnly is left to the caller.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.custom_forms.Question;
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel;

/** View binding of custom_form_textfield_only, with its question and view model. */
public final class CustomFormTextfieldOnlyBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView questionNumberTextfieldOnly;

    @NonNull
    public final android.widget.TextView questionTextfieldOnly;

    @NonNull
    public final android.widget.Button btnEdit;

    @NonNull
    public final android.widget.EditText answerEtOnly;

    /**
     * Both fields start null and change only through their setters, and no method in this class
     * reads them.
     */
    private Question question;
    private CustomFormsViewModel model;

    private CustomFormTextfieldOnlyBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole inflated tree. The layout must contain every id, since
        // findViewById returns null for one it cannot find and that null would be stored.
        questionNumberTextfieldOnly = rootView.findViewById(R.id.questionNumberTextfieldOnly);
        questionTextfieldOnly = rootView.findViewById(R.id.questionTextfieldOnly);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        answerEtOnly = rootView.findViewById(R.id.answerEtOnly);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public CustomFormsViewModel getModel() {
        return model;
    }

    public void setModel(CustomFormsViewModel model) {
        this.model = model;
    }

    @NonNull
    public static CustomFormTextfieldOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormTextfieldOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_form_textfield_only, parent, false);
        // When attachToParent is true the parent must be non-null. The view is added after
        // inflating, so the value passed on stays the row's own root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormTextfieldOnlyBinding bind(@NonNull View rootView) {
        return new CustomFormTextfieldOnlyBinding((android.widget.LinearLayout) rootView);
    }
}
