/*
 * Shows one custom form's assignments in a tab pager, with one tab for creating new assignments
 * and one for existing ones. The user and form arrive as intent extras and are passed, possibly
 * null, to the pager adapter and the title.
 */
package com.evberio.fitsw.activity.custom_forms

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.custom_forms.AssignDialogTabAdapter
import com.evberio.fitsw.databinding.ActivityAssignCustomFormBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.CustomForm

class AssignCustomFormActivity : FragmentActivity() {

    private lateinit var binding: ActivityAssignCustomFormBinding

    private var user: User? = null

    private var customForm: CustomForm? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            user = it.getParcelableExtra("user")
            customForm = it.getParcelableExtra("custom_form")
        }

        binding = ActivityAssignCustomFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvTitle.text = getString(R.string.form_assignments, customForm?.formTitle)

        val adapter = AssignDialogTabAdapter(this, user, customForm)
        binding.pager.adapter = adapter
        // Position 0 gets the new label and every other position gets the existing-assignments
        // label. attach() needs the pager's adapter already set, so it runs after the adapter
        // assignment above.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text =
                if (position == 0) getString(R.string.string_new) else getString(R.string.existing_assignments)
        }.attach()
    }
}
