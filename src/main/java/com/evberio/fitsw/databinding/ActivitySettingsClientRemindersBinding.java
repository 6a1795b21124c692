/*
 * Binds the client reminders settings screen: four reminder kinds, for workouts, tasks, nutrition
 * and simplified nutrition. Each kind has a SwitchCompat and a TextView for its time. bind finds
 * all eight views, refuses to build a binding if any is missing, and passes them to the private
 * constructor.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_settings_client_reminders. */
public final class ActivitySettingsClientRemindersBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat switchWorkout;

    /**
     * Typed TextView despite the et prefix; EditText is a TextView subclass, so the layout may use
     * either class for these ids.
     */
    @NonNull
    public final TextView etWorkoutTime;

    @NonNull
    public final SwitchCompat switchTask;

    @NonNull
    public final TextView etTaskTime;

    @NonNull
    public final SwitchCompat switchNutrition;

    @NonNull
    public final TextView etNutritionTime;

    @NonNull
    public final SwitchCompat switchSimplifiedNutrition;

    @NonNull
    public final TextView etSimplifiedNutritionTime;

    /**
     * Switches and time views alternate in the parameter list, and bind passes them in that same
     * order, so a reordering must change both places.
     */
    private ActivitySettingsClientRemindersBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat switchWorkout, @NonNull TextView etWorkoutTime, @NonNull SwitchCompat switchTask, @NonNull TextView etTaskTime, @NonNull SwitchCompat switchNutrition, @NonNull TextView etNutritionTime, @NonNull SwitchCompat switchSimplifiedNutrition, @NonNull TextView etSimplifiedNutritionTime) {
        this.rootView = rootView;
        this.switchWorkout = switchWorkout;
        this.etWorkoutTime = etWorkoutTime;
        this.switchTask = switchTask;
        this.etTaskTime = etTaskTime;
        this.switchNutrition = switchNutrition;
        this.etNutritionTime = etNutritionTime;
        this.switchSimplifiedNutrition = switchSimplifiedNutrition;
        this.etSimplifiedNutritionTime = etSimplifiedNutritionTime;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsClientRemindersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsClientRemindersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent is required when attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_settings_client_reminders, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsClientRemindersBinding bind(@NonNull View rootView) {
        // Lookups cast to the declared types, so a wrong class fails here before the null check.
        SwitchCompat switchWorkout = rootView.findViewById(R.id.switchWorkout);
        TextView etWorkoutTime = rootView.findViewById(R.id.etWorkoutTime);
        SwitchCompat switchTask = rootView.findViewById(R.id.switchTask);
        TextView etTaskTime = rootView.findViewById(R.id.etTaskTime);
        SwitchCompat switchNutrition = rootView.findViewById(R.id.switchNutrition);
        TextView etNutritionTime = rootView.findViewById(R.id.etNutritionTime);
        SwitchCompat switchSimplifiedNutrition = rootView.findViewById(R.id.switchSimplifiedNutrition);
        TextView etSimplifiedNutritionTime = rootView.findViewById(R.id.etSimplifiedNutritionTime);
        // Any one of the eight views missing aborts the bind with an exception that names only the
        // layout.
        if (switchWorkout == null || etWorkoutTime == null || switchTask == null || etTaskTime == null || switchNutrition == null || etNutritionTime == null || switchSimplifiedNutrition == null || etSimplifiedNutritionTime == null) {
            throw new NullPointerException("Missing required view in activity_settings_client_reminders");
        }
        // Reached only once all views exist; the root must still be a LinearLayout or this cast
        // throws.
        return new ActivitySettingsClientRemindersBinding((LinearLayout) rootView, switchWorkout, etWorkoutTime, switchTask, etTaskTime, switchNutrition, etNutritionTime, switchSimplifiedNutrition, etSimplifiedNutritionTime);
    }
}
