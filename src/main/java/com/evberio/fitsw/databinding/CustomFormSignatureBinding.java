/*
 * Wraps one custom_form_signature row, holding its question texts, an edit button, a SignaturePad
 * for drawing, an ImageView for a stored signature, a description and a date text, and add, delete
 * and save buttons. It also stores the Question and CustomFormsViewModel the row belongs to. The
 * setters only store references, so the caller switches between pad and image and wires every
 * button.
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

/** View binding of custom_form_signature, with its question and view model. */
public final class CustomFormSignatureBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Despite the textarea-style names, these are the number and text views of this signature row,
     * found by the ids below.
     */
    @NonNull
    public final android.widget.TextView questionNumberTextarea;

    @NonNull
    public final android.widget.TextView questionTextarea;

    @NonNull
    public final android.widget.Button btnEdit;

    /**
     * spAnswer is a SignaturePad drawing surface, and ivSignature is a separate image view. Both
     * exist at once, so showing one and hiding the other is up to the caller.
     */
    @NonNull
    public final com.github.gcacace.signaturepad.views.SignaturePad spAnswer;

    @NonNull
    public final android.widget.ImageView ivSignature;

    /**
     * The add, delete and save buttons are found independently. Their visibility and listeners are
     * not managed in this class.
     */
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

    /**
     * Null until set, and not observed, so setting them does not change what the row shows.
     */
    private Question question;
    private CustomFormsViewModel model;

    private CustomFormSignatureBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        questionNumberTextarea = rootView.findViewById(R.id.questionNumberTextarea);
        questionTextarea = rootView.findViewById(R.id.questionTextarea);
        btnEdit = rootView.findViewById(R.id.btnEdit);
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
    public static CustomFormSignatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormSignatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_form_signature, parent, false);
        // Attaching here needs parent to be non-null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormSignatureBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the root is a LinearLayout, which getRoot's
        // return type relies on.
        return new CustomFormSignatureBinding((android.widget.LinearLayout) rootView);
    }
}
