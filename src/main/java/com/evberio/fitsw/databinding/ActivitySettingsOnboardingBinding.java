/*
 * Maps the onboarding settings layout to typed fields for two parallel groups, one for a trainer
 * welcome link and one for a client welcome link. Each group has a text view of the current link,
 * an editable field and a reset button, and a LinearLayout group encloses the trainer fields.
 * inflate turns the layout resource into a tree and hands its root to bind, which resolves all
 * seven children by id before constructing anything. If even one is absent, bind throws
 * NullPointerException, so a returned binding always has every field set.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_settings_onboarding. */
public final class ActivitySettingsOnboardingBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout groupTrainerLink;

    @NonNull
    public final TextView tvTrainerCurrentLink;

    @NonNull
    public final EditText etTrainerWelcomeLink;

    @NonNull
    public final Button btnResetTrainerLink;

    @NonNull
    public final TextView tvClientCurrentLink;

    @NonNull
    public final EditText etClientWelcomeLink;

    @NonNull
    public final Button btnResetClientLink;

    private ActivitySettingsOnboardingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout groupTrainerLink, @NonNull TextView tvTrainerCurrentLink, @NonNull EditText etTrainerWelcomeLink, @NonNull Button btnResetTrainerLink, @NonNull TextView tvClientCurrentLink, @NonNull EditText etClientWelcomeLink, @NonNull Button btnResetClientLink) {
        this.rootView = rootView;
        this.groupTrainerLink = groupTrainerLink;
        this.tvTrainerCurrentLink = tvTrainerCurrentLink;
        this.etTrainerWelcomeLink = etTrainerWelcomeLink;
        this.btnResetTrainerLink = btnResetTrainerLink;
        this.tvClientCurrentLink = tvClientCurrentLink;
        this.etClientWelcomeLink = etClientWelcomeLink;
        this.btnResetClientLink = btnResetClientLink;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding to parent below keeps root as the inflated layout rather
        // than the parent, since bind casts it to LinearLayout.
        View root = inflater.inflate(R.layout.activity_settings_onboarding, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsOnboardingBinding bind(@NonNull View rootView) {
        LinearLayout groupTrainerLink = rootView.findViewById(R.id.groupTrainerLink);
        TextView tvTrainerCurrentLink = rootView.findViewById(R.id.tvTrainerCurrentLink);
        EditText etTrainerWelcomeLink = rootView.findViewById(R.id.etTrainerWelcomeLink);
        Button btnResetTrainerLink = rootView.findViewById(R.id.btnResetTrainerLink);
        TextView tvClientCurrentLink = rootView.findViewById(R.id.tvClientCurrentLink);
        EditText etClientWelcomeLink = rootView.findViewById(R.id.etClientWelcomeLink);
        Button btnResetClientLink = rootView.findViewById(R.id.btnResetClientLink);
        // One combined check covers all seven lookups. The exception message names the layout but
        // not which id was missing.
        if (groupTrainerLink == null || tvTrainerCurrentLink == null || etTrainerWelcomeLink == null || btnResetTrainerLink == null || tvClientCurrentLink == null || etClientWelcomeLink == null || btnResetClientLink == null) {
            throw new NullPointerException("Missing required view in activity_settings_onboarding");
        }
        // Argument order must match the constructor's parameter order. Several arguments share a
        // type, so a swap would still compile and bind the wrong view.
        return new ActivitySettingsOnboardingBinding((LinearLayout) rootView, groupTrainerLink, tvTrainerCurrentLink, etTrainerWelcomeLink, btnResetTrainerLink, tvClientCurrentLink, etClientWelcomeLink, btnResetClientLink);
    }
}
