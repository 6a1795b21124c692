/*
 * Shows the outcome of onboarding, held in the activity-scoped HomeScreenViewModel, in one of
 * three layouts: an auto-assigned program card with an optional cancel button, a list of programs
 * to pick from, or a no-match title. A host hands chosen category options to sendResult, which
 * asks the view model to apply them by id, or keeps them until onViewCreated if the fragment is
 * not yet added. Tapping add on a list row opens a date picker and asks the view model to assign
 * that program from the picked date. The view model's onboardingResult and isProgramChosen
 * LiveData drive the screen's changes.
 */
package com.evberio.fitsw.fragment.onboarding

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.programs.ProgramListV2Adapter
import com.evberio.fitsw.databinding.FragmentOnboardingResultBinding
import com.evberio.fitsw.model.revamped.CategoryOption
import com.evberio.fitsw.model.revamped.Program
import com.evberio.fitsw.viewmodel.app.HomeScreenViewModel
import java.util.Calendar
import java.util.Date

class OnboardingResultFragment : Fragment(), ProgramListV2Adapter.ProgramListListener {
    /**
     * Taken from the activity's ViewModelProvider in onViewCreated, so it is the same instance any
     * fragment of this activity gets; sendResult and the click handlers rely on it being set by
     * then.
     */
    private lateinit var homeViewModel:HomeScreenViewModel
    private lateinit var binding: FragmentOnboardingResultBinding
    /**
     * Options handed to sendResult before the fragment was added; applied and cleared at the end
     * of onViewCreated.
     */
    private var optionsToUseOnStart:List<CategoryOption>? = null
    /**
     * Created on the first non-null program list and reused for later lists through updateList.
     */
    private var programAdapter:ProgramListV2Adapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate: ")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(TAG, "onCreateView: ")
        binding = FragmentOnboardingResultBinding.inflate(inflater, container, false)
        programAdapter = null // a view made again (Back shows this screen again) gets its adapter anew
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated: ")
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the results the view model holds outlive this fragment's view
        // and are delivered again to the new observers.
        homeViewModel = ViewModelProvider(requireActivity()).get(HomeScreenViewModel::class.java)

        // Observed with viewLifecycleOwner so the binding of a destroyed view is not touched; a
        // null result changes nothing.
        homeViewModel.onboardingResult.observe(viewLifecycleOwner){ result ->
            result?.let {
                // isAutoAssigned is checked before isProgramsList, so a result with both set shows
                // the assigned card.
                if (it.isAutoAssigned){
                    binding.tvTitle.text = getString(R.string.program_auto_assigned)

                    binding.recyclerPrograms.visibility = View.GONE
                    binding.cardAssigned.visibility = View.VISIBLE

                    // A missing assignment_data or program_data leaves the card's texts as they
                    // were.
                    it.assignment_data?.program_data?.apply {
                        binding.programRowToolbar.text = programName
                        binding.programDescription.text = programNotes
                        binding.programRowLength.text = getString(R.string.length_blank_days, programLength)
                    }

                    // The cancel button is only shown and wired when the assignment has an id.
                    it.assignment_data?.assignment_id?.let { aid->
                        binding.btnCancel.visibility = View.VISIBLE
                        binding.btnCancel.setOnClickListener {
                            homeViewModel.cancelAssignment(aid)
                        }
                    }

                } else if (it.isProgramsList){
                    binding.tvTitle.text = getString(R.string.program_please_choose_from_following)
                    binding.recyclerPrograms.visibility = View.VISIBLE
                    binding.cardAssigned.visibility = View.GONE

                    // A null programs list leaves the recycler's content as it was, though it is
                    // made visible.
                    it.programs?.let { programs->

                        if (programAdapter == null){
                            binding.recyclerPrograms.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            programAdapter = ProgramListV2Adapter(programs, this)
                            binding.recyclerPrograms.adapter = programAdapter
                        }else{
                            programAdapter!!.updateList(programs)
                        }

                    }

                } else {
                    binding.tvTitle.text = getString(R.string.programs_no_matches)

                    binding.recyclerPrograms.visibility = View.GONE
                    binding.cardAssigned.visibility = View.GONE

                }
            }
        }

        // Only a true value changes the screen: the list is hidden and the title says all is set;
        // false leaves it untouched.
        homeViewModel.isProgramChosen.observe(viewLifecycleOwner){ chosen->
            if (chosen){
                binding.recyclerPrograms.visibility = View.GONE
                binding.tvTitle.text = getString(R.string.programs_all_set)
            }
        }

        // Options passed in before the fragment was added are applied now
        optionsToUseOnStart?.let {
            sendResult(it)
            optionsToUseOnStart = null
        }
    }

    /**
     * Options without an id are dropped by mapNotNull before the ids go to the view model.
     */
    fun sendResult(options: List<CategoryOption>) {
        if (isAdded){
            homeViewModel.applyOnboarding(options.mapNotNull { it.id })
        } else {
            // Only the latest call's options are kept; a later call before adding replaces them.
            optionsToUseOnStart = options
        }
    }

    companion object {
        private const val TAG = "OnboardingResultFragmen"

        @JvmStatic
        fun newInstance(): OnboardingResultFragment {
            val fragment = OnboardingResultFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onProgramClicked(program: Program?) {

    }

    override fun onExistingClicked(program: Program?) {

    }

    /**
     * A null program still opens the picker and passes a null id to assignToSelf.
     */
    override fun onAddClicked(program: Program?) {
        pickDate { view, year, monthOfYear, dayOfMonth ->
            val month = monthOfYear + 1
            val monthString = if (month < 10) { "0$month" } else { "" + month }
            val day = if (dayOfMonth < 10) { "0$dayOfMonth" } else { "" + dayOfMonth }
            val dateSelected = "$year-$monthString-$day"

            homeViewModel.assignToSelf(program?.programID, dateSelected)
        }
    }

    override fun onDeleteClicked(program: Program?) {

    }

    override fun onCategorizeProgram(program: Program?) {

    }

    override fun onConfigureCategoriesClicked() {

    }

    /**
     * Opens a picker starting on today's date; with no context nothing is shown and success is
     * never called.
     */
    private fun pickDate(success:DatePickerDialog.OnDateSetListener){
        context?.let { ctx->
            val calendar = Calendar.getInstance()
            calendar.setTime(Date())
            val mYear = calendar[Calendar.YEAR]
            val mMonth = calendar[Calendar.MONTH]
            val mDay = calendar[Calendar.DAY_OF_MONTH]
            val datePickerDialog = DatePickerDialog(ctx, success, mYear, mMonth, mDay)
            datePickerDialog.show()
        }
    }
}
