/*
 * Wraps one custom-form question row that offers normal, abnormal and never-taken answers as
 * Material toggle buttons, and carries the Question and CustomFormsViewModel the row belongs to.
 * The setters only store references, and nothing in this class writes them into the views. Code
 * that inflates the row must therefore fill the texts and wire the toggles itself. bind requires
 * the root to be a LinearLayout.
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

/** View binding of custom_form_abnormal_nevertaken, with its question and view model. */
public final class CustomFormAbnormalNevertakenBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView questionNumberAbnormal;

    @NonNull
    public final android.widget.TextView questionAbnormal;

    @NonNull
    public final android.widget.Button btnEdit;

    /**
     * The toggle group and the three buttons below are found separately by id. The caller reads
     * the selection from the group's checked id or from each button's checked state.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup answerToggleGroupAbnormal;

    @NonNull
    public final com.google.android.material.button.MaterialButton normalToggleBtn;

    @NonNull
    public final com.google.android.material.button.MaterialButton abnormalToggleBtn;

    @NonNull
    public final com.google.android.material.button.MaterialButton neverTakenToggleBtn;

    /**
     * Plain holders with no observers. Both are null until set, and replacing either later does
     * not refresh the row, so the caller must update the views itself.
     */
    private Question question;
    private CustomFormsViewModel model;

    private CustomFormAbnormalNevertakenBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        questionNumberAbnormal = rootView.findViewById(R.id.questionNumberAbnormal);
        questionAbnormal = rootView.findViewById(R.id.questionAbnormal);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        answerToggleGroupAbnormal = rootView.findViewById(R.id.answerToggleGroupAbnormal);
        normalToggleBtn = rootView.findViewById(R.id.normalToggleBtn);
        abnormalToggleBtn = rootView.findViewById(R.id.abnormalToggleBtn);
        neverTakenToggleBtn = rootView.findViewById(R.id.neverTakenToggleBtn);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public Question getQuestion() {
        return question;
    }

    /**
     * Only stores the reference. Question number and text views are not touched here.
     */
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
    public static CustomFormAbnormalNevertakenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormAbnormalNevertakenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_form_abnormal_nevertaken, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormAbnormalNevertakenBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the view is a LinearLayout. getRoot relies on
        // it to return that type.
        return new CustomFormAbnormalNevertakenBinding((android.widget.LinearLayout) rootView);
    }
}
