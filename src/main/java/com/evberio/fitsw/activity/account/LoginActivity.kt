/*
 * Chooses at launch between the stored user and the sign-in form. A sign-in that succeeds through
 * the form's view model stores the user, sets the token expirations and the new message count, and
 * logs the sign-in. It then hands over to the home screen, which replaces this activity.
 */
package com.evberio.fitsw.activity.account

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.databinding.ActivityLoginBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.LoginHelper
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.validations.LoginViewModel

/**
 * The launcher: a stored user goes straight to the home screen; otherwise the sign-in form.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return skips inflating the form, so a stored user never gets the view model or
        // any of the observers below.
        val storedUser = PrefManager.getInstance(this).user
        if (storedUser != null) {
            openHomeScreen(storedUser)
            return
        }
        val viewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        // Data binding needs the lifecycle owner so the layout's expressions follow the view
        // model's live data.
        binding.setLifecycleOwner(this)
        binding.model = viewModel
        setContentView(binding.root)

        val progressDialog = Utils.progressDialog(this)
        binding.btLogin.setOnClickListener { viewModel.login() }
        // Above zero shows the dialog and zero or less dismisses it, so two running calls keep it
        // up until both report.
        viewModel.loadingData.observe(this) { if (it > 0) progressDialog.show() else progressDialog.dismiss() }
        viewModel.errorMessage.observe(this) { Utils.showSnackbar(this, it) }
        viewModel.signedInUser.observe(this) { onSignedIn(it) }
    }

    private fun onSignedIn(user: User) {
        // Saving first means the next launch takes the stored-user path in onCreate.
        PrefManager.getInstance(this).saveUser(user)
        val loginHelper = LoginHelper(this)
        loginHelper.setAccessAndRefreshTokenExpiration()
        loginHelper.setNewMessages(user)
        loginHelper.logSignIn("email")
        openHomeScreen(user)
    }

    private fun openHomeScreen(user: User) {
        // A tapped push notification's data comes with the intent; the home screen gets it too.
        startActivity(Intent(this, HomeScreenActivity::class.java).putExtras(intent.extras ?: Bundle()).putExtra("detail", user))
        // Finishing takes this screen out of the task, so Back from the home screen does not come
        // back to the form.
        finish()
    }
}
