/*
 * Hosts a two-page tabbed pager with a daily calendar page and a list page, and remembers which
 * tab was last selected. onViewCreated reads the user, client id and client name from the
 * arguments, then fetches the activity-scoped EventListViewModel and the tab preferences. It
 * builds the page fragments before attaching the adapter and tab mediator, so setUpViewPager must
 * run before attachTabLayoutMediator. Each page change saves the tab index and tells the view
 * model whether the menu should show: hidden on the calendar, shown on the list, and hidden again
 * on Back.
 */
package com.evberio.fitsw.fragment.calendar

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.TabsFragmentStateAdapter
import com.evberio.fitsw.databinding.FragmentCalendarTabHolderBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.viewmodel.app.EventListViewModel

class CalendarTabFragmentHolder : BaseFragment() {

    private lateinit var binding: FragmentCalendarTabHolderBinding
    private var eventListViewFragment: EventListViewFragment? = null
    private var user: User? = null
    /**
     * Page fragments in tab order: index 0 is the calendar and index 1 the list, matching the tab
     * titles set in the mediator.
     */
    private val fragments = arrayListOf<Fragment>()
    private var clientId: String? = null
    private var clientName: String? = null
    private var eventListViewModel: EventListViewModel? = null
    private lateinit var sharedPrefs: SharedPreferences
    private var optionsMenu: Menu? = null


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param user The user whose calendar is shown.
         * @param clientId The id of the client whose events are shown.
         * @param clientName The name of that client.
         * @return A new instance of fragment CalendarTabFragmentHolder.
         */
        @JvmStatic
        fun newInstance(user: User?, clientId: String?, clientName: String?) =
            CalendarTabFragmentHolder().apply {
                arguments = Bundle().apply {
                    putParcelable("user", user)
                    putString("clientId", clientId)
                    putString("clientName", clientName)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentCalendarTabHolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            user = it.getParcelable("user")
            clientId = it.getString("clientId")
            clientName = it.getString("clientName")
        }
        // Mode 0 is Context.MODE_PRIVATE; this file keeps the last selected tab under
        // "tab_selection".
        sharedPrefs = requireContext().getSharedPreferences("tab_preference", 0)
        // Scoped to the activity, so every fragment of the same activity that asks for
        // EventListViewModel gets this instance and sees the menu visibility set here.
        eventListViewModel = ViewModelProvider(requireActivity()).get(EventListViewModel::class.java)
        setUpViewPager()
        attachTabLayoutMediator()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu = menu
    }

    private fun setUpViewPager() {
        // When the client id equals the user's own id number, the calendar gets null instead; e.g.
        // user id "42" with clientId "42" passes null, while clientId "7" passes "7".
        val eventCalendarFragment = EventCalendarFragment.newInstance(user, if (clientId == user?.getDataNoArray()?.userIdNumber) null else clientId, clientName)
        // The event type to show first (the client list's notes and charts) is handed on.
        eventCalendarFragment.requireArguments().putString("eventType", arguments?.getString("eventType"))
        eventListViewFragment = EventListViewFragment.newInstance(user)
        fragments.clear() // a view made again (Back shows the calendar again) gets new pages, as the messages holder's does
        fragments.addAll(listOf(eventCalendarFragment, eventListViewFragment!!))
    }

    private fun attachTabLayoutMediator() {
        val viewPagerAdapter = TabsFragmentStateAdapter(fragments, childFragmentManager, lifecycle)
        binding.tabsFragment.pager.adapter = viewPagerAdapter
        // Turns off the pager's own state saving through its parent, so the page shown comes only
        // from the preference read at the end of this method.
        binding.tabsFragment.pager.isSaveFromParentEnabled = false
        binding.tabsFragment.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Written on every selection, including the one restored below, so the preference
                // always holds the page last shown.
                sharedPrefs.edit().putInt("tab_selection", position).apply()
                super.onPageSelected(position)
                // Fallback for a missing view model; onViewCreated normally sets it before this
                // callback is registered.
                if (eventListViewModel == null)
                    eventListViewModel = ViewModelProvider(requireActivity()).get(EventListViewModel::class.java)

                // The calendar page (0) hides the menu; any other position, here only the list,
                // shows it.
                if (position == 0) {
                    eventListViewModel?.setIsMenuVisible(false)
                } else {
                    eventListViewModel?.setIsMenuVisible(true)
                }


            }
        })

        TabLayoutMediator(
            binding.tabsFragment.tabs,
            binding.tabsFragment.pager
        ) { tab, position ->

            if (position == 0) {
                tab.text = getString(R.string.daily)
            } else if (position == 1) {
                tab.text = getString(R.string.list)
            }

        }.attach()

        // sharedPrefs is already set in onViewCreated before this method runs, so this only
        // matters if the method runs before that point.
        if(!this::sharedPrefs.isInitialized){
            sharedPrefs = requireContext().getSharedPreferences("tab_preference", 0)
        }
        // Defaults to 0, the calendar, when nothing has been saved yet.
        val currentSelection = sharedPrefs.getInt("tab_selection", 0)
        binding.tabsFragment.tabs.getTabAt(currentSelection)?.select()
        // Passing false jumps to the page without a smooth scroll, so the restored tab appears at
        // once.
        binding.tabsFragment.pager.setCurrentItem(currentSelection, false)
    }

    /**
     * Hides the menu before delegating, so leaving from the list page does not leave its menu
     * visible; BaseFragment's result is returned unchanged.
     */
    override fun onBackPressed(): Boolean {
        if(eventListViewModel == null)
            eventListViewModel = ViewModelProvider(requireActivity()).get(EventListViewModel::class.java)
        eventListViewModel?.setIsMenuVisible(false)
        return super.onBackPressed()
    }
}
