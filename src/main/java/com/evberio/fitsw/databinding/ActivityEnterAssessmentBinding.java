/*
 * Typed references to the views of activity_enter_assessment, found by id in bind and handed to a
 * private constructor in its parameter order. inflate creates the layout unattached, adds it to
 * the parent when asked, and then binds the new root.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.evberio.fitsw.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of activity_enter_assessment. */
public final class ActivityEnterAssessmentBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvClientName;

    @NonNull
    public final TextView tvAddNewMetric;

    @NonNull
    public final Button btnSave;

    /**
     * A Material TextInputLayout, which can show a floating hint, error text and an end icon
     * around a text field.
     */
    @NonNull
    public final TextInputLayout tilDate;

    @NonNull
    public final TextInputEditText etDate;

    @NonNull
    public final EditText etNote;

    /**
     * A RecyclerView; its adapter and layout manager are not set here.
     */
    @NonNull
    public final RecyclerView recycler;

    /**
     * Private, so instances come only from bind, which supplies every view.
     */
    private ActivityEnterAssessmentBinding(@NonNull LinearLayout rootView, TextView tvClientName, TextView tvAddNewMetric, Button btnSave, TextInputLayout tilDate, TextInputEditText etDate, EditText etNote, RecyclerView recycler) {
        this.rootView = rootView;
        this.tvClientName = tvClientName;
        this.tvAddNewMetric = tvAddNewMetric;
        this.btnSave = btnSave;
        this.tilDate = tilDate;
        this.etDate = etDate;
        this.etNote = etNote;
        this.recycler = recycler;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEnterAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEnterAssessmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the result is the root itself; with a null parent its layout_
        // attributes are dropped.
        View root = inflater.inflate(R.layout.activity_enter_assessment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEnterAssessmentBinding bind(@NonNull View rootView) {
        // The argument order must match the constructor, e.g. the seventh lookup, etNote, fills
        // the EditText parameter.
        return new ActivityEnterAssessmentBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvClientName), rootView.findViewById(R.id.tvAddNewMetric), rootView.findViewById(R.id.btnSave), rootView.findViewById(R.id.tilDate), rootView.findViewById(R.id.etDate), rootView.findViewById(R.id.etNote), rootView.findViewById(R.id.recycler));
    }
}
