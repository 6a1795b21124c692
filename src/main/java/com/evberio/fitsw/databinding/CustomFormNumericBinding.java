/*
 * Wraps one custom_form_numeric question row: number and question texts, an edit button, a numeric
 * answer field, a separator, and a two-button unit toggle group. It also stores the Question and
 * CustomFormsViewModel the row belongs to. The setters only store references, so the caller fills
 * the views and reads the answer and chosen unit.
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

/** View binding of custom_form_numeric, with its question and view model. */
public final class CustomFormNumericBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView questionNumberNumeric;

    @NonNull
    public final android.widget.TextView questionNumeric;

    @NonNull
    public final android.widget.Button btnEdit;

    /**
     * The answer is held as EditText text. Converting it to a number, including handling empty
     * input, is left to the caller.
     */
    @NonNull
    public final android.widget.EditText answerEtNumeric;

    @NonNull
    public final android.view.View separator;

    /**
     * The unit group and its two buttons are found separately. The chosen unit is read from the
     * group's checked id, compared with firstToggleBtn or secondToggleBtn.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup answerToggleGroupUnit;

    @NonNull
    public final com.google.android.material.button.MaterialButton firstToggleBtn;

    @NonNull
    public final com.google.android.material.button.MaterialButton secondToggleBtn;

    /**
     * Plain references, null until set, and with no observers, so changing them never refreshes
     * the views.
     */
    private Question question;
    private CustomFormsViewModel model;

    private CustomFormNumericBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        questionNumberNumeric = rootView.findViewById(R.id.questionNumberNumeric);
        questionNumeric = rootView.findViewById(R.id.questionNumeric);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        answerEtNumeric = rootView.findViewById(R.id.answerEtNumeric);
        separator = rootView.findViewById(R.id.separator);
        answerToggleGroupUnit = rootView.findViewById(R.id.answerToggleGroupUnit);
        firstToggleBtn = rootView.findViewById(R.id.firstToggleBtn);
        secondToggleBtn = rootView.findViewById(R.id.secondToggleBtn);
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
    public static CustomFormNumericBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormNumericBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_form_numeric, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormNumericBinding bind(@NonNull View rootView) {
        // Requires a LinearLayout root, or the cast throws ClassCastException.
        return new CustomFormNumericBinding((android.widget.LinearLayout) rootView);
    }
}
