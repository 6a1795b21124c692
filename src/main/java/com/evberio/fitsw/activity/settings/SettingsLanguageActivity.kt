/*
 * Shows one button that opens the system language settings screen. The app sets no language here
 * and reads no result back.
 */
package com.evberio.fitsw.activity.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivitySettingsLanguageBinding

class SettingsLanguageActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsLanguageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.language_settings_title), null)
        initBackButton()
        initListeners()
    }

    private fun initListeners() {
        binding.btnChangeLanguageSettings.setOnClickListener {
            // Started without expecting a result, so nothing here reacts when the user returns.
            startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
        }
    }
}
