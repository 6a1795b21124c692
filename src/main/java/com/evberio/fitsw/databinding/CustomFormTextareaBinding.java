/*
 * Holds the views of one text-area question row, plus the question and view model tied to it.
 * inflate loads the layout and passes its root to bind, which casts the root to LinearLayout. The
 * constructor then looks up each child once by id, so callers reach the views as fields.
 * setQuestion also copies the question text into questionTextarea, while the model is only stored
 * and handed back.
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

/** View binding of custom_form_textarea, with its question and view model. */
public final class CustomFormTextareaBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView questionNumberTextarea;

    @NonNull
    public final android.widget.TextView questionTextarea;

    @NonNull
    public final android.widget.Button btnEdit;

    @NonNull
    public final android.widget.EditText answerEtTextarea;

    private Question question;
    private CustomFormsViewModel model;

    private CustomFormTextareaBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        questionNumberTextarea = rootView.findViewById(R.id.questionNumberTextarea);
        questionTextarea = rootView.findViewById(R.id.questionTextarea);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        answerEtTextarea = rootView.findViewById(R.id.answerEtTextarea);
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
        // A null question clears the label, because TextView shows null text as empty. Otherwise
        // the label takes getQuestion() at call time and is not refreshed if the question changes
        // later.
        questionTextarea.setText(question == null ? null : question.getQuestion());
    }

    public CustomFormsViewModel getModel() {
        return model;
    }

    public void setModel(CustomFormsViewModel model) {
        this.model = model;
    }

    @NonNull
    public static CustomFormTextareaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormTextareaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params. false
        // keeps the returned view the inflated root, which bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.custom_form_textarea, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormTextareaBinding bind(@NonNull View rootView) {
        return new CustomFormTextareaBinding((android.widget.LinearLayout) rootView);
    }
}
