/*
 * Builds the assignment screen's pages, each a new AssignCustomFormTabFragment given the same user
 * and form. getItemCount is fixed at two, so only positions 0 and 1 reach createFragment.
 */
package com.evberio.fitsw.adapter.custom_forms

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evberio.fitsw.fragment.custom_forms.AssignCustomFormTabFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.CustomForm

/** The assignment screen's two tabs: assign to new clients (0) and the existing assignments (1). */
class AssignDialogTabAdapter(
    activity: FragmentActivity,
    private val user: User?,
    private val customForm: CustomForm?
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = AssignCustomFormTabFragment().apply {
        arguments = Bundle().apply {
            putParcelable("user", user)
            putParcelable("custom_form", customForm)
            // The page position, 0 or 1, is the only argument that differs between the two tabs.
            putInt("arg_object", position)
        }
    }
}
