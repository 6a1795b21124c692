/*
 * Holds every view of a yes/no question row: the number and question labels, an edit button, and a
 * yes/no toggle group. It also holds a container named additionalQuestionHolder; text, numeric,
 * text-area and date answer inputs; a normal/abnormal/never-taken toggle group; and a signature
 * area with pad, image, description and date labels, and add, delete and save buttons. inflate
 * loads the layout, and bind casts its root to LinearLayout before the constructor finds all views
 * by id in declaration order. The question and view model are plain stored references that this
 * class never reads.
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

/** View binding of custom_form_yes_no, with its question and view model. */
public final class CustomFormYesNoBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView questionNumberYesno;

    @NonNull
    public final android.widget.TextView questionYesno;

    @NonNull
    public final android.widget.Button btnEdit;

    /**
     * The group and its yes and no buttons are separate fields. Callers can check or style one
     * button directly, or read and listen to the group's checked state as a whole.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup answerToggleGroupYesno;

    @NonNull
    public final com.google.android.material.button.MaterialButton yesToggleBtn;

    @NonNull
    public final com.google.android.material.button.MaterialButton noToggleBtn;

    @NonNull
    public final android.widget.LinearLayout additionalQuestionHolder;

    /**
     * All answer inputs are bound together whatever the question is. This class sets no visibility
     * on them, so any showing or hiding for a given question is done by the caller.
     */
    @NonNull
    public final android.widget.EditText answerEtYesno;

    @NonNull
    public final android.widget.EditText answerEtNumeric;

    @NonNull
    public final android.widget.EditText answerEtTextarea;

    @NonNull
    public final com.rengwuxian.materialedittext.MaterialEditText answerDate;

    @NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup answerToggleGroupAbnormal;

    @NonNull
    public final com.google.android.material.button.MaterialButton normalToggleBtn;

    @NonNull
    public final com.google.android.material.button.MaterialButton abnormalToggleBtn;

    @NonNull
    public final com.google.android.material.button.MaterialButton neverTakenToggleBtn;

    @NonNull
    public final android.widget.LinearLayout answerClSignature;

    /**
     * The signature views are only exposed here. No listeners are attached, so drawing on
     * spAnswer, showing ivSignature and the add, delete and save actions are all wired outside
     * this class.
     */
    @NonNull
    public final com.github.gcacace.signaturepad.views.SignaturePad spAnswer;

    @NonNull
    public final android.widget.ImageView ivSignature;

    @NonNull
    public final android.widget.Button btnAddSignature;

    @NonNull
    public final android.widget.TextView tvSignatureDesc;

    @NonNull
    public final android.widget.TextView tvSignatureDate;

    @NonNull
    public final android.widget.Button btnDeleteSignature;

    @NonNull
    public final android.widget.Button btnSaveSignature;

    private Question question;
    private CustomFormsViewModel model;

    private CustomFormYesNoBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole inflated tree and returns the first match. Every id must
        // exist in custom_form_yes_no, because a missing one gives null and the final field keeps
        // it.
        questionNumberYesno = rootView.findViewById(R.id.questionNumberYesno);
        questionYesno = rootView.findViewById(R.id.questionYesno);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        answerToggleGroupYesno = rootView.findViewById(R.id.answerToggleGroupYesno);
        yesToggleBtn = rootView.findViewById(R.id.yesToggleBtn);
        noToggleBtn = rootView.findViewById(R.id.noToggleBtn);
        additionalQuestionHolder = rootView.findViewById(R.id.additionalQuestionHolder);
        answerEtYesno = rootView.findViewById(R.id.answerEtYesno);
        answerEtNumeric = rootView.findViewById(R.id.answerEtNumeric);
        answerEtTextarea = rootView.findViewById(R.id.answerEtTextarea);
        answerDate = rootView.findViewById(R.id.answerDate);
        answerToggleGroupAbnormal = rootView.findViewById(R.id.answerToggleGroupAbnormal);
        normalToggleBtn = rootView.findViewById(R.id.normalToggleBtn);
        abnormalToggleBtn = rootView.findViewById(R.id.abnormalToggleBtn);
        neverTakenToggleBtn = rootView.findViewById(R.id.neverTakenToggleBtn);
        answerClSignature = rootView.findViewById(R.id.answerClSignature);
        spAnswer = rootView.findViewById(R.id.spAnswer);
        ivSignature = rootView.findViewById(R.id.ivSignature);
        btnAddSignature = rootView.findViewById(R.id.btnAddSignature);
        tvSignatureDesc = rootView.findViewById(R.id.tvSignatureDesc);
        tvSignatureDate = rootView.findViewById(R.id.tvSignatureDate);
        btnDeleteSignature = rootView.findViewById(R.id.btnDeleteSignature);
        btnSaveSignature = rootView.findViewById(R.id.btnSaveSignature);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public Question getQuestion() {
        return question;
    }

    /**
     * Only the reference is stored. No label is updated, so questionYesno gets its text from the
     * caller.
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
    public static CustomFormYesNoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormYesNoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params only; adding the view afterwards keeps the
        // returned binding built on the row's root. With attachToParent true, parent must not be
        // null, or addView is called on null.
        View root = inflater.inflate(R.layout.custom_form_yes_no, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormYesNoBinding bind(@NonNull View rootView) {
        return new CustomFormYesNoBinding((android.widget.LinearLayout) rootView);
    }
}
