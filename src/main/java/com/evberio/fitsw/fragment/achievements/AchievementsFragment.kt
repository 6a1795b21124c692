/*
 * Shows a vertical list of achievements for the user and client passed as arguments, and switches
 * to a nothing-to-show message when the list is empty. Arguments are read in onCreate and the view
 * is inflated in onCreateView. onViewCreated wires the view model's loading flag to the progress
 * display and its achievement list to updateAdapter. updateAdapter builds the adapter from the
 * first list each view receives and afterwards only refreshes it. Tapping an achievement opens a
 * sharing dialog with its title and social links.
 */
package com.evberio.fitsw.fragment.achievements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.AchievementsAdapter
import com.evberio.fitsw.databinding.FragmentBasicListBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.utility.AchievementSharingDialogFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.achievements.Achievement
import com.evberio.fitsw.viewmodel.app.AchievementsViewModel

class AchievementsFragment : BaseFragment(), AchievementsAdapter.Listener {

    private var viewModel: AchievementsViewModel? = null
    private lateinit var binding: FragmentBasicListBinding
    private var adapter: AchievementsAdapter? = null
    private var user: User? = null
    private var clientId: String? = null

    /**
     * Creating the fragment through this factory is what fills the arguments; otherwise user and
     * clientId stay null when the achievements are requested.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            user: User?,
            clientId: String?,
            ): AchievementsFragment {
            val fragment = AchievementsFragment()
            val args = Bundle()
            args.putParcelable("user", user)
            args.putString("clientId", clientId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            user = it.getParcelable("user")
            clientId = it.getString("clientId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBasicListBinding.inflate(inflater, container, false)
        adapter = null // a view made again (Back shows this screen again) gets its adapter anew
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the fragment, so it outlives a rebuilt view, while the
        // observers use the view lifecycle and are dropped along with it.
        viewModel = ViewModelProvider(this)[AchievementsViewModel::class.java]
        viewModel?.loadingData?.observe(viewLifecycleOwner) {
            handleProgress(it)
        }
        viewModel?.getAllAchievements(user, clientId)
            ?.observe(viewLifecycleOwner) {
                // Null lists are ignored, so the screen keeps whatever it last showed.
                it?.let { list ->
                    updateAdapter(list)
                }
            }
    }


    private fun updateAdapter(list: List<Achievement>?) {
        if (adapter == null) {
            binding.recycler.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = AchievementsAdapter(list, this)
            binding.recycler.adapter = adapter
        } else {
            adapter?.updateList(list)
        }

        // An empty list, of size 0, hides the recycler and shows the message; any non-empty list
        // reverses both.
        if (list?.size == 0) {
            binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
            binding.recycler.visibility = View.GONE
            binding.tvAlternateMessage.visibility = View.VISIBLE
        } else {
            binding.recycler.visibility = View.VISIBLE
            binding.tvAlternateMessage.visibility = View.GONE
        }
    }


    override fun onAchievementClicked(achievement: Achievement?) {
        // The fragment must be attached; the dialog goes through the child manager so it belongs
        // to this fragment.
        if (achievement != null && activity != null) {

            AchievementSharingDialogFragment.newInstance(achievement.title, achievement.social_media_links)
                .show(childFragmentManager, "share_dialog")
        }
    }

}
