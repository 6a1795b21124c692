/*
 * Shows and changes the user's measurement system with a spinner where position 0 is metric and 1
 * is imperial. The settings view model's userPreferences are observed. Each non-null value records
 * shownUnit and moves the spinner to match. A user choice sends updateMeasurementSystem with the
 * user stored in PrefManager. shownUnit is the state that keeps these two paths from triggering
 * each other.
 */
package com.evberio.fitsw.activity.settings

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivitySettingsGeneralBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import cn.pedant.SweetAlert.SweetAlertDialog

class SettingsGeneralActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsGeneralBinding
    private val context = this
    private lateinit var viewModel: SettingsViewModel
    private lateinit var pDialog: SweetAlertDialog
    private var user: User? = null
    /**
     * The unit last shown or sent, as a raw server string; it stays null until preferences with a
     * measurement system arrive.
     */
    private var shownUnit: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsGeneralBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.general), null)
        initBackButton()
        user = PrefManager.getInstance(context).user
        pDialog = Utils.progressDialog(context)
        viewModel = ViewModelProvider(context)[SettingsViewModel::class.java]
        getDataFromServer()
        initListeners()
    }

    private fun initListeners() {
        binding.spinnerUnits.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // A spinner also reports its initial selection and programmatic setSelection calls.
            // Those send nothing: only a unit other than the one shown, once the preferences
            // have arrived, is sent.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Any position other than 1 counts as metric.
                val newSelectedUnit = if(position == 1) "imperial" else "metric"
                if (viewModel.userPreferences.value == null || newSelectedUnit == shownUnit) return
                // Set before the update call, so a later callback for the same unit returns early.
                shownUnit = newSelectedUnit
                viewModel.updateMeasurementSystem(user, newSelectedUnit)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun getDataFromServer() {
        viewModel.userPreferences.observe(this) { userData ->
            if(userData != null) {
                refreshLayout(userData)
            }
        }
    }

    private fun refreshLayout(userPrefs: UserPreferences?) {
        if(userPrefs != null) {
            val measurement_system = userPrefs.measurement_system
            if(measurement_system != null) {
                // Recorded before setSelection, so the onItemSelected that follows sees the same
                // unit and sends nothing. A value other than "metric" or "imperial" is stored but
                // leaves the spinner where it is.
                shownUnit = measurement_system
                if(measurement_system.equals("metric")) {
                    binding.spinnerUnits.setSelection(0)
                } else if(measurement_system.equals("imperial")) {
                    binding.spinnerUnits.setSelection(1)
                }
            }
        }
    }
}
