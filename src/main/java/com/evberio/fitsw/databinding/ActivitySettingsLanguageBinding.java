/*
 * Holds the views of the language settings layout, where a single button is the required child.
 * inflate creates the tree from the layout resource, then bind looks up the button. bind rejects a
 * tree without it via NullPointerException and wraps the root, which must be a LinearLayout for
 * the cast to succeed.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_settings_language. */
public final class ActivitySettingsLanguageBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnChangeLanguageSettings;

    private ActivitySettingsLanguageBinding(@NonNull LinearLayout rootView, @NonNull Button btnChangeLanguageSettings) {
        this.rootView = rootView;
        this.btnChangeLanguageSettings = btnChangeLanguageSettings;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no parent-derived layout params and the caller adds it
        // where needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings_language, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsLanguageBinding bind(@NonNull View rootView) {
        Button btnChangeLanguageSettings = rootView.findViewById(R.id.btnChangeLanguageSettings);
        if (btnChangeLanguageSettings == null) {
            throw new NullPointerException("Missing required view in activity_settings_language");
        }
        // The holder is built only after the check, so btnChangeLanguageSettings is never null in
        // a returned binding.
        return new ActivitySettingsLanguageBinding((LinearLayout) rootView, btnChangeLanguageSettings);
    }
}
