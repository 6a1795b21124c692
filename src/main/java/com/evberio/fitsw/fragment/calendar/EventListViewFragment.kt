/*
 * Shows one of three event lists in a child container, chosen by a spinner: workouts, tasks or
 * diets. The user is read from the arguments in onViewCreated and handed to every list fragment
 * created. Each spinner selection replaces the container's content through this fragment's child
 * fragment manager.
 */
package com.evberio.fitsw.fragment.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.evberio.fitsw.databinding.FragmentEventListViewBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.diet.DietFragment
import com.evberio.fitsw.fragment.task.TaskFragment
import com.evberio.fitsw.fragment.workout.WorkoutFragment
import com.evberio.fitsw.model.User

class EventListViewFragment : BaseFragment() {

    private lateinit var binding: FragmentEventListViewBinding
    private var user: User? = null

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param user The user whose events are listed.
         * @return A new instance of fragment EventListViewFragment.
         */
        @JvmStatic
        fun newInstance(user: User?) =
            EventListViewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("user", user)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentEventListViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            user = it.getParcelable("user")
        }
        // Android spinners also report their initial selection, so the first list is shown without
        // any user action.
        binding.spEventType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                setFragment(position)
            }

            // With nothing selected, the list already shown stays in place.
            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    // Shows the list matching the selected event type: workouts, tasks or diets
    private fun setFragment(position : Int) {
        // Positions follow the order of the spinner entries; any position other than 0, 1 or 2
        // leaves the container unchanged.
        if (position == 0) {
            val fragment = WorkoutFragment.newInstance(user)
            // Each replacement is recorded on the child back stack, so popping it restores the
            // previous list; e.g. choosing workouts and then tasks leaves the workout list one
            // entry back.
            this.childFragmentManager.beginTransaction()
                .replace(binding.fragmentHolder.id, fragment).addToBackStack(null).commit()
        } else if (position == 1) {
            val fragment = TaskFragment.newInstance(user)
            this.childFragmentManager.beginTransaction()
                .replace(binding.fragmentHolder.id, fragment).addToBackStack(null).commit()
        } else if (position == 2) {
            val fragment = DietFragment.newInstance(user)
            this.childFragmentManager.beginTransaction()
                .replace(binding.fragmentHolder.id, fragment).addToBackStack(null).commit()
        }
    }
}
