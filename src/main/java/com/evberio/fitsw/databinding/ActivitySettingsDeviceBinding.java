/*
 * Gives typed access to the views of the device settings layout: a root LinearLayout, a message
 * sound container and two text views for the message and timer sound names. The inflate overloads
 * turn the layout resource into a view tree and hand its root to bind. bind looks up each child by
 * id, throws NullPointerException if any is absent, and only then builds the holder. Callers
 * inflate once, pass getRoot() to the screen, then read the public fields.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_settings_device. */
public final class ActivitySettingsDeviceBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout messageSoundBox;

    @NonNull
    public final TextView tvMessageSoundName;

    @NonNull
    public final TextView tvTimerSoundName;

    private ActivitySettingsDeviceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout messageSoundBox, @NonNull TextView tvMessageSoundName, @NonNull TextView tvTimerSoundName) {
        this.rootView = rootView;
        this.messageSoundBox = messageSoundBox;
        this.tvMessageSoundName = tvMessageSoundName;
        this.tvTimerSoundName = tvTimerSoundName;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root instead of the parent, which
        // is what bind needs to cast. The parent, when given, still supplies the root's layout
        // params.
        View root = inflater.inflate(R.layout.activity_settings_device, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsDeviceBinding bind(@NonNull View rootView) {
        LinearLayout messageSoundBox = rootView.findViewById(R.id.messageSoundBox);
        TextView tvMessageSoundName = rootView.findViewById(R.id.tvMessageSoundName);
        TextView tvTimerSoundName = rootView.findViewById(R.id.tvTimerSoundName);
        // All three lookups are checked together, so a layout lacking any one of these ids never
        // yields a half-filled binding.
        if (messageSoundBox == null || tvMessageSoundName == null || tvTimerSoundName == null) {
            throw new NullPointerException("Missing required view in activity_settings_device");
        }
        return new ActivitySettingsDeviceBinding((LinearLayout) rootView, messageSoundBox, tvMessageSoundName, tvTimerSoundName);
    }
}
