/*
 * Shows seven switches that mirror a user's client edit permissions and sends each toggle the user
 * makes to the server. On creation it reads the stored user from PrefManager and observes
 * SettingsViewModel's user preferences, setting each switch from the edit_permissions map. While
 * that map is applied, the switch listeners are detached and then reattached, so only toggles the
 * user makes reach SettingsDataPresenter. The activity passes itself to the presenter as its
 * ISettingsDataView, and those callbacks show or hide a progress dialog or a snackbar.
 */
package com.evberio.fitsw.activity.settings

import android.os.Bundle
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivitySettingsClientPermissionsBinding
import com.evberio.fitsw.model.SettingsData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.presenters.SettingsDataPresenter
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.view.ISettingsDataView
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import cn.pedant.SweetAlert.SweetAlertDialog

class SettingsClientPermissionsActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener, ISettingsDataView {

    private val context: SettingsClientPermissionsActivity = this
    private lateinit var pDialog: SweetAlertDialog
    private lateinit var binding: ActivitySettingsClientPermissionsBinding
    private lateinit var viewModel: SettingsViewModel
    private lateinit var settingsDataPresenter: SettingsDataPresenter
    /**
     * May be null if PrefManager holds no user; it is passed to the presenter unchecked.
     */
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsClientPermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.client_permissions), null)
        initBackButton()

        user = PrefManager.getInstance(context).user

        pDialog = Utils.progressDialog(context)

        viewModel = ViewModelProvider(context)[SettingsViewModel::class.java]
        settingsDataPresenter = SettingsDataPresenter(this, context)

        // Listeners are attached right after subscribing, so a toggle made before the preferences
        // arrive is already sent to the server.
        getDataFromServer()
        initListeners()
    }

    private fun getDataFromServer() {
        // Tied to this activity's lifecycle; null emissions are ignored and the switches keep
        // their current state.
        viewModel.getUserPreferences().observe(this) { userPrefs: UserPreferences? ->
            if (userPrefs != null) {
                refreshLayout(userPrefs)
            }
        }
    }

    private fun refreshLayout(userPrefs: UserPreferences?) {
        if (userPrefs != null) {
            // Only "1" turns a switch on, and any other value turns it off; keys not matched below
            // are ignored, and a switch whose key is absent keeps its previous state. Example:
            // {"diet":"1","task":"0"} turns Nutrition on and Task off, leaving the other five
            // unchanged.
            val edit_permissions: Map<String, String>? = userPrefs.edit_permissions
            if (edit_permissions != null) {
                // Detach listeners so that syncing the switches doesn't send updates back to the server
                removeListeners()

                for ((key, value) in edit_permissions) {
                    when (key) {
                        "workout" -> {
                            binding.switchEditWorkout.isChecked = value == "1"
                        }
                        "exercise" -> {
                            binding.switchExerciseList.isChecked = value == "1"
                        }
                        "assessmentList" -> {
                            binding.switchEditAssessmentList.isChecked = value == "1"
                        }
                        "assessment" -> {
                            binding.switchEditAssessmentProgress.isChecked = value == "1"
                        }
                        "diet" -> {
                            binding.switchEditNutrition.isChecked = value == "1"
                        }
                        "food" -> {
                            binding.switchFoodList.isChecked = value == "1"
                        }
                        "task" -> {
                            binding.switchEditTask.isChecked = value == "1"
                        }
                    }
                }

                // If edit_permissions is null, this is skipped and the listeners attached in
                // onCreate remain in place.
                initListeners()
            }
        }
    }

    private fun removeListeners() {
        binding.switchEditWorkout.setOnCheckedChangeListener(null)
        binding.switchEditAssessmentList.setOnCheckedChangeListener(null)
        binding.switchEditNutrition.setOnCheckedChangeListener(null)
        binding.switchEditTask.setOnCheckedChangeListener(null)
        binding.switchEditAssessmentProgress.setOnCheckedChangeListener(null)
        binding.switchFoodList.setOnCheckedChangeListener(null)
        binding.switchExerciseList.setOnCheckedChangeListener(null)
    }

    /**
     * Must list the same seven switches as removeListeners; a new switch also needs its read key
     * in refreshLayout and its field in onCheckedChanged.
     */
    private fun initListeners() {
        binding.switchEditWorkout.setOnCheckedChangeListener(this)
        binding.switchEditAssessmentList.setOnCheckedChangeListener(this)
        binding.switchEditNutrition.setOnCheckedChangeListener(this)
        binding.switchEditTask.setOnCheckedChangeListener(this)
        binding.switchEditAssessmentProgress.setOnCheckedChangeListener(this)
        binding.switchFoodList.setOnCheckedChangeListener(this)
        binding.switchExerciseList.setOnCheckedChangeListener(this)
    }

    /**
     * Ignored: switch state comes only from the view model's preferences.
     */
    override fun validData(data: SettingsData?) {

    }

    override fun invalidData(message: String?) {
        Utils.showSnackbar(context, message)
    }

    override fun showProgress() {
        pDialog.show()
    }

    override fun hideProgress() {
        // The isShowing guard makes a hideProgress call without a prior showProgress a no-op.
        if (pDialog.isShowing)
            pDialog.dismiss()
    }

    override fun onError(error: String) {
        Utils.showSnackbar(context, error)
    }

    override fun validResponse(message: String?, action: String?) {
    }

    override fun noInternetConnection(message: String) {
        Utils.showSnackbar(context, message)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Sent as the string "1" or "0", the same form refreshLayout reads back.
        var value = if (isChecked) 1 else 0

        // Written field names differ from the keys that are read. For example, the switch read
        // under "assessmentList" is written as "assessmentlist_edit", and turning Task on sends
        // field "task_edit" with value "1".
        val field = when (buttonView.id) {
            R.id.switchEditWorkout -> "workout_edit"
            R.id.switchEditAssessmentList -> "assessmentlist_edit"
            R.id.switchEditNutrition -> "diet_edit"
            R.id.switchEditTask -> "task_edit"
            R.id.switchEditAssessmentProgress -> "assessment_edit"
            R.id.switchFoodList -> "food_edit"
            R.id.switchExerciseList -> "exercise_edit"
            else -> ""
        }

        // An unrecognised view id maps to a blank field, so nothing is sent.
        if (field.isNotBlank()) {
            settingsDataPresenter.sendSettingsDataField(user, context, field, value.toString(), "")
        }
    }
}
