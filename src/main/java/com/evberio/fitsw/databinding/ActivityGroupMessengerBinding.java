/*
 * Typed references to the views of activity_group_messenger, found by id in the constructor. The
 * root is kept as a plain View and bind does no cast, so any root type is accepted. inflate
 * creates the layout unattached, adds it to the parent when asked, and binds it.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_group_messenger. */
public final class ActivityGroupMessengerBinding {

    @NonNull
    private final View rootView;
    /**
     * Several fields are declared as plain View, so callers reach only View methods such as
     * visibility and click listeners on them.
     */
    @NonNull
    public final android.view.View groupMessengerCL;
    @NonNull
    public final android.widget.TextView etClients;
    @NonNull
    public final android.widget.TextView etDateTime;
    @NonNull
    public final android.widget.EditText etMessage;
    @NonNull
    public final android.view.View btnSend;
    @NonNull
    public final android.view.View btnSchedule;
    @NonNull
    public final android.view.View btnCancel;
    @NonNull
    public final android.view.View btnSave;
    /**
     * CompoundButton covers checkboxes and switches alike, giving isChecked and setChecked
     * whatever widget the XML uses.
     */
    @NonNull
    public final android.widget.CompoundButton checkAll;
    /**
     * A RadioGroup: getCheckedRadioButtonId returns the checked child's id, or -1 when none is
     * checked.
     */
    @NonNull
    public final android.widget.RadioGroup radioGroup;
    @NonNull
    public final android.view.View groupDefault;
    @NonNull
    public final android.view.View groupScheduling;
    @NonNull
    public final android.view.View tvEditingLabel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    /**
     * All fourteen lookups run here once; bind adds nothing but the constructor call.
     */
    private ActivityGroupMessengerBinding(@NonNull View rootView) {
        this.rootView = rootView;
        groupMessengerCL = rootView.findViewById(R.id.groupMessengerCL);
        etClients = rootView.findViewById(R.id.etClients);
        etDateTime = rootView.findViewById(R.id.etDateTime);
        etMessage = rootView.findViewById(R.id.etMessage);
        btnSend = rootView.findViewById(R.id.btnSend);
        btnSchedule = rootView.findViewById(R.id.btnSchedule);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnSave = rootView.findViewById(R.id.btnSave);
        checkAll = rootView.findViewById(R.id.checkAll);
        radioGroup = rootView.findViewById(R.id.radioGroup);
        groupDefault = rootView.findViewById(R.id.groupDefault);
        groupScheduling = rootView.findViewById(R.id.groupScheduling);
        tvEditingLabel = rootView.findViewById(R.id.tvEditingLabel);
        recycler = rootView.findViewById(R.id.recycler);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGroupMessengerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupMessengerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the inflater from attaching, so the new root is what gets bound.
        View root = inflater.inflate(R.layout.activity_group_messenger, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityGroupMessengerBinding bind(@NonNull View rootView) {
        return new ActivityGroupMessengerBinding(rootView);
    }
}
