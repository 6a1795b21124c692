/*
 * Shows the messages screen as a tab pager of MessagesByTypeFragment pages, where the number of
 * pages and their labels depend on the user's role and on the selection mode. onViewCreated reads
 * the arguments set by newInstance, then calls setUpViewPager to build the page list before
 * attachTabLayoutMediator hands that list to the adapter and titles the tabs, so that order must
 * hold. A MessagesViewModel scoped to the host activity carries Done and Cancel clicks out to
 * other screens and back into this one. When a non-client opens it from the home screen, the
 * activity's top-right text becomes a group messenger link, shown in onStart and hidden in onStop.
 */
package com.evberio.fitsw.fragment.messages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayoutMediator
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.adapter.TabsFragmentStateAdapter
import com.evberio.fitsw.databinding.FragmentNewMessagesListBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.MessagesViewModel

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class MessagesFragmentHolder : BaseFragment() {

    private lateinit var binding: FragmentNewMessagesListBinding
    private var user: User? = null
    private var tvGroupMessenger : TextView? = null
    private var isMultiSelect: Boolean = false
    private var isSingleSelect: Boolean = false
    private var isTrainer = false
    private var isGym = false
    /**
     * Takes the latest listCancelClick value in onResume; when it is true, the pager jumps to
     * position 2.
     */
    private var rememberPosition = false
    private var isFromHomeScreen = false
    /**
     * Only set inside the tab-title callback, for a non-gym, non-trainer user whose gymId is not
     * "0".
     */
    private var isClientWithGym = false
    private var chatRoomId = ""
    /**
     * Obtained from the activity, so sibling fragments of the same activity share this instance
     * and its click flags.
     */
    private lateinit var viewModel: MessagesViewModel
    /**
     * Pages in tab order; rebuilt by setUpViewPager each time the view is created.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Stays null unless the screen came from the home screen for a non-client user, which lets
     * onStart and onStop skip the top-right handling.
     */
    private var homeScreenActivity: HomeScreenActivity? = null

    companion object {
        /**
         * The bundle keys written here must match the ones read back in onViewCreated.
         */
        @JvmStatic
        fun newInstance(
            user: User?,
            isMultiSelect: Boolean,
            isSingleSelect: Boolean,
            chatRoomId: String,
            isFromHomeScreen : Boolean
        ): MessagesFragmentHolder {
            val fragment = MessagesFragmentHolder()
            val args = Bundle()
            args.putParcelable("user", user)
            args.putBoolean("is_multi_select", isMultiSelect)
            args.putBoolean("is_single_select", isSingleSelect)
            args.putString("chat_room_id", chatRoomId)
            args.putBoolean("is_from_home", isFromHomeScreen)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(requireActivity())[MessagesViewModel::class.java]
        binding = FragmentNewMessagesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            user = it.getParcelable("user")
            isMultiSelect = it.getBoolean("is_multi_select")
            isSingleSelect = it.getBoolean("is_single_select")
            // Falls back to an empty room id when the key is absent.
            chatRoomId = it.getString("chat_room_id", "")
            isFromHomeScreen = it.getBoolean("is_from_home")
        }
        multiSelectControlVisibility(isMultiSelect)
        // Done and Cancel both leave the screen first and then publish their flag for whoever
        // observes the shared view model.
        binding.btnDone.setOnClickListener {
            activity?.onBackPressed()
            viewModel.setListDoneClick(true)
        }
        binding.btnCancel.setOnClickListener {
            activity?.onBackPressed()
            viewModel.setListCancelClick(true)
        }
        // The safe-call comparison yields false when user or dataNoArray is null, so such a user
        // counts as neither trainer nor gym.
        isTrainer = user?.dataNoArray?.trainer == "1"
        isGym = user?.dataNoArray?.gym == "1"
        setUpViewPager(user)
        attachTabLayoutMediator()


        // TabLayoutMediator.attach() runs the title callback for every page immediately, so
        // isClientWithGym is only known after attachTabLayoutMediator; this check must stay below
        // it.
        if (isClientWithGym) {
            binding.tabsFragment.pager.setCurrentItem(1, false)
        }

        if (isFromHomeScreen) {
            if (user != null && user?.dataNoArray != null) {
                if (!user?.dataNoArray!!.isUserAClient) {
                    homeScreenActivity = activity as HomeScreenActivity?
                    if (homeScreenActivity != null) {
                        tvGroupMessenger = homeScreenActivity!!.tvTopRightMessage
                        Utils.FONTS(context, tvGroupMessenger)
                        tvGroupMessenger!!.text =
                            resources.getString(R.string.group_messenger)

                        tvGroupMessenger!!.setOnClickListener {
                            startActivity(
                                Intent(
                                    activity,
                                    GroupMessengerActivity::class.java
                                )
                            )
                        }
                    }
                }
            }
        }
        // The base class runs only after arguments, pager and top-right view are set up.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        if (homeScreenActivity != null) {
            // homeScreenActivity is set in onViewCreated, which always runs before onStart, so the
            // text slot is configured by the time it is shown.
            homeScreenActivity!!.setTopRight(BaseActivity.TopRightType.TEXT)
        }
        super.onStart()
    }

    override fun onStop() {
        if (null != homeScreenActivity)
            homeScreenActivity!!.hideTopRight()
        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        // Back can be pressed before onCreateView has created the view model; in selection mode,
        // leaving this way counts as a cancel.
        if (::viewModel.isInitialized) {
            if (isMultiSelect || isSingleSelect) {
                viewModel.setListCancelClick(true)
            }
        }
        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (::viewModel.isInitialized) {
            // The observer is bound to this fragment's lifecycle and copies the shared cancel flag
            // into rememberPosition.
            viewModel.listCancelClick.observe(this) {
                rememberPosition = it
            }
        }
        // After a cancel, the pager moves to position 2 and the flag is reset to false, so later
        // resumes stay where the user left off.
        if (rememberPosition) {
            binding.tabsFragment.pager.setCurrentItem(2, false)
            binding.tabsFragment.tabs.setScrollPosition(2, 0f, true)
            viewModel.setListCancelClick(false)
        }
    }

    private fun attachTabLayoutMediator() {
        val tabPagerAdapter = TabsFragmentStateAdapter(
            fragments,
            childFragmentManager,
            lifecycle
        )
        binding.tabsFragment.pager.adapter = tabPagerAdapter
        // The pager's state is not restored from the parent's saved hierarchy, so it starts from
        // the freshly built adapter.
        binding.tabsFragment.pager.isSaveFromParentEnabled = false

        // Labels follow the role. Gym: Trainers, Clients, Groups. Trainer in a gym: Gym, Clients,
        // Groups. Trainer without a gym: Clients, Groups. Other user in a gym: Gym, Trainers,
        // Groups. Otherwise: Trainers, Groups. Positions with no page are never asked for.
        TabLayoutMediator(
            binding.tabsFragment.tabs,
            binding.tabsFragment.pager
        ) { tab, position ->
            if (isGym) {
                when (position) {
                    0 -> {
                        tab.text = getString(R.string.trainers)
                    }
                    1 -> {
                        tab.text = getString(R.string.clients)
                    }
                    2 -> {
                        tab.text = getString(R.string.groups)
                    }
                }
            } else if (isTrainer && user?.dataNoArray?.gymId != "0") {
                when (position) {
                    0 -> {
                        tab.text = getString(R.string.gym)
                    }
                    1 -> {
                        tab.text = getString(R.string.clients)
                    }
                    2 -> {
                        tab.text = getString(R.string.groups)
                    }
                }
            } else if (isTrainer && user?.dataNoArray?.gymId == "0") {
                when (position) {
                    0 -> {
                        tab.text = getString(R.string.clients)
                    }
                    1 -> {
                        tab.text = getString(R.string.groups)
                    }
                }
            } else if (user?.dataNoArray?.gymId != "0") {
                // This side effect of titling the tabs is what onViewCreated reads afterwards to
                // open position 1.
                isClientWithGym = true
                when (position) {
                    0 -> {
                        tab.text = getString(R.string.gym)
                    }
                    1 -> {
                        tab.text = getString(R.string.trainers)
                    }
                    2 -> {
                        tab.text = getString(R.string.groups)
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        tab.text = getString(R.string.trainers)
                    }
                    1 -> {
                        tab.text = getString(R.string.groups)
                    }
                }
            }
        }.attach()
    }

    private fun setUpViewPager(user: User?) {
        // onViewCreated can run again for the same instance, and clearing here stops pages from
        // being added twice.
        fragments.clear()
        val fragmentTrainers =
            MessagesByTypeFragment.newInstance(user, 0, isMultiSelect, isSingleSelect, chatRoomId)
        val fragmentClients =
            MessagesByTypeFragment.newInstance(user, 1, isMultiSelect, isSingleSelect, chatRoomId)
        val fragmentGroups =
            MessagesByTypeFragment.newInstance(user, 2, isMultiSelect, isSingleSelect, chatRoomId)
        // Page type 0 is added for a gym, or for anyone whose gymId is not "0". Example: a trainer
        // with gymId "0" in multi-select mode gets only [type 1], which is a single tab.
        when {
            isGym -> {
                fragments.add(fragmentTrainers)
            }
            !isGym && isTrainer -> {
                if (user?.dataNoArray?.gymId != "0") {
                    fragments.add(fragmentTrainers)
                }
            }
            !isGym && !isTrainer -> {
                if (user?.dataNoArray?.gymId != "0") {
                    fragments.add(fragmentTrainers)
                }
            }
        }
        fragments.add(fragmentClients)
        // Selection modes leave out the groups page, so at most two pages exist then.
        if (!isMultiSelect && !isSingleSelect) {
            fragments.add(fragmentGroups)
        }
    }

    /**
     * Done and Cancel are shown together, only in multi-select mode.
     */
    private fun multiSelectControlVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.btnDone.visibility = View.VISIBLE
            binding.btnCancel.visibility = View.VISIBLE
        } else {
            binding.btnDone.visibility = View.GONE
            binding.btnCancel.visibility = View.GONE
        }
    }
}
