/*
 * Typed references to the views of activity_google_settings: seven switches, an info button, a
 * purge button and a Group, looked up by id in bind. inflate creates the layout unattached, adds
 * it to the parent when asked, and binds it; getRoot returns the LinearLayout root.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import com.evberio.fitsw.R;

/** View binding of activity_google_settings. */
public final class ActivityGoogleSettingsBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Each switch is an AppCompat SwitchCompat, a CompoundButton, read with isChecked and watched
     * with setOnCheckedChangeListener.
     */
    @NonNull
    public final SwitchCompat switchActivity;

    @NonNull
    public final SwitchCompat switchBodyFat;

    @NonNull
    public final SwitchCompat switchCalories;

    @NonNull
    public final SwitchCompat switchHeartRate;

    @NonNull
    public final SwitchCompat switchSteps;

    @NonNull
    public final SwitchCompat switchWeight;

    /**
     * A seventh switch, separate from the six per-data-type ones above.
     */
    @NonNull
    public final SwitchCompat switchAllFitData;

    /**
     * An ImageButton, so it shows an icon rather than text.
     */
    @NonNull
    public final ImageButton btnInfoShare;

    @NonNull
    public final Button btnPurgeFitData;

    /**
     * A ConstraintLayout Group holds no views itself; setting its visibility applies to every view
     * it references by id.
     */
    @NonNull
    public final Group individualPermissions;

    private ActivityGoogleSettingsBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat switchActivity, @NonNull SwitchCompat switchBodyFat, @NonNull SwitchCompat switchCalories, @NonNull SwitchCompat switchHeartRate, @NonNull SwitchCompat switchSteps, @NonNull SwitchCompat switchWeight, @NonNull SwitchCompat switchAllFitData, @NonNull ImageButton btnInfoShare, @NonNull Button btnPurgeFitData, @NonNull Group individualPermissions) {
        this.rootView = rootView;
        this.switchActivity = switchActivity;
        this.switchBodyFat = switchBodyFat;
        this.switchCalories = switchCalories;
        this.switchHeartRate = switchHeartRate;
        this.switchSteps = switchSteps;
        this.switchWeight = switchWeight;
        this.switchAllFitData = switchAllFitData;
        this.btnInfoShare = btnInfoShare;
        this.btnPurgeFitData = btnPurgeFitData;
        this.individualPermissions = individualPermissions;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoogleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoogleSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout's own root comes back for bind.
        View root = inflater.inflate(R.layout.activity_google_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoogleSettingsBinding bind(@NonNull View rootView) {
        // Lookups are passed in the constructor's order, so reordering the fields means reordering
        // these arguments too.
        return new ActivityGoogleSettingsBinding((LinearLayout) rootView, rootView.findViewById(R.id.switchActivity), rootView.findViewById(R.id.switchBodyFat), rootView.findViewById(R.id.switchCalories), rootView.findViewById(R.id.switchHeartRate), rootView.findViewById(R.id.switchSteps), rootView.findViewById(R.id.switchWeight), rootView.findViewById(R.id.switchAllFitData), rootView.findViewById(R.id.btnInfoShare), rootView.findViewById(R.id.btnPurgeFitData), rootView.findViewById(R.id.individualPermissions));
    }
}
