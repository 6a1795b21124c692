/*
 * Binds the client permissions settings screen, a LinearLayout holding seven SwitchCompat toggles
 * covering workouts, exercises, assessments, nutrition, foods and tasks. bind finds each switch,
 * rejects the layout if any is absent, then builds the binding through the private constructor.
 * Callers can therefore use every switch field without null checks.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_settings_client_permissions. */
public final class ActivitySettingsClientPermissionsBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat switchEditWorkout;

    @NonNull
    public final SwitchCompat switchExerciseList;

    @NonNull
    public final SwitchCompat switchEditAssessmentList;

    @NonNull
    public final SwitchCompat switchEditAssessmentProgress;

    @NonNull
    public final SwitchCompat switchEditNutrition;

    @NonNull
    public final SwitchCompat switchFoodList;

    @NonNull
    public final SwitchCompat switchEditTask;

    /**
     * Only bind calls this, after its null check, so no field is ever null.
     */
    private ActivitySettingsClientPermissionsBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat switchEditWorkout, @NonNull SwitchCompat switchExerciseList, @NonNull SwitchCompat switchEditAssessmentList, @NonNull SwitchCompat switchEditAssessmentProgress, @NonNull SwitchCompat switchEditNutrition, @NonNull SwitchCompat switchFoodList, @NonNull SwitchCompat switchEditTask) {
        this.rootView = rootView;
        this.switchEditWorkout = switchEditWorkout;
        this.switchExerciseList = switchExerciseList;
        this.switchEditAssessmentList = switchEditAssessmentList;
        this.switchEditAssessmentProgress = switchEditAssessmentProgress;
        this.switchEditNutrition = switchEditNutrition;
        this.switchFoodList = switchFoodList;
        this.switchEditTask = switchEditTask;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsClientPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsClientPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_settings_client_permissions, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsClientPermissionsBinding bind(@NonNull View rootView) {
        // Each lookup casts to SwitchCompat, so an id bound to another view class throws
        // ClassCastException before the null check runs.
        SwitchCompat switchEditWorkout = rootView.findViewById(R.id.switchEditWorkout);
        SwitchCompat switchExerciseList = rootView.findViewById(R.id.switchExerciseList);
        SwitchCompat switchEditAssessmentList = rootView.findViewById(R.id.switchEditAssessmentList);
        SwitchCompat switchEditAssessmentProgress = rootView.findViewById(R.id.switchEditAssessmentProgress);
        SwitchCompat switchEditNutrition = rootView.findViewById(R.id.switchEditNutrition);
        SwitchCompat switchFoodList = rootView.findViewById(R.id.switchFoodList);
        SwitchCompat switchEditTask = rootView.findViewById(R.id.switchEditTask);
        // One missing switch out of the seven is enough to throw; the message names only the
        // layout.
        if (switchEditWorkout == null || switchExerciseList == null || switchEditAssessmentList == null || switchEditAssessmentProgress == null || switchEditNutrition == null || switchFoodList == null || switchEditTask == null) {
            throw new NullPointerException("Missing required view in activity_settings_client_permissions");
        }
        // The root must be a LinearLayout, which is checked only by this cast after the views were
        // found.
        return new ActivitySettingsClientPermissionsBinding((LinearLayout) rootView, switchEditWorkout, switchExerciseList, switchEditAssessmentList, switchEditAssessmentProgress, switchEditNutrition, switchFoodList, switchEditTask);
    }
}
