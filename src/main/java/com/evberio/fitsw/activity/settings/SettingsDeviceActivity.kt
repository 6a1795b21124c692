/*
 * Lets the user choose two notification sounds. The message sound is changed on the system
 * settings screen for one notification channel. The timer sound is picked with the system ringtone
 * picker and stored by this activity. Its URI is kept under "timer_notification_sound" in the
 * private SharedPreferences named after the package: onCreate reads it to show the sound's title,
 * and onActivityResult writes a newly picked one. A tap on the timer row first checks storage or
 * media permissions; if any is missing they are requested, and onRequestPermissionsResult opens
 * the picker once all are granted.
 */
package com.evberio.fitsw.activity.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivitySettingsDeviceBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import cn.pedant.SweetAlert.SweetAlertDialog

class SettingsDeviceActivity: BaseActivity() {

    private lateinit var binding: ActivitySettingsDeviceBinding
    private val context = this
    private lateinit var viewModel: SettingsViewModel
    private lateinit var pDialog: SweetAlertDialog
    private var user: User? = null
    private lateinit var prefs: SharedPreferences

    /**
     * Checked before the timer picker opens. It is a var because the click handler swaps in
     * newPermissions on Android 13 (TIRAMISU) and later; on older versions it stays the
     * write-storage permission.
     */
    private var permission = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val newPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_IMAGES,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.device), null)
        initBackButton()
        // This is the same preferences file that onActivityResult writes the picked timer sound
        // to, so reads and writes share one key.
        prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        user = PrefManager.getInstance(context).user
        pDialog = Utils.progressDialog(context)
        viewModel = ViewModelProvider(context)[SettingsViewModel::class.java]
        getDataFromServer()
        initListeners()

        binding.messageSoundBox.visibility = View.VISIBLE
        // The message row shows the channel's label, not a sound title, because that sound is set
        // on the system channel screen opened by pickSound.
        binding.tvMessageSoundName.setText(resources.getString(R.string.notification_channel))

        // With no stored sound, this falls back to the system default notification URI, so a title
        // shows before any pick. getRingtone may return null, and then "N/A" is shown.
        val timerSound = Uri.parse(prefs.getString("timer_notification_sound", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()))
        binding.tvTimerSoundName.setText(RingtoneManager.getRingtone(context,timerSound)?.getTitle(context) ?: "N/A")

    }

    private fun initListeners() {
        binding.tvMessageSoundName.setOnClickListener {
            pickSound("com.evberio.fitsw.messages.identifier")
        }

        binding.tvTimerSoundName.setOnClickListener {
            // The swap is written to the field, so it also holds for every later tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = newPermissions
            }
            if (Utils.hasPermission(context, *permission)) {
                openNotificationPicker()
            } else {
                // The answer comes back in onRequestPermissionsResult under this same request
                // code.
                ActivityCompat.requestPermissions(
                    this,
                    permission,
                    Constants.REQUEST_CODE_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Opens the system notification settings for one channel of this app. Nothing is returned to
     * this activity, so no title is updated here.
     */
    private fun pickSound(notificationChannelID:String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannelID)
        }
        startActivity(intent)
    }

    private fun openNotificationPicker() {
        // Read so the picker can mark the current sound; getString returns the given default when
        // the key is absent.
        val timerSound = prefs.getString("timer_notification_sound", "")

        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
            putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
            putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Timer Sound")
            putExtra(
                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (timerSound != null) Uri.parse(timerSound) else null
            )
        }

        // The choice arrives in onActivityResult under PICK_SOUND_RESULT.
        startActivityForResult(intent, Constants.PICK_SOUND_RESULT)
    }

    private fun getDataFromServer() {
        // This activity is the lifecycle owner, so updates arrive only while it is active. Null
        // values are skipped.
        viewModel.userPreferences.observe(this) { userData ->
            if(userData != null) {
                refreshLayout(userData)
            }
        }
    }

    private fun refreshLayout(userPrefs: UserPreferences?) {
        if(userPrefs != null) {
            userPrefs.edit_permissions
        }
    }

    /**
     * Walks permissions and grantResults in parallel by index.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == Constants.REQUEST_CODE_EXTERNAL_STORAGE) {
            for (i in permissions.indices) {
                val permission = permissions[i]
                val grantResult = grantResults[i]

                // Each denied permission is handled on its own; the picker opens once, when all are granted.
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    // Rationale is true when the user denied without choosing not to be asked
                    // again; only then is a snackbar shown.
                    val showRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

                    if (showRationale) {
                        Utils.showSnackbar(context, getString(R.string.permission_not_granted))
                    }
                } else if (i == permissions.lastIndex && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    // Example with two media permissions, both granted: index 0 is skipped because
                    // it is not the last index. Index 1 passes the all-granted check and opens the
                    // picker, once per request.
                    openNotificationPicker()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the timer picker result is handled; any other request code just reaches the
        // superclass call.
        when (requestCode) {
            Constants.PICK_SOUND_RESULT -> {
                if (resultCode == Activity.RESULT_OK) {
                    // This is null when the user picks silent or data is missing. In that case
                    // nothing is saved and the shown title stays.
                    val soundUri: Uri? = data?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                    data?.getParcelableExtra<Parcelable>(RingtoneManager.EXTRA_RINGTONE_TITLE)

                    if (soundUri != null) {
                        val prefs: SharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)

                        // apply() writes in the background, and the value is visible to getString
                        // at once.
                        prefs.edit().putString(
                            "timer_notification_sound",
                            soundUri.toString()
                        ).apply()

                        // The title is refreshed at once from the new URI, with "N/A" when no
                        // ringtone resolves.
                        binding.tvTimerSoundName.setText(RingtoneManager.getRingtone(context,soundUri)?.getTitle(context) ?: "N/A")
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
