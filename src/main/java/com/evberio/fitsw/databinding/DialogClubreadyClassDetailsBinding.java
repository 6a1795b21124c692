/*
 * Holds the five text views of a class-details dialog: name, time, date, description and
 * availability. inflate loads the layout and passes the root to bind, which casts it to
 * LinearLayout. The constructor then finds each label once by id. No model or data object is kept,
 * so callers fill every label themselves.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of dialog_clubready_class_details. */
public final class DialogClubreadyClassDetailsBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView tvClassName;

    @NonNull
    public final android.widget.TextView tvClassTime;

    @NonNull
    public final android.widget.TextView tvDate;

    @NonNull
    public final android.widget.TextView tvClassDescription;

    @NonNull
    public final android.widget.TextView tvAvailability;

    private DialogClubreadyClassDetailsBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each id must be present in dialog_clubready_class_details, since findViewById returns
        // null for an absent one and that null would stay in the final field.
        tvClassName = rootView.findViewById(R.id.tvClassName);
        tvClassTime = rootView.findViewById(R.id.tvClassTime);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvClassDescription = rootView.findViewById(R.id.tvClassDescription);
        tvAvailability = rootView.findViewById(R.id.tvAvailability);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClubreadyClassDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClubreadyClassDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to the parent only after inflating, so bind wraps the dialog's own
        // root. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_clubready_class_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClubreadyClassDetailsBinding bind(@NonNull View rootView) {
        return new DialogClubreadyClassDetailsBinding((android.widget.LinearLayout) rootView);
    }
}
