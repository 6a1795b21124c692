/*
 * Maps a client list row to typed fields: profile picture, name, tvDob, an extra info group with
 * trainer and email text, a tag bubble container and a notes button. It also holds four PieCharts
 * for workouts, nutrition, simplified nutrition and tasks, each paired with an add container. bind
 * casts the root to LinearLayout, and the constructor resolves all twenty children by id in one
 * pass. Nothing is checked, so an id absent from the layout leaves its field null, and the failure
 * appears only when that field is used.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of adapter_client_list_row. */
public final class AdapterClientListRowBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.view.View contentCL;

    @NonNull
    public final android.widget.ImageView ivProfilePic;

    @NonNull
    public final android.widget.TextView tvName;

    @NonNull
    public final android.widget.TextView tvDob;

    @NonNull
    public final android.view.View groupExtraInfo;

    @NonNull
    public final android.widget.TextView tvTrainerLabel;

    @NonNull
    public final android.widget.TextView tvTrainer;

    @NonNull
    public final android.widget.TextView tvEmail;

    /**
     * Typed only as ViewGroup, so callers add or clear tag views through the generic ViewGroup
     * API.
     */
    @NonNull
    public final android.view.ViewGroup flexTagBubbles;

    @NonNull
    public final android.view.View btnClientNotes;

    /**
     * PieChart comes from the MPAndroidChart library. The layout must declare a view of that class
     * under this id, or the assignment in the constructor throws ClassCastException.
     */
    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pcWorkouts;

    @NonNull
    public final android.view.View workoutAddCL;

    @NonNull
    public final android.view.View nutritionCL;

    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pcNutrition;

    @NonNull
    public final android.view.View nutritionAddCL;

    @NonNull
    public final android.view.View simplifiedNutritionCL;

    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pcSimplifiedNutrition;

    @NonNull
    public final android.view.View simplifiedNutritionAddCL;

    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pcTasks;

    @NonNull
    public final android.view.View taskAddCL;

    private AdapterClientListRowBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        contentCL = rootView.findViewById(R.id.contentCL);
        ivProfilePic = rootView.findViewById(R.id.ivProfilePic);
        tvName = rootView.findViewById(R.id.tvName);
        tvDob = rootView.findViewById(R.id.tvDob);
        groupExtraInfo = rootView.findViewById(R.id.groupExtraInfo);
        tvTrainerLabel = rootView.findViewById(R.id.tvTrainerLabel);
        tvTrainer = rootView.findViewById(R.id.tvTrainer);
        tvEmail = rootView.findViewById(R.id.tvEmail);
        flexTagBubbles = rootView.findViewById(R.id.flexTagBubbles);
        btnClientNotes = rootView.findViewById(R.id.btnClientNotes);
        pcWorkouts = rootView.findViewById(R.id.pcWorkouts);
        workoutAddCL = rootView.findViewById(R.id.workoutAddCL);
        nutritionCL = rootView.findViewById(R.id.nutritionCL);
        pcNutrition = rootView.findViewById(R.id.pcNutrition);
        nutritionAddCL = rootView.findViewById(R.id.nutritionAddCL);
        simplifiedNutritionCL = rootView.findViewById(R.id.simplifiedNutritionCL);
        pcSimplifiedNutrition = rootView.findViewById(R.id.pcSimplifiedNutrition);
        simplifiedNutritionAddCL = rootView.findViewById(R.id.simplifiedNutritionAddCL);
        pcTasks = rootView.findViewById(R.id.pcTasks);
        taskAddCL = rootView.findViewById(R.id.taskAddCL);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterClientListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterClientListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the row's own root for bind to cast, while parent still
        // lends layout params. Attaching, if asked, is done separately.
        View root = inflater.inflate(R.layout.adapter_client_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterClientListRowBinding bind(@NonNull View rootView) {
        return new AdapterClientListRowBinding((android.widget.LinearLayout) rootView);
    }
}
