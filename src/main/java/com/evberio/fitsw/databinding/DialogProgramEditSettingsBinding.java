/*
 * Wraps the inflated dialog_program_edit_settings view tree and exposes its title text,
 * client-selectable checkbox and categories container as typed fields. A caller gets an instance
 * either from inflate, which inflates the layout and hands the root to bind, or from bind alone on
 * a root inflated elsewhere. The private constructor does every lookup once, so reading a field
 * later costs nothing.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of dialog_program_edit_settings. */
public final class DialogProgramEditSettingsBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.CheckBox checkClientSelectable;
    @NonNull
    public final android.widget.LinearLayout categoriesLL;

    private DialogProgramEditSettingsBinding(@NonNull View root) {
        // The cast requires the layout's root to be a LinearLayout; any other root makes bind
        // throw ClassCastException.
        rootView = (android.widget.LinearLayout) root;
        tvTitle = root.findViewById(R.id.tvTitle);
        checkClientSelectable = root.findViewById(R.id.checkClientSelectable);
        categoriesLL = root.findViewById(R.id.categoriesLL);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProgramEditSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the returned root has no parent-generated layout
        // params and the caller must place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProgramEditSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_program_edit_settings, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogProgramEditSettingsBinding bind(@NonNull View rootView) {
        return new DialogProgramEditSettingsBinding(rootView);
    }
}
