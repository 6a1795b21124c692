/*
 * Screen for viewing and changing per-data-type sharing permissions for the stored user. In
 * onCreate, a permission map is requested from GoogleSettingsViewModel and observed; each non-null
 * map is pushed into the switches by updateSwitches. User clicks go through onClick, which sends a
 * type string with "0" or "1" back to the view model. The "all_data" switch also greys out or
 * re-enables the individual switches grouped under individualPermissions. A confirmation dialog
 * sets "all_data" to "0" and then asks the view model to purge the data.
 */
package com.evberio.fitsw.activity.account

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivityGoogleSettingsBinding
import com.evberio.fitsw.model.revamped.user.Permission
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.user.GoogleSettingsViewModel

class GoogleSettingsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var viewModel: GoogleSettingsViewModel
    /**
     * Resolved on first access, which happens in onCreate, so PrefManager gets an activity that is
     * already set up; the result may be null, as updatePermission allows for.
     */
    private val user by lazy { PrefManager.getInstance(this).user }
    private lateinit var binding: ActivityGoogleSettingsBinding

    /**
     * Alias for the activity, used as the dialog builders' context.
     */
    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGoogleSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[GoogleSettingsViewModel::class.java]

        initToolbar(getString(R.string.google_settings), null)

        initBackButton()

        initViews()

        // The observer follows this activity's lifecycle; null emissions are ignored, so the
        // switches keep their layout state until a map arrives.
        viewModel.getPermissions(user)
            .observe(this) {
                if (it != null) {
                    updateSwitches(it)
                }
            }
    }

    private fun initViews() {
        // Individual data switches
        binding.switchActivity.setOnClickListener(this)
        binding.switchBodyFat.setOnClickListener(this)
        binding.switchCalories.setOnClickListener(this)
        binding.switchHeartRate.setOnClickListener(this)
        binding.switchSteps.setOnClickListener(this)
        binding.switchWeight.setOnClickListener(this)

        binding.switchAllFitData.setOnClickListener(this)

        binding.btnInfoShare.setOnClickListener(this)
        binding.btnPurgeFitData.setOnClickListener(this)
    }

    /**
     * Switches follow the "all_data" entry: a value of 0 forces everything off and locks the
     * individual switches, and any other value (or a missing key) sets each known switch from its
     * own entry.
     */
    private fun updateSwitches(permissionMap: Map<String, Permission>) {
        Log.d(TAG, "updateSwitches: $permissionMap")
        // A missing "all_data" key gives null, which is not 0, so that case takes the else branch.
        if (permissionMap["all_data"]?.value == 0) {
            binding.switchAllFitData.setOnClickListener(null)
            binding.switchAllFitData.isChecked = false
            binding.switchAllFitData.setOnClickListener(this)

            // Every view id in the individualPermissions group is unchecked, dimmed to 35%
            // opacity, and loses its click listener, so the user cannot change it while overall
            // sharing is off.
            binding.individualPermissions.referencedIds.forEach { id ->
                val v = findViewById<SwitchCompat>(id)
                v.setOnClickListener(null)
                v.isChecked = false
                v.apply {
                    alpha = .35f
                    isClickable = false
                    isFocusable = false
                }
            }
        } else {
            for (permission in permissionMap) {
                Log.d(TAG, "updateSwitches: ${permission.value}")
                // The switch is chosen by the entry's type field, not by its map key; types not
                // listed here map to null and are skipped.
                val sw = when (permission.value.type) {
                    "activity" -> binding.switchActivity
                    "weight" -> binding.switchWeight
                    "steps" -> binding.switchSteps
                    "calories_burned" -> binding.switchCalories
                    "body_fat" -> binding.switchBodyFat
                    "all_data" -> binding.switchAllFitData
                    "heart_rate" -> binding.switchHeartRate
                    else -> null
                }

                sw?.let {
                    it.setOnClickListener(null)
                    it.isChecked =
                        permission.value.value == 1 || permission.value.value == 2
                    it.setOnClickListener(this)
                }
            }
        }
    }

    private fun showDataShareDisclaimer() {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.data_sharing_title))
            .setMessage(getString(R.string.data_sharing_disclaimer))
            .setPositiveButton(R.string.ok) { di, _ -> di.dismiss() }
            .show()
    }

    private fun showPurgeDialog() {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.alert))
            .setMessage(getString(R.string.purge_fit_data_message))
            .setPositiveButton(R.string.delete_all) { di, _ ->
                viewModel.updatePermissions(user, "all_data", "0")
                // Overall sharing is turned off first, and then the purge is requested, both for
                // the same user.
                viewModel.purgeData(user)
                di.dismiss()
            }
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
            }
            .show()
    }

    /**
     * Does nothing when no user is stored.
     */
    private fun updatePermission(type: String, value: String) {
        user?.let {
            viewModel.updatePermissions(it, type, value)
        }
    }

    override fun onClick(v: View?) {
        // A null view has no id and matches no branch.
        when (v?.id) {
            R.id.btnInfoShare -> showDataShareDisclaimer()
            R.id.btnPurgeFitData -> showPurgeDialog()

            // Individual switches
            R.id.switchActivity -> updatePermission(
                "activity", if (!binding.switchActivity.isChecked) "0" else "1"
            )
            R.id.switchBodyFat -> updatePermission(
                "body_fat", if (!binding.switchBodyFat.isChecked) "0" else "1"
            )
            R.id.switchCalories -> updatePermission(
                "calories_burned", if (!binding.switchCalories.isChecked) "0" else "1"
            )
            R.id.switchHeartRate -> updatePermission(
                "heart_rate", if (!binding.switchHeartRate.isChecked) "0" else "1"
            )
            R.id.switchSteps -> updatePermission(
                "steps", if (!binding.switchSteps.isChecked) "0" else "1"
            )
            R.id.switchWeight -> updatePermission(
                "weight", if (!binding.switchWeight.isChecked) "0" else "1"
            )

            // All data permission switch
            R.id.switchAllFitData -> {
                // Only the "all_data" permission is sent here; the individual entries are not
                // updated on the server.
                updatePermission("all_data", if (!binding.switchAllFitData.isChecked) "0" else "1")

                // Enable or disable the individual switches
                if (binding.switchAllFitData.isChecked) {
                    // Re-enabling restores opacity and clicks but leaves each switch's checked
                    // state unchanged.
                    binding.individualPermissions.referencedIds.forEach { id ->
                        val v = findViewById<SwitchCompat>(id)
                        v.setOnClickListener(this)
                        v.apply {
                            alpha = 1f
                            isClickable = true
                            isFocusable = true
                        }
                    }
                } else {
                    // Turning overall sharing off also clears every individual switch in the view,
                    // matching what updateSwitches shows for a value of 0.
                    binding.individualPermissions.referencedIds.forEach { id ->
                        val v = findViewById<SwitchCompat>(id)
                        v.setOnClickListener(null)
                        v.isChecked = false
                        v.apply {
                            alpha = .35f
                            isClickable = false
                            isFocusable = false
                        }
                    }
                }
            }
        }
    }

    companion object {
       /**
        * Tag used for the debug logs in updateSwitches.
        */
       private const val TAG = "GoogleSettingsActivity"
    }

}
