/*
 * Builds a vertical list of buttons for a user's metrics, levels and achievements, with an
 * optional graph-name header above them. A tap asks the hosting HomeScreenActivity to replace the
 * content with the matching fragment, titled with the button's text.
 */
package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.fragment.achievements.AchievementsFragment
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The progress section of the user handed in: its metrics, levels and achievements, each opened on the home screen. */
open class ProgressFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val user = arguments?.getParcelable<User>("user")
        // id and name are null when no user was handed in, and they are passed on as null.
        val id = user?.dataNoArray?.userIdNumber
        val name = user?.dataNoArray?.user_name
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // The header appears only when a graphName argument exists; this class's newInstance
            // never sets one, so only a subclass factory adds it.
            arguments?.getString("graphName")?.let { addView(TextView(context).apply { text = it }) }
            section(R.string.metrics) { MetricsListFragment.newInstance(user) }
            section(R.string.levels) { LevelsFragment.newInstance(id, name) }
            section(R.string.achievements) { AchievementsFragment.newInstance(user, id) }
        }
    }

    /**
     * The fragment is built by a lambda, so a fresh one is made on each tap rather than when the
     * view is created. If the host is not a HomeScreenActivity, the tap does nothing.
     */
    private fun LinearLayout.section(title: Int, fragment: () -> Fragment) = addView(Button(context).apply {
        setText(title)
        setOnClickListener { (activity as? HomeScreenActivity)?.replaceFragment(fragment(), getString(title)) }
    })

    companion object {
        fun newInstance(user: User?) = ProgressFragment().withUser(user)
    }
}
