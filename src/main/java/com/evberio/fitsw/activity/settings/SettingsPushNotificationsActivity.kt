/*
 * Shows the on/off switches for each kind of push notification and keeps them in step with the
 * user's saved preferences. Preferences come from SettingsViewModel as LiveData and fill the
 * switches. Listeners are detached while this happens, so the refresh is not sent back. The
 * messages switch is kept only in local shared preferences, and turning it off clears
 * notifications through PushNotification. The other four switches send "1" or "0" for their
 * setting key to the view model.
 */
package com.evberio.fitsw.activity.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivitySettingsPushNotificationsBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.notifications.PushNotification
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import cn.pedant.SweetAlert.SweetAlertDialog

/**
 * The activity that shows the push notification settings.
 */
class SettingsPushNotificationsActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {
    private lateinit var binding: ActivitySettingsPushNotificationsBinding
    private lateinit var viewModel: SettingsViewModel
    private lateinit var pDialog: SweetAlertDialog
    private var user: User? = null
    private var prefs: SharedPreferences? = null
    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsPushNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.push_notifications), null)
        initBackButton()
        prefs = context.getSharedPreferences(context.packageName, MODE_PRIVATE)
        user = PrefManager.getInstance(context).user
        pDialog = Utils.progressDialog(context)
        viewModel = ViewModelProvider(context)[SettingsViewModel::class.java]
        getDataFromServer()
        initListeners()

        // Users whose gym flag is "1" never see the messages switch or its label.
        if(user?.dataNoArray?.gym == "1"){
            binding.switchMessages.visibility = View.GONE
            binding.tvMessages.visibility = View.GONE
        }
    }

    private fun initListeners() {
        binding.switchMessages.setOnCheckedChangeListener(this)
        binding.switchClassSignUps.setOnCheckedChangeListener(this)
        binding.switchNewEvents.setOnCheckedChangeListener(this)
        binding.switchCompletedEvents.setOnCheckedChangeListener(this)
        binding.switchNewProgressPictures.setOnCheckedChangeListener(this)
    }

    private fun removeListeners() {
        binding.switchMessages.setOnCheckedChangeListener(null)
        binding.switchClassSignUps.setOnCheckedChangeListener(null)
        binding.switchNewEvents.setOnCheckedChangeListener(null)
        binding.switchCompletedEvents.setOnCheckedChangeListener(null)
        binding.switchNewProgressPictures.setOnCheckedChangeListener(null)
    }

    private fun getDataFromServer() {
        // The observer is tied to this activity's lifecycle, and null emissions leave the switches
        // as they are.
        viewModel.getUserPreferences().observe(this){
            if(it != null){
                refreshLayout(it)
            }
        }
    }

    private fun refreshLayout(userPrefs: UserPreferences?) {
        // A missing key counts as enabled (true), while false is used only if prefs is null.
        val messagesEnabled = prefs?.getBoolean("messaging_service", true) ?: false
        binding.switchMessages.isChecked = messagesEnabled
        userPrefs?.let {
            // With no notification_settings, the method returns early and leaves the four
            // server-backed switches and their listeners untouched.
            val notificationSettings = it.notification_settings ?: return
            // Setting isChecked with listeners attached would call onCheckedChanged and send each
            // loaded value straight back to the server.
            removeListeners()
            for (item in notificationSettings.entries) {
                // Only four keys are handled and any other key is skipped. A switch whose key is
                // absent keeps its previous state. An allow_emit of 1 checks the switch, while 0
                // or null unchecks it.
                when (item.key) {
                    "class_signup" -> binding.switchClassSignUps.isChecked = item.value.allow_emit != null && item.value.allow_emit == 1
                    "event_added" -> binding.switchNewEvents.isChecked = item.value.allow_emit != null && item.value.allow_emit == 1
                    "event_completed" -> binding.switchCompletedEvents.isChecked = item.value.allow_emit != null && item.value.allow_emit == 1
                    "progress_pic_added" -> binding.switchNewProgressPictures.isChecked = item.value.allow_emit != null && item.value.allow_emit == 1
                }
            }
            initListeners()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // An empty id marks a view that has no server setting, so the blank check below skips the
        // update.
        var id = ""
        when (buttonView.id) {
            R.id.switchClassSignUps -> id = "class_signup"
            R.id.switchCompletedEvents -> id = "event_completed"
            R.id.switchMessages -> {
                // The state is stored on the device only, and the return below keeps it from
                // reaching updatePushNotificationSettings.
                prefs?.edit()?.putBoolean("messaging_service", isChecked)?.apply()
                if (!isChecked) {
                    PushNotification.getInstance().removeNotifications()
                }
                return
            }
            R.id.switchNewEvents -> id = "event_added"
            R.id.switchNewProgressPictures -> id = "progress_pic_added"
        }
        if(id.isNotBlank()){
            // A checked switch sends "1" and an unchecked one sends "0".
            val value = if (isChecked) "1" else "0"
            viewModel.updatePushNotificationSettings(user, id, value)
        }
    }
}
