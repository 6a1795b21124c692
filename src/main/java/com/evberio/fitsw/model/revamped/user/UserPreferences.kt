package com.evberio.fitsw.model.revamped.user

/**
 * The account's settings as the backend keeps them: what clients may edit ("1" = allowed), the
 * units, the client reminders and which events send a push notification.
 */
data class UserPreferences(
    val edit_permissions: Map<String, String>?,
    val measurement_system: String?,
    val event_reminders: EventReminders?,
    val notification_settings: Map<String, NotificationSetting>?
) {
    data class EventReminders(
        val workout: EventReminder?,
        val task: EventReminder?,
        val nutrition: EventReminder?,
        val simplified_nutrition: EventReminder?
    )

    /** enabled is "1" when the reminder is on; time is "HH:mm:ss". */
    data class EventReminder(val enabled: String?, val time: String?)

    /** allow_emit is 1 when the event sends a push notification. */
    data class NotificationSetting(val allow_emit: Int?)
}
