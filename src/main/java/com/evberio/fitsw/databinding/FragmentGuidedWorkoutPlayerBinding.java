/*
 * Binds a guided workout player screen under a FrameLayout root. It exposes a back arrow, a
 * workout progress bar, title and set text, a preview image, active and timer labels, and label
 * and value pairs for reps, weight and incline. It also exposes a LinearLayout pause control with
 * its own text view, a reset button, a next-exercise holder with a preview and a name, and a begin
 * holder with a number. bind hands the root to the private constructor, which casts it and
 * resolves all twenty-one children by id.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_guided_workout_player. */
public final class FragmentGuidedWorkoutPlayerBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.ImageView ivBackArrow;
    @NonNull
    public final android.widget.ProgressBar pbWorkoutProgress;
    @NonNull
    public final android.widget.TextView exerciseTitle;
    @NonNull
    public final android.widget.TextView tvSet;
    @NonNull
    public final android.widget.ImageView ivPreview;
    @NonNull
    public final android.widget.TextView tvIsActive;
    @NonNull
    public final android.widget.TextView tvTimer;
    @NonNull
    public final android.widget.TextView tvRepsLabel;
    @NonNull
    public final android.widget.TextView tvRepsValue;
    @NonNull
    public final android.widget.TextView tvWeightLabel;
    @NonNull
    public final android.widget.TextView tvWeightValue;
    @NonNull
    public final android.widget.TextView tvInclineLabel;
    @NonNull
    public final android.widget.TextView tvInclineValue;
    /**
     * btnPause is a LinearLayout rather than a Button, so its caption lives in the separate
     * tvBtnPause field and must be changed there.
     */
    @NonNull
    public final android.widget.LinearLayout btnPause;
    @NonNull
    public final android.widget.TextView tvBtnPause;
    @NonNull
    public final android.widget.Button btnReset;
    /**
     * Declared as LinearLayout, so the view under clNextHolder must be one, or the constructor
     * throws ClassCastException while binding.
     */
    @NonNull
    public final android.widget.LinearLayout clNextHolder;
    @NonNull
    public final android.widget.ImageView ivNextPreview;
    @NonNull
    public final android.widget.TextView tvNextExerciseName;
    @NonNull
    public final android.widget.RelativeLayout rlBeginHolder;
    @NonNull
    public final android.widget.TextView tvBeginNumber;

    private FragmentGuidedWorkoutPlayerBinding(@NonNull View root) {
        // The cast happens inside the constructor rather than in bind, so a root that is not a
        // FrameLayout fails when the binding is built, before any child lookup.
        rootView = (android.widget.FrameLayout) root;
        // Each lookup searches the whole subtree under the root, including the root itself, so
        // these ids need not belong to direct children.
        ivBackArrow = root.findViewById(R.id.ivBackArrow);
        pbWorkoutProgress = root.findViewById(R.id.pbWorkoutProgress);
        exerciseTitle = root.findViewById(R.id.exerciseTitle);
        tvSet = root.findViewById(R.id.tvSet);
        ivPreview = root.findViewById(R.id.ivPreview);
        tvIsActive = root.findViewById(R.id.tvIsActive);
        tvTimer = root.findViewById(R.id.tvTimer);
        tvRepsLabel = root.findViewById(R.id.tvRepsLabel);
        tvRepsValue = root.findViewById(R.id.tvRepsValue);
        tvWeightLabel = root.findViewById(R.id.tvWeightLabel);
        tvWeightValue = root.findViewById(R.id.tvWeightValue);
        tvInclineLabel = root.findViewById(R.id.tvInclineLabel);
        tvInclineValue = root.findViewById(R.id.tvInclineValue);
        btnPause = root.findViewById(R.id.btnPause);
        tvBtnPause = root.findViewById(R.id.tvBtnPause);
        btnReset = root.findViewById(R.id.btnReset);
        clNextHolder = root.findViewById(R.id.clNextHolder);
        ivNextPreview = root.findViewById(R.id.ivNextPreview);
        tvNextExerciseName = root.findViewById(R.id.tvNextExerciseName);
        rlBeginHolder = root.findViewById(R.id.rlBeginHolder);
        tvBeginNumber = root.findViewById(R.id.tvBeginNumber);
    }

    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGuidedWorkoutPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root is inflated without layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGuidedWorkoutPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the FrameLayout root;
        // attaching is done afterwards only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_guided_workout_player, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentGuidedWorkoutPlayerBinding bind(@NonNull View rootView) {
        return new FragmentGuidedWorkoutPlayerBinding(rootView);
    }
}
