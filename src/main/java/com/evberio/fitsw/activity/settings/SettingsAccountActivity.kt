/*
 * Runs the account settings screen. It loads the stored user, observes user preferences from a
 * view model, and handles clicks on the account-type switch, the trainer-code button, the
 * cancel-account text and two info buttons. Turning the switch on reveals the trainer-code field
 * and sets accountType. The change-code button checks the entered code before asking for
 * confirmation, and on OK the presenter sends a "changeToClient" field. Results come back through
 * the ISettingsDataView callbacks, where a successful change-code reply clears the stored trainer
 * flag, saves the user and opens the home screen.
 */
package com.evberio.fitsw.activity.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.account.CancelAccountActivity
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.databinding.ActivitySettingsAccountBinding
import com.evberio.fitsw.model.SettingsData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.presenters.SettingsDataPresenter
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.view.ISettingsDataView
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import cn.pedant.SweetAlert.SweetAlertDialog
import me.drakeet.materialdialog.MaterialDialog

class SettingsAccountActivity : BaseActivity(), View.OnClickListener, ISettingsDataView {

    /**
     * Alias for the activity, passed wherever a Context or lifecycle owner is needed.
     */
    private val context: SettingsAccountActivity = this@SettingsAccountActivity
    /**
     * Loaded from PrefManager in onCreate and may be null, so each use goes through a safe call or
     * is passed along unchanged.
     */
    private var user: User? = null

    /**
     * 1 while the account-type switch is checked, 0 otherwise; set only in accountTypeChange and
     * sent as the value of the changeToClient request.
     */
    private var accountType = 0
    /**
     * View id of the control whose request is awaiting a reply; validData reads it to decide what
     * to update, and only the change-code click sets it.
     */
    var lastClicked: Int? = null

    private lateinit var binding: ActivitySettingsAccountBinding

    private lateinit var viewModel: SettingsViewModel
    private lateinit var settingsDataPresenter: SettingsDataPresenter

    private lateinit var pDialog: SweetAlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.account), null)
        initBackButton()

        // Read before the presenter and listeners are set up, so click handlers see the stored
        // user.
        user = PrefManager.getInstance(context).user

        // Shown and dismissed by the presenter through showProgress and hideProgress.
        pDialog = Utils.progressDialog(context)

        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        viewModel = ViewModelProvider(context).get(SettingsViewModel::class.java)

        settingsDataPresenter = SettingsDataPresenter(this, context)

        // Must run after viewModel is assigned, since it observes viewModel.userPreferences.
        getDataFromServer()
        initListeners()
    }

    private fun getDataFromServer() {
        // The observer follows this activity's lifecycle, and null emissions are ignored.
        viewModel.userPreferences.observe(this) {
            it?.let {
                refreshLayout(it)
            }
        }
    }

    private fun refreshLayout(userPrefs: UserPreferences?) {
        userPrefs?.let {
            it.edit_permissions
        }
    }

    private fun initListeners() {
        binding.profileSwitchAccountType.setOnClickListener(this)
        binding.tvCancelAccountText.setOnClickListener(this)
        binding.changeCodeButton.setOnClickListener(this)
        binding.fitswBetaText.setOnClickListener(this)

        // These two info buttons use inline listeners and show a dismiss-only dialog, so they
        // never reach onClick.
        binding.profileFitswBetaInfo.setOnClickListener {
            val materialDialog = MaterialDialog(context)
            materialDialog.setTitle(resources.getString(R.string.fitsw_beta))
            materialDialog.setMessage(resources.getString(R.string.fitsw_beta_info_text))
            materialDialog.setPositiveButton(resources.getString(R.string.ok)) {
                materialDialog.dismiss()
            }
            materialDialog.show()
        }

        binding.profileTrainerInfoButton.setOnClickListener {
            val materialDialog = MaterialDialog(context)
            materialDialog.setTitle(resources.getString(R.string.trainer_code))
            materialDialog.setMessage(resources.getString(R.string.new_trainer_id))
            materialDialog.setPositiveButton(resources.getString(R.string.ok)) {
                materialDialog.dismiss()
            }
            materialDialog.show()
        }
    }

    /**
     * Called from onClick after the switch has already toggled, so isChecked is the new state; the
     * trainer-id field, change-code button and warning are visible only while it is on.
     */
    private fun accountTypeChange() {
        if (binding.profileSwitchAccountType.isChecked) {
            binding.etProfileTrainerId.setVisibility(View.VISIBLE)
            binding.changeCodeButton.setVisibility(View.VISIBLE)
            binding.switchAccountTypeWarningTextView.setVisibility(View.VISIBLE)
            accountType = 1
        } else {
            binding.etProfileTrainerId.setVisibility(View.GONE)
            binding.changeCodeButton.setVisibility(View.GONE)
            binding.switchAccountTypeWarningTextView.setVisibility(View.GONE)
            accountType = 0
        }
    }

    private fun showOwnTrainerIdDialog() {
        val materialDialog = MaterialDialog(context)
        materialDialog.setTitle(resources.getString(R.string.invalid_trainer_code))
        materialDialog.setMessage(resources.getString(R.string.cannot_use_own_id))
        materialDialog.setPositiveButton(resources.getString(R.string.ok)) {
            materialDialog.dismiss()
        }
        materialDialog.show()
    }

    /**
     * Runs after the confirmation dialog's OK. It re-reads the trainer id and sends the request
     * only if the switch is still on and the id is not blank; accountType is then "1" because the
     * switch is checked.
     */
    private fun profileChangeToClient() {
        if (binding.profileSwitchAccountType.isChecked) {
            binding.etProfileTrainerId.setVisibility(View.VISIBLE)
            val trainerId = binding.etProfileTrainerId.text.toString().trim()
            if (trainerId.isNotBlank()) {
                settingsDataPresenter.sendSettingsDataField(
                    user,
                    context,
                    "changeToClient",
                    accountType.toString(),
                    trainerId
                )
            }
        }
    }

    /**
     * Presenter callback for a successful reply; nothing happens unless data is non-null and
     * lastClicked is set.
     */
    override fun validData(data: SettingsData?) {
        data?.let {
            if (lastClicked != null) {
                findViewById<View>(lastClicked!!).apply {
                    // Only a SwitchCompat is updated: it is checked when the returned value is
                    // exactly "1", so "0" or any other value unchecks it.
                    if (this is SwitchCompat) {
                        isChecked = data.data.value == "1"
                    }
                }

                lastClicked?.let {
                    // A successful trainer-code change sets the cached user's trainer field to
                    // "0", saves it, and opens the home screen with the user under the "detail"
                    // key.
                    if (it == R.id.change_code_button) {
                        user?.dataNoArray?.trainer = "0"
                        PrefManager.getInstance(context).saveUser(user)

                        val intent = Intent(context, HomeScreenActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("detail", user)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun validResponse(message: String?, action: String?) {
    }

    override fun invalidData(message: String?) {
        Utils.showSnackbar(context, "$message")
    }

    override fun showProgress() {
        pDialog.show()
    }

    /**
     * Checking isShowing keeps a hide without a prior show from doing anything.
     */
    override fun hideProgress() {
        if (pDialog.isShowing) {
            pDialog.dismiss()
        }
    }

    override fun onError(error: String?) {
        Utils.showSnackbar(context, error)
    }

    override fun noInternetConnection(message: String?) {
        Utils.showSnackbar(context, "$message")
    }

    /**
     * Handles the controls registered with this listener in initListeners.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_cancel_account_text -> {
                val intent = Intent(context, CancelAccountActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("user_detail", user)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            // Records this button first, so that a later validData call treats the reply as a
            // trainer-code change.
            R.id.change_code_button -> {
                lastClicked = R.id.change_code_button

                val materialDialog = MaterialDialog(context)
                materialDialog.setTitle(getString(R.string.change_to_client))
                materialDialog.setMessage(getString(R.string.change_to_client_warning))
                materialDialog.setPositiveButton(getString(R.string.ok)) {
                    materialDialog.dismiss()
                    profileChangeToClient()
                }
                materialDialog.setNegativeButton(getString(R.string.cancel)) {
                    materialDialog.dismiss()
                }

                // For example, an empty field shows a snackbar, a code equal to the user's own
                // userIdNumber shows the own-id dialog, and any other code opens the confirmation,
                // whose OK calls profileChangeToClient.
                val trainerId = binding.etProfileTrainerId.text.toString().trim()
                when {
                    trainerId.isEmpty() -> {
                        Utils.showSnackbar(context, getString(R.string.invalid_trainer_code))
                    }
                    trainerId == user?.dataNoArray?.userIdNumber -> {
                        showOwnTrainerIdDialog()
                    }
                    else -> {
                        materialDialog.show()
                    }
                }
            }
            R.id.profile_switch_account_type -> {
                accountTypeChange()
            }
            // Opens the beta-testing page in whichever app handles the view intent, started as a
            // new task.
            R.id.fitsw_beta_text -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/apps/testing/com.evberio.fitsw"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
}
