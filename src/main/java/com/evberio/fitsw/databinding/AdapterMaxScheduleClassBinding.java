/*
 * Holds the views of a class schedule item: a date text and a content container with class name,
 * start time, instructor, duration, free spots and availability texts. bind casts the root to
 * LinearLayout, which throws ClassCastException for another root type, and the constructor
 * resolves the eight children by id. Results aren't checked, so a missing id leaves its field null
 * and the failure surfaces only when that field is used.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_max_schedule_class. */
public final class AdapterMaxScheduleClassBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvDate;

    @NonNull
    public final android.view.View contentCL;

    @NonNull
    public final android.widget.TextView tvClassName;

    @NonNull
    public final android.widget.TextView tvStartTime;

    @NonNull
    public final android.widget.TextView tvInstructor;

    @NonNull
    public final android.widget.TextView tvDuration;

    @NonNull
    public final android.widget.TextView tvFreeSpots;

    @NonNull
    public final android.widget.TextView tvAvailability;

    private AdapterMaxScheduleClassBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        tvDate = rootView.findViewById(R.id.tvDate);
        contentCL = rootView.findViewById(R.id.contentCL);
        tvClassName = rootView.findViewById(R.id.tvClassName);
        tvStartTime = rootView.findViewById(R.id.tvStartTime);
        tvInstructor = rootView.findViewById(R.id.tvInstructor);
        tvDuration = rootView.findViewById(R.id.tvDuration);
        tvFreeSpots = rootView.findViewById(R.id.tvFreeSpots);
        tvAvailability = rootView.findViewById(R.id.tvAvailability);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterMaxScheduleClassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMaxScheduleClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns this item's root so bind can cast it. Passing parent
        // still lets its layout params apply to the root.
        View root = inflater.inflate(R.layout.adapter_max_schedule_class, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMaxScheduleClassBinding bind(@NonNull View rootView) {
        // The cast is the only check made here. It does not confirm that any child id exists.
        return new AdapterMaxScheduleClassBinding((android.widget.LinearLayout) rootView);
    }
}
