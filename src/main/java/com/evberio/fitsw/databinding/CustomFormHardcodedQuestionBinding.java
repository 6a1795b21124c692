/*
 * Wraps one custom_form_hardcoded_question row, holding its question number, question text and
 * edit button, together with the Question and CustomFormsViewModel it belongs to. The setters only
 * store references, so the caller must fill the texts and attach the edit handler.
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

/** View binding of custom_form_hardcoded_question, with its question and view model. */
public final class CustomFormHardcodedQuestionBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Both text views start with whatever the layout defines. Nothing here sets their text from
     * the stored question.
     */
    @NonNull
    public final android.widget.TextView questionNumberHardcoded;

    @NonNull
    public final android.widget.TextView generalQuestion;

    @NonNull
    public final android.widget.Button btnEdit;

    /**
     * Null until set, and not observed, so replacing them does not update the row.
     */
    private Question question;
    private CustomFormsViewModel model;

    private CustomFormHardcodedQuestionBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        questionNumberHardcoded = rootView.findViewById(R.id.questionNumberHardcoded);
        generalQuestion = rootView.findViewById(R.id.generalQuestion);
        btnEdit = rootView.findViewById(R.id.btnEdit);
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
    public static CustomFormHardcodedQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormHardcodedQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters during inflation. Attachment is done by
        // addView below.
        View root = inflater.inflate(R.layout.custom_form_hardcoded_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormHardcodedQuestionBinding bind(@NonNull View rootView) {
        // Requires the root to be a LinearLayout, or this cast throws ClassCastException.
        return new CustomFormHardcodedQuestionBinding((android.widget.LinearLayout) rootView);
    }
}
