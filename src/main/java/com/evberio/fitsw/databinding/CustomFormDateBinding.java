/*
 * Wraps one custom_form_date question row, holding its number and question texts, an edit button
 * and a date answer field, along with the Question and CustomFormsViewModel the row belongs to.
 * The setters only store references, so the caller fills and reads the views.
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

/** View binding of custom_form_date, with its question and view model. */
public final class CustomFormDateBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView questionNumberDate;

    @NonNull
    public final android.widget.TextView questionDateText;

    @NonNull
    public final android.widget.Button btnEdit;

    /**
     * The date answer lives in a MaterialEditText as text. No formatting or parsing of that text
     * happens in this class.
     */
    @NonNull
    public final com.rengwuxian.materialedittext.MaterialEditText answerDate;

    /**
     * Both start null and read back null until setQuestion and setModel run. Setting them has no
     * effect on what the views display.
     */
    private Question question;
    private CustomFormsViewModel model;

    private CustomFormDateBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        questionNumberDate = rootView.findViewById(R.id.questionNumberDate);
        questionDateText = rootView.findViewById(R.id.questionDateText);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        answerDate = rootView.findViewById(R.id.answerDate);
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
    public static CustomFormDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout parameters without the inflater attaching
        // the view.
        View root = inflater.inflate(R.layout.custom_form_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormDateBinding bind(@NonNull View rootView) {
        // Requires a LinearLayout root, or the cast throws ClassCastException.
        return new CustomFormDateBinding((android.widget.LinearLayout) rootView);
    }
}
