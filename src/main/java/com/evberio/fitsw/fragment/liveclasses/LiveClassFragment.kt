/*
 * Inflates the basic list layout and fills only its alternate message with a nothing-to-show text,
 * leaving the list itself empty. The user stored by newInstance is never read.
 */
package com.evberio.fitsw.fragment.liveclasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.FragmentBasicListBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User

/** The live classes section in its plainest form: no classes are known yet, so it says so. */
class LiveClassFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBasicListBinding.inflate(inflater, container, false)
        binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
        // Set explicitly, so the message shows whatever the layout's own default visibility for it
        // is.
        binding.tvAlternateMessage.visibility = View.VISIBLE
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(user: User?): LiveClassFragment =
            LiveClassFragment().apply { arguments = Bundle().apply { putParcelable("user", user) } }
    }
}
