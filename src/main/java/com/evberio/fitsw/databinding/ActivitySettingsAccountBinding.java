/*
 * Binds the account settings screen: a switch for the account type with an info button and a
 * warning text, a trainer ID field with a change button, a beta label with info, and a
 * cancel-account text. bind looks up every view and checks each one for null before calling the
 * private constructor. As a result, a binding exists only when all eight views were found, and the
 * @NonNull fields hold real references.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_settings_account. */
public final class ActivitySettingsAccountBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat profileSwitchAccountType;

    @NonNull
    public final ImageView profileTrainerInfoButton;

    @NonNull
    public final TextView switchAccountTypeWarningTextView;

    @NonNull
    public final EditText etProfileTrainerId;

    @NonNull
    public final Button changeCodeButton;

    @NonNull
    public final TextView fitswBetaText;

    @NonNull
    public final ImageView profileFitswBetaInfo;

    @NonNull
    public final TextView tvCancelAccountText;

    /**
     * Private, so bind's null check cannot be bypassed; it only copies its arguments into the
     * fields.
     */
    private ActivitySettingsAccountBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat profileSwitchAccountType, @NonNull ImageView profileTrainerInfoButton, @NonNull TextView switchAccountTypeWarningTextView, @NonNull EditText etProfileTrainerId, @NonNull Button changeCodeButton, @NonNull TextView fitswBetaText, @NonNull ImageView profileFitswBetaInfo, @NonNull TextView tvCancelAccountText) {
        this.rootView = rootView;
        this.profileSwitchAccountType = profileSwitchAccountType;
        this.profileTrainerInfoButton = profileTrainerInfoButton;
        this.switchAccountTypeWarningTextView = switchAccountTypeWarningTextView;
        this.etProfileTrainerId = etProfileTrainerId;
        this.changeCodeButton = changeCodeButton;
        this.fitswBetaText = fitswBetaText;
        this.profileFitswBetaInfo = profileFitswBetaInfo;
        this.tvCancelAccountText = tvCancelAccountText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent is required when attachToParent is true, as it receives addView.
        View root = inflater.inflate(R.layout.activity_settings_account, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsAccountBinding bind(@NonNull View rootView) {
        // Layout ids here are snake_case while the fields are camelCase; the mapping is explicit
        // in these lines, so renaming an id means changing it here.
        SwitchCompat profileSwitchAccountType = rootView.findViewById(R.id.profile_switch_account_type);
        ImageView profileTrainerInfoButton = rootView.findViewById(R.id.profile_trainer_info_button);
        TextView switchAccountTypeWarningTextView = rootView.findViewById(R.id.switch_account_type_warning_text_view);
        EditText etProfileTrainerId = rootView.findViewById(R.id.et_profile_trainer_id);
        Button changeCodeButton = rootView.findViewById(R.id.change_code_button);
        TextView fitswBetaText = rootView.findViewById(R.id.fitsw_beta_text);
        ImageView profileFitswBetaInfo = rootView.findViewById(R.id.profile_fitsw_beta_info);
        TextView tvCancelAccountText = rootView.findViewById(R.id.tv_cancel_account_text);
        // If any single view is missing, the whole bind fails. The exception names the layout but
        // not which view, so each id must be checked by hand.
        if (profileSwitchAccountType == null || profileTrainerInfoButton == null || switchAccountTypeWarningTextView == null || etProfileTrainerId == null || changeCodeButton == null || fitswBetaText == null || profileFitswBetaInfo == null || tvCancelAccountText == null) {
            throw new NullPointerException("Missing required view in activity_settings_account");
        }
        // The cast runs only after every view was found, so a non-LinearLayout root fails with
        // ClassCastException, not with the missing-view error.
        return new ActivitySettingsAccountBinding((LinearLayout) rootView, profileSwitchAccountType, profileTrainerInfoButton, switchAccountTypeWarningTextView, etProfileTrainerId, changeCodeButton, fitswBetaText, profileFitswBetaInfo, tvCancelAccountText);
    }
}
