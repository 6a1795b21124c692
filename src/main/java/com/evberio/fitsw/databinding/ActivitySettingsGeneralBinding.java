/*
 * Wraps the general settings layout, whose only required child is the units spinner. inflate
 * builds the tree from the layout resource and passes the root to bind. bind finds the spinner by
 * id and throws NullPointerException if it is absent. It then casts the root to LinearLayout,
 * which throws ClassCastException if the layout's top element is another view type.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_settings_general. */
public final class ActivitySettingsGeneralBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner spinnerUnits;

    private ActivitySettingsGeneralBinding(@NonNull LinearLayout rootView, @NonNull Spinner spinnerUnits) {
        this.rootView = rootView;
        this.spinnerUnits = spinnerUnits;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsGeneralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsGeneralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings_general, parent, false);
        // Attaching by hand after inflating unattached keeps root pointing at the new layout, not
        // at parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsGeneralBinding bind(@NonNull View rootView) {
        Spinner spinnerUnits = rootView.findViewById(R.id.spinnerUnits);
        if (spinnerUnits == null) {
            throw new NullPointerException("Missing required view in activity_settings_general");
        }
        return new ActivitySettingsGeneralBinding((LinearLayout) rootView, spinnerUnits);
    }
}
