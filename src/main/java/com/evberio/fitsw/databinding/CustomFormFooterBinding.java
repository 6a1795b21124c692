/*
 * Wraps the custom_form_footer root without any child view references, and stores a Question and a
 * CustomFormsViewModel alongside it. inflate builds the tree and bind wraps it as a LinearLayout.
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

/** View binding of custom_form_footer, with its question and view model. */
public final class CustomFormFooterBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Unset fields read back as null. Setting them changes nothing on screen, because no view here
     * uses them.
     */
    private Question question;
    private CustomFormsViewModel model;

    /**
     * No lookups happen here, so getRoot is the only way to reach views inside the footer.
     */
    private CustomFormFooterBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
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
    public static CustomFormFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomFormFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_form_footer, parent, false);
        // Attaching requires parent to be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomFormFooterBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the root is a LinearLayout.
        return new CustomFormFooterBinding((android.widget.LinearLayout) rootView);
    }
}
