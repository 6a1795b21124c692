/*
 * Shows a plain ListView of settings titles, each tied to the activity it starts. The screens list
 * is the single source of both the labels and the targets, so a row's position in the adapter
 * equals its index in screens. The user handed to newInstance is stored in the arguments but not
 * read here.
 */
package com.evberio.fitsw.fragment.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.account.GoogleSettingsActivity
import com.evberio.fitsw.activity.settings.SettingsAccountActivity
import com.evberio.fitsw.activity.settings.SettingsClientPermissionsActivity
import com.evberio.fitsw.activity.settings.SettingsClientRemindersActivity
import com.evberio.fitsw.activity.settings.SettingsDeviceActivity
import com.evberio.fitsw.activity.settings.SettingsGeneralActivity
import com.evberio.fitsw.activity.settings.SettingsLanguageActivity
import com.evberio.fitsw.activity.settings.SettingsPushNotificationsActivity
import com.evberio.fitsw.activity.settings.SettingsWelcomeVideoActivity
import com.evberio.fitsw.model.User

/** The list of settings screens; a tap opens that screen. */
class SettingsFragment : Fragment() {

    /**
     * The order here is the display order. Adding or moving an entry changes its row and the
     * activity that row's tap opens together, because both read the same index.
     */
    private val screens = listOf(
        R.string.account to SettingsAccountActivity::class.java,
        R.string.general to SettingsGeneralActivity::class.java,
        R.string.google_settings to GoogleSettingsActivity::class.java,
        R.string.push_notifications to SettingsPushNotificationsActivity::class.java,
        R.string.client_permissions to SettingsClientPermissionsActivity::class.java,
        R.string.client_reminders to SettingsClientRemindersActivity::class.java,
        R.string.welcome_video to SettingsWelcomeVideoActivity::class.java,
        R.string.device to SettingsDeviceActivity::class.java,
        R.string.language_settings_title to SettingsLanguageActivity::class.java
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        // Titles are resolved with getString each time the view is created, so they follow the
        // locale in force at that moment.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, screens.map { getString(it.first) })
        // position indexes screens directly. That works because the adapter was built from
        // screens.map, one row per entry in the same order.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(requireContext(), screens[position].second))
        }
        return list
    }

    companion object {
        fun newInstance(user: User?) = SettingsFragment().apply {
            arguments = Bundle().apply { putParcelable("user", user) }
        }
    }
}
