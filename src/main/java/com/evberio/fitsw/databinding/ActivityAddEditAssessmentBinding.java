/*
 * Holds typed references to the views of the activity_add_edit_assessment layout, each looked up
 * by id once in bind and passed to the private constructor. inflate builds the view tree
 * unattached, adds it to the parent when asked, then binds it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evberio.fitsw.R;

/** View binding of activity_add_edit_assessment. */
public final class ActivityAddEditAssessmentBinding {

    /**
     * Returned by getRoot, e.g. for setContentView.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView assessmentTick;

    @NonNull
    public final TextView nameClientAssessment;

    @NonNull
    public final EditText etAssessmentName;

    @NonNull
    public final EditText etAssessmentDetail;

    @NonNull
    public final Spinner spinnerCategory;

    @NonNull
    public final Spinner spinnerUnits;

    private ActivityAddEditAssessmentBinding(@NonNull LinearLayout rootView, TextView assessmentTick, TextView nameClientAssessment, EditText etAssessmentName, EditText etAssessmentDetail, Spinner spinnerCategory, Spinner spinnerUnits) {
        this.rootView = rootView;
        this.assessmentTick = assessmentTick;
        this.nameClientAssessment = nameClientAssessment;
        this.etAssessmentName = etAssessmentName;
        this.etAssessmentDetail = etAssessmentDetail;
        this.spinnerCategory = spinnerCategory;
        this.spinnerUnits = spinnerUnits;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddEditAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no layout params for the root, so the root's
        // layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddEditAssessmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the new root itself rather than the parent,
        // which bind needs.
        View root = inflater.inflate(R.layout.activity_add_edit_assessment, parent, false);
        // A true flag needs a non-null parent; addView places the root after the parent's existing
        // children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddEditAssessmentBinding bind(@NonNull View rootView) {
        // Arguments follow the constructor's parameter order; bind casts the root, so it must be
        // this layout's LinearLayout root.
        return new ActivityAddEditAssessmentBinding((LinearLayout) rootView, rootView.findViewById(R.id.assessmentTick), rootView.findViewById(R.id.nameClientAssessment), rootView.findViewById(R.id.etAssessmentName), rootView.findViewById(R.id.etAssessmentDetail), rootView.findViewById(R.id.spinnerCategory), rootView.findViewById(R.id.spinnerUnits));
    }
}
