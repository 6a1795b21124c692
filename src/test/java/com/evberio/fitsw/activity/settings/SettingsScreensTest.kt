/*
 * Walks through each settings screen that the settings list opens, checking it against
 * TestBackend's settings store for the account. Values seeded into the store appear on the screen,
 * and taps or edits are sent back and waited for in the store. The device screen is checked
 * against the system instead. Its message sound row opens the channel's notification settings, and
 * its timer sound row asks for media permissions, then starts a ringtone picker whose result is
 * saved in shared preferences. Turning messages off is checked to store false and to cancel
 * notifications already shown.
 */
package com.evberio.fitsw.activity.settings

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.notifications.PushNotification
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private val backend get() = TestBackend.backend

    @Test
    fun clientPermissionsShowAndSendEachEditField() {
        val trainer = TestBackend.newAccount("trainer")
        // Seeds workout editing as allowed. The screen loads it without blocking, which is why the
        // test waits for the switch.
        backend.settings.of(trainer).editPermissions["workout"] = "1"
        val screen = openSetting<SettingsClientPermissionsActivity>(trainer, R.string.client_permissions)
        val workout = screen.findViewById<CompoundButton>(R.id.switchEditWorkout)
        awaitMain { workout.isChecked }

        screen.findViewById<CompoundButton>(R.id.switchFoodList).performClick()
        screen.findViewById<CompoundButton>(R.id.switchEditAssessmentList).performClick()
        // Food and assessment-list start off and are turned on, and workout is turned off. Each
        // change is sent as "1" or "0" under its own key.
        workout.performClick()

        val stored = backend.settings.of(trainer).editPermissions
        awaitMain { stored["workout"] == "0" && stored["food"] == "1" && stored["assessmentList"] == "1" }
    }

    @Test
    fun clientRemindersShowAndChangeTheStoredReminders() {
        val client = TestBackend.newAccount("client")
        backend.settings.of(client).eventReminders["workout"]!!.putAll(mapOf("enabled" to "1", "time" to "07:30:00"))
        val screen = openSetting<SettingsClientRemindersActivity>(client, R.string.client_reminders)
        val workoutTime = screen.findViewById<TextView>(R.id.etWorkoutTime)
        // the screen asks for the preferences when it is made and again on resuming: both answers first
        awaitMain { workoutTime.text.toString() == "7:30 AM" && !ViewModelProvider(screen)[SettingsViewModel::class.java].isLoading }
        assertTrue(screen.findViewById<CompoundButton>(R.id.switchWorkout).isChecked)

        screen.findViewById<CompoundButton>(R.id.switchTask).performClick()
        screen.findViewById<TextView>(R.id.etNutritionTime).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(21, 5)
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()

        val reminders = backend.settings.of(client).eventReminders
        // The picked 21:05 is stored as "21:5:00", with the minute unpadded, while the screen
        // shows 9:05 PM.
        awaitMain { reminders["nutrition"]!!["time"] == "21:5:00" && reminders["task"]!!["enabled"] == "1" }
        assertEquals("9:05 PM", screen.findViewById<TextView>(R.id.etNutritionTime).text.toString())
        // Picking a time does not enable the nutrition reminder, which stays "0".
        assertEquals("0", reminders["nutrition"]!!["enabled"])
    }

    @Test
    fun deviceSettingsOpenTheChannelAndStoreThePickedTimerSound() {
        val screen = openSetting<SettingsDeviceActivity>(TestBackend.newAccount(), R.string.device)
        screen.findViewById<TextView>(R.id.tvMessageSoundName).performClick()
        val channel = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.action)
        // The message sound row opens the system settings for the messages channel id.
        assertEquals("com.evberio.fitsw.messages.identifier", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID))

        screen.findViewById<TextView>(R.id.tvTimerSoundName).performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        // The screen asks for video and then image permission, in that order.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES), asked.requestedPermissions.toList())
        shadowOf(screen.application).grantPermissions(*asked.requestedPermissions)
        // Robolectric does not call back on its own, so the test grants the permissions and calls
        // onRequestPermissionsResult with the request code the screen uses.
        screen.onRequestPermissionsResult(Constants.REQUEST_CODE_EXTERNAL_STORAGE, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // Drains every activity started for a result; exactly one of them must be the ringtone
        // picker.
        val started = generateSequence { shadowOf(screen).nextStartedActivityForResult }.toList()
        val picker = started.single { it.intent.action == RingtoneManager.ACTION_RINGTONE_PICKER }

        val sound = Uri.parse("content://media/internal/audio/media/7")
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound))
        // The picked Uri is saved as a string under timer_notification_sound in the preferences
        // named after the package.
        assertEquals(sound.toString(), screen.getSharedPreferences(screen.packageName, 0).getString("timer_notification_sound", null))
    }

    @Test
    fun generalSettingsShowAndSendTheUnits() {
        val client = TestBackend.newAccount()
        backend.settings.of(client).measurementSystem = "imperial"
        val screen = openSetting<SettingsGeneralActivity>(client, R.string.general)
        val units = screen.findViewById<Spinner>(R.id.spinnerUnits)
        // "imperial" is shown as the second spinner item, and choosing the first item sends
        // "metric".
        awaitMain { units.selectedItemPosition == 1 }

        units.setSelection(0)
        awaitMain { backend.settings.of(client).measurementSystem == "metric" }
    }

    @Test
    fun languageOpensTheDeviceLocaleSettings() {
        val screen = openSetting<SettingsLanguageActivity>(TestBackend.newAccount(), R.string.language_settings_title)
        screen.findViewById<TextView>(R.id.btnChangeLanguageSettings).performClick()
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun welcomeLinksAreShownEditedAndReset() {
        val gym = TestBackend.newAccount("gym")
        val screen = openSetting<SettingsWelcomeVideoActivity>(gym, R.string.welcome_video)
        val current = screen.findViewById<TextView>(R.id.tvClientCurrentLink)
        awaitMain { current.text.toString() == "https://www.example.com/welcome" }

        val edit = screen.findViewById<EditText>(R.id.etClientWelcomeLink)
        // The link is sent when the field loses focus, so focus is given before typing and cleared
        // afterwards.
        edit.requestFocus()
        edit.setText("https://videos.example.com/hello")
        edit.clearFocus()
        awaitMain { current.text.toString() == "https://videos.example.com/hello" }
        assertEquals("https://videos.example.com/hello", backend.settings.of(gym).welcomeLinks["client"])

        screen.findViewById<TextView>(R.id.btnResetClientLink).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { current.text.toString() == "https://www.example.com/welcome" }
        assertFalse(backend.settings.of(gym).welcomeLinks.containsKey("client"))
    }

    @Test
    fun pushNotificationSettingsAreShownAndSentAndMessagesStayOnTheDevice() {
        val trainer = TestBackend.newAccount("trainer")
        val events = backend.settings.of(trainer).notificationSettings
        // Here allow_emit is an int: 0 leaves the switch unchecked, and the click stores 1.
        events["event_added"]!!["allow_emit"] = 0
        val screen = openSetting<SettingsPushNotificationsActivity>(trainer, R.string.push_notifications)
        // Waits until the loaded settings reach the switches, using one that ends up checked.
        awaitMain { screen.findViewById<CompoundButton>(R.id.switchClassSignUps).isChecked }
        val newEvents = screen.findViewById<CompoundButton>(R.id.switchNewEvents)
        assertFalse(newEvents.isChecked)

        newEvents.performClick()
        awaitMain { events["event_added"]!!["allow_emit"] == 1 }

        // A notification is posted on the messages channel first, so the test can see that turning
        // messages off cancels it, besides saving false under messaging_service.
        PushNotification.getInstance().createNotificationChannels(screen)
        val notifications = screen.getSystemService(NotificationManager::class.java)
        notifications.notify(1, NotificationCompat.Builder(screen, "com.evberio.fitsw.messages.identifier")
            .setSmallIcon(R.drawable.app_icon_notification).build())
        screen.findViewById<CompoundButton>(R.id.switchMessages).performClick()
        assertFalse(screen.getSharedPreferences(screen.packageName, 0).getBoolean("messaging_service", true))
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
