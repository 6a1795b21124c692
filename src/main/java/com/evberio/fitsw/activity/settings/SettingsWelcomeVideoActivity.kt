/*
 * Shows the current client and trainer welcome links and lets the user change them or reset them
 * to the default video. The links are fetched again on every resume and displayed through a
 * LiveData observer. A typed link is sent when its field loses focus, and a reset asks for
 * confirmation before deleting the link. The back button clears focus first, so a pending edit is
 * submitted, and leaves only once the view model reports no loading.
 */
package com.evberio.fitsw.activity.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.View.OnFocusChangeListener
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivitySettingsOnboardingBinding
import com.evberio.fitsw.model.revamped.WelcomeLinksData
import com.evberio.fitsw.viewmodel.user.SettingsViewModel

/**
 * The activity to view and edit the welcome video settings (like the welcome links).
 */
class SettingsWelcomeVideoActivity : BaseActivity() {
    private lateinit var binding: ActivitySettingsOnboardingBinding
    private lateinit var viewModel: SettingsViewModel
    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.welcome_video), null)
        initBackButton()
        viewModel = ViewModelProvider(context)[SettingsViewModel::class.java]
        viewModel.getWelcomeLinksData().observe(this){
            if(it != null){
                refreshLayout(it)
            }
        }
        initListeners()

        val user = viewModel.user
        // Users whose trainer flag is "1" do not get the trainer link section.
        if(user?.dataNoArray?.trainer == "1"){
            binding.groupTrainerLink.visibility = View.GONE
        }
    }

    private fun initListeners() {
        binding.etTrainerWelcomeLink.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // A blank field is never sent, so clearing the text does not remove a link; only
                // the reset buttons do that. The untrimmed text is what gets submitted.
                if (binding.etTrainerWelcomeLink.text.toString().trim().isNotBlank()) {
                    viewModel.updateWelcomeLinks("trainer", binding.etTrainerWelcomeLink.text.toString())
                }
            }
        }
        binding.etClientWelcomeLink.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding.etClientWelcomeLink.text.toString().trim().isNotBlank()) {
                    viewModel.updateWelcomeLinks("client", binding.etClientWelcomeLink.text.toString())
                }
            }
        }
        binding.btnResetClientLink.setOnClickListener {
            resetLink("client")
        }
        binding.btnResetTrainerLink.setOnClickListener {
            resetLink("trainer")
        }
    }

    private fun resetLink(type: String){
        AlertDialog.Builder(this)
            .setTitle(R.string.alert)
            .setMessage("This will reset the welcome link to the default welcome video. Are you sure?")
            .setPositiveButton(R.string.ok) { dialog, which ->
                viewModel.deleteWelcomeLinks(type)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel){ dialog, which ->
                dialog.dismiss()
            }.create().show()
    }

    override fun onResume() {
        super.onResume()
        // Querying here, not in onCreate, also reloads the links after returning from another
        // screen.
        viewModel.queryWelcomeLinks()
    }

    private fun refreshLayout(welcomeLinksData: WelcomeLinksData?){
        if(welcomeLinksData != null){
            binding.tvClientCurrentLink.text = welcomeLinksData.client?.welcome_link
            binding.tvTrainerCurrentLink.text = welcomeLinksData.trainer?.welcome_link
        }
    }

    override fun onBackPressed() {
        // Clearing focus fires the focus listener, which may start an update, so isLoading is
        // checked afterwards.
        currentFocus?.clearFocus()
        if(viewModel.isLoading()){
            // Wait until loading has finished before leaving the screen
            viewModel.getLoadingData().observe(this){
                if(it != null && it == 0){
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }
}
