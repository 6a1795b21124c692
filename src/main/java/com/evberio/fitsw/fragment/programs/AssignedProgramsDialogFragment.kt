/*
 * Shows a list of assigned programs in a full-screen dialog and lets the user delete them one at a
 * time. The list comes from the arguments set by newInstance. A delete click opens
 * ProgramDeleteTypeDialog, passes the chosen type to NewProgramsViewModel and keeps the item in
 * clickedAssigment. The activeAssignedDeleted result does the rest: on true the kept item leaves
 * the local list, the recycler is refreshed and the listener is told; on false the current list is
 * shown again.
 */
package com.evberio.fitsw.fragment.programs

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.programs.AssignedProgramAdapter
import com.evberio.fitsw.databinding.FragmentProgramAssignmentsBinding
import com.evberio.fitsw.model.revamped.Assignment
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.NewProgramsViewModel

class AssignedProgramsDialogFragment : DialogFragment(), AssignedProgramAdapter.AssignedProgramListener {
    /**
     * Replaced by a shorter copy after each confirmed delete, so later refreshes start from it.
     */
    private var assignedPrograms:List<Assignment>?=null
    private lateinit var viewModel:NewProgramsViewModel
    private lateinit var binding:FragmentProgramAssignmentsBinding

    /**
     * Delete awaiting its result; the observer removes it, hands it to the listener, then clears
     * it.
     */
    private var clickedAssigment:Assignment?=null

    private var assignedProgramAdapter:AssignedProgramAdapter?=null
    private var mainDialog: Dialog?=null

    /**
     * Set by newInstance; a dialog made again by its fragment manager (after a configuration
     * change) takes its parent fragment, which newInstance's callers pass.
     */
    private lateinit var assignedProgramDialogFragmentListener: AssignedProgramsDialogFragmentListener

    fun getAssignedPrograms(): List<Assignment>? {
        return assignedPrograms
    }

    fun setAssignedPrograms(assignedPrograms: List<Assignment>?) {
        this.assignedPrograms = assignedPrograms
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance sets the listener before onCreate, so only a dialog made again without it
        // reaches the cast. The cast throws if there is no parent fragment or the parent does not
        // implement the interface.
        if (!this::assignedProgramDialogFragmentListener.isInitialized)
            assignedProgramDialogFragmentListener = parentFragment as AssignedProgramsDialogFragmentListener
        arguments?.let {
            // Read on every create, so a dialog made again starts from the list given to
            // newInstance, not the list left after earlier deletes.
            assignedPrograms = it.getParcelableArrayList(ASSIGNED_PROGRAMS)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, so sizing it here makes the dialog fill the
        // screen.
        mainDialog = dialog
        if(mainDialog!=null){
            mainDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentProgramAssignmentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[NewProgramsViewModel::class.java]

        setLayoutView()

        setObservers()
    }

    private fun setObservers(){
        // Null results are ignored; both true and false refresh the recycler, so the list is first
        // drawn only once this LiveData gives a value.
        viewModel.activeAssignedDeleted.observe(viewLifecycleOwner){
            it?.let {result ->
                if(result){
                    val list = getAssignedPrograms()?.toMutableList()
                    // remove drops the first entry equal to the pending item; with no pending item
                    // or no match, nothing further happens.
                    val remRez = list?.remove(clickedAssigment)
                    Log.d(tag, "Item deleted : $remRez")
                    if(remRez == true){
                        assignedPrograms = list
                        updateAssignedProgramList(list)
                        Utils.showSnackbarShort(context, context?.getString(R.string.deleted_program))
                        // The listener is told before clickedAssigment is cleared, so it receives
                        // the deleted assignment and not null.
                        assignedProgramDialogFragmentListener.fragmentDialogItemDeleted(clickedAssigment)
                        clickedAssigment = null
                    }
                } else {
                    updateAssignedProgramList(getAssignedPrograms())
                }
            }
        }
    }

    /**
     * Reuses the assignments layout: [cardDeleteAll] becomes a full-width header without elevation.
     */
    private fun setLayoutView(){
        binding.tvDeleteAll.text = resources.getString(R.string.all_assigned_programs)
        binding.tvDeleteAll.setTextColor(resources.getColor(R.color.black))
        binding.tvDetailsLabel.visibility = View.GONE
        binding.tvOptionsLabel.visibility = View.GONE
        (binding.cardDeleteAll.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.setMargins(0,0,0,0)
            binding.cardDeleteAll.layoutParams = it
            binding.cardDeleteAll.layoutParams = it
            binding.cardDeleteAll.cardElevation = 0F
            binding.cardDeleteAll.setPadding(0,0,0,0)
        }

        (binding.recycler.layoutParams as ViewGroup.MarginLayoutParams).let {
            // setMargins takes pixels, so these offsets change size with screen density.
            it.setMargins(10, 10, 0, 0)
            binding.recycler.layoutParams = it
        }
    }

    private fun updateAssignedProgramList(assignments: List<Assignment>?){
        assignments?.let {
            // The first call builds the adapter and a vertical layout manager; later calls only
            // pass the list to updateList.
            if(assignedProgramAdapter == null){
                assignedProgramAdapter = AssignedProgramAdapter(it, this@AssignedProgramsDialogFragment, requireContext())
                binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                binding.recycler.adapter = assignedProgramAdapter
                assignedProgramAdapter?.updateList(it)
                Log.d(tag, "updateAssignedProgramList, adapter created")
            } else {
                assignedProgramAdapter!!.updateList(it)
                Log.d(tag, "updateAssignedProgramList, adapter updated")
            }
        }
    }

    override fun onAssignmentDeleteClicked(assignment: Assignment?) {
        assignment?.let {item->
            ProgramDeleteTypeDialog(
                requireContext(),
                ProgramDeleteTypeDialog.Type.SINGLE_ASSIGNMENT) { which, _ ->
                viewModel.deleteAssignedProgram(item.id, which)
                // Stored once a delete type is picked, so the observer knows which entry to drop
                // when the result arrives.
                clickedAssigment = item
            }.show()
        }
    }

    interface AssignedProgramsDialogFragmentListener {
        fun fragmentDialogItemDeleted(assignment: Assignment?)
    }

    companion object {
        private const val ASSIGNED_PROGRAMS = "assignedPrograms"
        @JvmStatic
        fun newInstance(programs: ArrayList<Assignment>, listener: AssignedProgramsDialogFragmentListener) =
            AssignedProgramsDialogFragment().apply {
                arguments = Bundle().apply {
                    // The list goes into the arguments so it survives the fragment being made
                    // again; the listener does not, hence the fallback in onCreate.
                    putParcelableArrayList(ASSIGNED_PROGRAMS, programs)
                }
                assignedProgramDialogFragmentListener = listener
            }
    }
}
