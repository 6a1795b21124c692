/*
 * Exposes the push notification settings layout as a root LinearLayout, a messages label and five
 * SwitchCompat toggles for messages, class sign-ups, new events, completed events and new progress
 * pictures. inflate creates the view tree from the layout resource and passes its root to bind,
 * which finds each child by id. bind throws NullPointerException if any of the six is absent and
 * only then builds the holder, so every field of a returned instance is set. The root must be a
 * LinearLayout or the cast in bind throws ClassCastException.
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

/** View binding of activity_settings_push_notifications. */
public final class ActivitySettingsPushNotificationsBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMessages;

    @NonNull
    public final SwitchCompat switchMessages;

    @NonNull
    public final SwitchCompat switchClassSignUps;

    @NonNull
    public final SwitchCompat switchNewEvents;

    @NonNull
    public final SwitchCompat switchCompletedEvents;

    @NonNull
    public final SwitchCompat switchNewProgressPictures;

    private ActivitySettingsPushNotificationsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessages, @NonNull SwitchCompat switchMessages, @NonNull SwitchCompat switchClassSignUps, @NonNull SwitchCompat switchNewEvents, @NonNull SwitchCompat switchCompletedEvents, @NonNull SwitchCompat switchNewProgressPictures) {
        this.rootView = rootView;
        this.tvMessages = tvMessages;
        this.switchMessages = switchMessages;
        this.switchClassSignUps = switchClassSignUps;
        this.switchNewEvents = switchNewEvents;
        this.switchCompletedEvents = switchCompletedEvents;
        this.switchNewProgressPictures = switchNewProgressPictures;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsPushNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsPushNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout root itself. Attaching it to the parent
        // explicitly afterwards keeps that reference for bind.
        View root = inflater.inflate(R.layout.activity_settings_push_notifications, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsPushNotificationsBinding bind(@NonNull View rootView) {
        TextView tvMessages = rootView.findViewById(R.id.tvMessages);
        SwitchCompat switchMessages = rootView.findViewById(R.id.switchMessages);
        SwitchCompat switchClassSignUps = rootView.findViewById(R.id.switchClassSignUps);
        SwitchCompat switchNewEvents = rootView.findViewById(R.id.switchNewEvents);
        SwitchCompat switchCompletedEvents = rootView.findViewById(R.id.switchCompletedEvents);
        SwitchCompat switchNewProgressPictures = rootView.findViewById(R.id.switchNewProgressPictures);
        // Checks all six results at once. The message names only the layout, so finding which id
        // failed means comparing the layout with these ids.
        if (tvMessages == null || switchMessages == null || switchClassSignUps == null || switchNewEvents == null || switchCompletedEvents == null || switchNewProgressPictures == null) {
            throw new NullPointerException("Missing required view in activity_settings_push_notifications");
        }
        // Five arguments share the SwitchCompat type, so their order must follow the constructor
        // exactly. Swapping two would compile and bind the wrong toggle.
        return new ActivitySettingsPushNotificationsBinding((LinearLayout) rootView, tvMessages, switchMessages, switchClassSignUps, switchNewEvents, switchCompletedEvents, switchNewProgressPictures);
    }
}
