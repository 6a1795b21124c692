/*
 * Exposes every id-bearing view of the create-program-event dialog as a final field, plus a
 * nullable model slot, and extends ViewDataBinding so that library manages the binding. The class
 * is abstract: bind, reached from both inflate overloads, constructs
 * CreateProgramEventDialogLayoutBindingImpl. Any subclass must pass each resolved view through the
 * protected constructor. setModel is declared for the subclass to define, while getModel only
 * reads mModel.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evberio.fitsw.R;

/**
 * Data binding of create_program_event_dialog_layout, written here as the data binding compiler
 * writes it: a field per view, the model variable, and inflate/bind that make the Impl.
 */
public abstract class CreateProgramEventDialogLayoutBinding extends ViewDataBinding {

    /**
     * The add and cancel buttons sit beside widgets with generic names such as button2 and
     * button8. Only the layout shows their role, so check it before reusing them.
     */
    @NonNull
    public final android.widget.Button addEventBtn;

    @NonNull
    public final android.widget.Button button2;

    @NonNull
    public final android.widget.Button button8;

    @NonNull
    public final android.widget.Button cancelEventBtn;

    /**
     * These are TextInputLayout wrappers. The entered text is read through getEditText on them,
     * because no direct field exists for their inner edit views.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout dailyFrequencyTextLayout;

    @NonNull
    public final com.google.android.material.textfield.TextInputLayout dailyUnitTextLayout;

    /**
     * Five day buttons, day3 through day7, are exposed as fields. Any other view in the tree must
     * be found from getRoot.
     */
    @NonNull
    public final android.widget.Button day3;

    @NonNull
    public final android.widget.Button day4;

    @NonNull
    public final android.widget.Button day5;

    @NonNull
    public final android.widget.Button day6;

    @NonNull
    public final android.widget.Button day7;

    @NonNull
    public final android.widget.EditText edittextMessageBody;

    /**
     * The three spinners and timeSpinner need adapters set by the caller. This class only holds
     * the references.
     */
    @NonNull
    public final android.widget.Spinner eventRepeatSpinner;

    @NonNull
    public final android.widget.Spinner eventTypeDetailsSpinner;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references. eventTypeGroup
     * and messageInfoGroup therefore show or hide a whole block of views with one call.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group eventTypeGroup;

    @NonNull
    public final android.widget.Spinner eventTypeSpinner;

    @NonNull
    public final android.widget.ImageView ivEventInfo;

    @NonNull
    public final android.widget.ImageView ivNameInfo;

    @NonNull
    public final android.widget.ImageView ivTimeZoneInfo;

    @NonNull
    public final androidx.constraintlayout.widget.Group messageInfoGroup;

    @NonNull
    public final android.widget.TextView textView10;

    @NonNull
    public final android.widget.TextView textView11;

    @NonNull
    public final android.widget.TextView textView5;

    @NonNull
    public final android.widget.TextView textViewFirstName;

    @NonNull
    public final android.widget.TextView textViewFullName;

    @NonNull
    public final android.widget.TextView textViewMessageBody;

    @NonNull
    public final android.widget.TextView textViewPreviousMessage;

    @NonNull
    public final android.widget.TextView textViewTime;

    @NonNull
    public final android.widget.TextView textViewTimezone;

    @NonNull
    public final android.widget.Spinner timeSpinner;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar2;

    /**
     * Protected so a subclass can store the model it receives. It starts null, so getModel returns
     * null until something assigns it.
     */
    @Nullable
    protected com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel mModel;

    /**
     * Field order in this parameter list must match the arguments passed by the subclass, or views
     * would land in the wrong fields.
     */
    protected CreateProgramEventDialogLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            android.widget.Button addEventBtn,
            android.widget.Button button2,
            android.widget.Button button8,
            android.widget.Button cancelEventBtn,
            com.google.android.material.textfield.TextInputLayout dailyFrequencyTextLayout,
            com.google.android.material.textfield.TextInputLayout dailyUnitTextLayout,
            android.widget.Button day3,
            android.widget.Button day4,
            android.widget.Button day5,
            android.widget.Button day6,
            android.widget.Button day7,
            android.widget.EditText edittextMessageBody,
            android.widget.Spinner eventRepeatSpinner,
            android.widget.Spinner eventTypeDetailsSpinner,
            androidx.constraintlayout.widget.Group eventTypeGroup,
            android.widget.Spinner eventTypeSpinner,
            android.widget.ImageView ivEventInfo,
            android.widget.ImageView ivNameInfo,
            android.widget.ImageView ivTimeZoneInfo,
            androidx.constraintlayout.widget.Group messageInfoGroup,
            android.widget.TextView textView10,
            android.widget.TextView textView11,
            android.widget.TextView textView5,
            android.widget.TextView textViewFirstName,
            android.widget.TextView textViewFullName,
            android.widget.TextView textViewMessageBody,
            android.widget.TextView textViewPreviousMessage,
            android.widget.TextView textViewTime,
            android.widget.TextView textViewTimezone,
            android.widget.Spinner timeSpinner,
            androidx.appcompat.widget.Toolbar toolbar2) {
        // Java requires the super call first. ViewDataBinding receives the component, the root and
        // the local field count before any view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.addEventBtn = addEventBtn;
        this.button2 = button2;
        this.button8 = button8;
        this.cancelEventBtn = cancelEventBtn;
        this.dailyFrequencyTextLayout = dailyFrequencyTextLayout;
        this.dailyUnitTextLayout = dailyUnitTextLayout;
        this.day3 = day3;
        this.day4 = day4;
        this.day5 = day5;
        this.day6 = day6;
        this.day7 = day7;
        this.edittextMessageBody = edittextMessageBody;
        this.eventRepeatSpinner = eventRepeatSpinner;
        this.eventTypeDetailsSpinner = eventTypeDetailsSpinner;
        this.eventTypeGroup = eventTypeGroup;
        this.eventTypeSpinner = eventTypeSpinner;
        this.ivEventInfo = ivEventInfo;
        this.ivNameInfo = ivNameInfo;
        this.ivTimeZoneInfo = ivTimeZoneInfo;
        this.messageInfoGroup = messageInfoGroup;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView5 = textView5;
        this.textViewFirstName = textViewFirstName;
        this.textViewFullName = textViewFullName;
        this.textViewMessageBody = textViewMessageBody;
        this.textViewPreviousMessage = textViewPreviousMessage;
        this.textViewTime = textViewTime;
        this.textViewTimezone = textViewTimezone;
        this.timeSpinner = timeSpinner;
        this.toolbar2 = toolbar2;
    }

    /**
     * Abstract here, so what setting the model does is defined entirely by the concrete subclass
     * built in bind.
     */
    public abstract void setModel(@Nullable com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model);

    @Nullable
    public com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static CreateProgramEventDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateProgramEventDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation. A true attachToParent needs
        // a non-null parent for addView.
        View root = inflater.inflate(R.layout.create_program_event_dialog_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static CreateProgramEventDialogLayoutBinding bind(@NonNull View view) {
        // The view must be this layout's root. Callers get the concrete subclass back through the
        // abstract type and interact only with the fields and methods declared here.
        return new CreateProgramEventDialogLayoutBindingImpl(null, view);
    }
}
