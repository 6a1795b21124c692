/*
 * Lists the programs from NewProgramsViewModel in a RecyclerView and answers the adapter's
 * callbacks for each row. Two one-shot requests wait in fields. assignmentsToShow waits for the
 * assignments map to hold that program's entry, then opens AssignedProgramsDialogFragment.
 * eventsFor waits for EventCalendarViewModel's events, then lets a trainer pick one to place in
 * the program through CreateProgramEventDialog. A client instead enrolls at once from today, and
 * the categories button is hidden from clients. Deleting a program first asks which delete type to
 * use, and a deleted assignment reloads the list.
 */
package com.evberio.fitsw.fragment.programs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.adapter.programs.ProgramListV2Adapter
import com.evberio.fitsw.databinding.FragmentProgramListBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.Assignment
import com.evberio.fitsw.model.revamped.Program
import com.evberio.fitsw.viewmodel.app.NewProgramsViewModel
import com.evberio.fitsw.viewmodel.events.EventCalendarViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The program library: the user's programs, with their assignments, categorization and events one
 * tap away; a client enrolls in a program from today.
 */
class ProgramListV2Fragment : BaseFragment(), ProgramListV2Adapter.ProgramListListener,
    AssignedProgramsDialogFragment.AssignedProgramsDialogFragmentListener {
    private lateinit var binding: FragmentProgramListBinding
    private lateinit var viewModel: NewProgramsViewModel
    /**
     * Null until the first programs arrive; later lists go to the same adapter.
     */
    private var adapter: ProgramListV2Adapter? = null
    /** The program whose assignments are awaited to be shown in the assigned programs dialog. */
    private var assignmentsToShow: Int? = null
    private lateinit var eventsViewModel: EventCalendarViewModel
    /** The program that an event of the trainer's own, awaited, is to be placed in. */
    private var eventsFor: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProgramListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[NewProgramsViewModel::class.java]
        binding.recycler.layoutManager = LinearLayoutManager(context)
        adapter = null // a view made again (Back shows the library again) gets its adapter anew
        // The first list builds the adapter and attaches it to the recycler. Every later list goes
        // through updateList instead.
        viewModel.programs.observe(viewLifecycleOwner) { programs ->
            adapter?.updateList(programs) ?: ProgramListV2Adapter(programs, this).let {
                adapter = it
                binding.recycler.adapter = it
            }
        }
        // The observer runs on every change to the map but acts only while a program is waiting
        // and its entry is present. The field is cleared only once that entry arrives, so an
        // update for another program keeps the request waiting, and later updates open no second
        // dialog.
        viewModel.assignments.observe(viewLifecycleOwner) { map ->
            val programId = assignmentsToShow ?: return@observe
            val assignments = map[programId] ?: return@observe
            assignmentsToShow = null
            AssignedProgramsDialogFragment.newInstance(ArrayList(assignments), this).show(childFragmentManager, "assigned_programs")
        }
        viewModel.loadingData.observe(viewLifecycleOwner) { handleProgress(it) }
        // The trainer picks one of their own events, which the program event dialog places from the program's first day.
        eventsViewModel = ViewModelProvider(this)[EventCalendarViewModel::class.java]
        // The observer acts only while a program is waiting, and clears eventsFor first, so a
        // later refresh of the events opens no second picker. Each row shows the event's date and
        // note. An empty list still opens the dialog, with no rows.
        eventsViewModel.events.observe(viewLifecycleOwner) { list ->
            val programId = eventsFor ?: return@observe
            eventsFor = null
            val own = list.orEmpty()
            AlertDialog.Builder(requireContext()).setTitle(R.string.program_event_title)
                .setItems(own.map { "${it.date}  ${it.note.orEmpty()}" }.toTypedArray()) { _, i ->
                    CreateProgramEventDialog.newInstance(programId, own[i].eventType, own[i].event_id, 1).show(childFragmentManager, "program_event")
                }.show()
        }
        // Read once for each view created. A missing user or missing data counts as not a client,
        // so the categories button shows.
        val client = viewModel.user?.dataNoArray?.isUserAClient() == true
        binding.btnCategories.visibility = if (client) View.GONE else View.VISIBLE
        binding.btnCategories.setOnClickListener { onConfigureCategoriesClicked() }
        // Both requests are made for each view created, so returning to the library reloads them.
        viewModel.loadPrograms()
        viewModel.getFilters()
    }

    override fun onProgramClicked(program: Program?) {
        // Storing the id before the request lets the assignments observer match the answer to this
        // tap. A null program or id does nothing.
        assignmentsToShow = program?.programID ?: return
        viewModel.getAssignments(assignmentsToShow!!)
    }

    override fun onAddClicked(program: Program?) {
        val id = program?.programID ?: return
        if (viewModel.user?.dataNoArray?.isUserAClient() == true) {
            // The date is formatted in the US locale, so it is yyyy-MM-dd with ASCII digits
            // whatever the device locale.
            viewModel.assignToSelf(id, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        } else {
            // The chosen program waits in eventsFor while events of type "all" load; the events
            // observer then opens the picker.
            eventsFor = id
            eventsViewModel.getEventsOfType(viewModel.user, "all")
        }
    }

    override fun onDeleteClicked(program: Program?) {
        val id = program?.programID ?: return
        // The dialog's which is passed on as the delete type: 0 removes every placed event, 1 only
        // those from today on.
        ProgramDeleteTypeDialog(requireContext(), ProgramDeleteTypeDialog.Type.PROGRAM) { which, _ ->
            viewModel.deleteProgram(id, which)
        }.show()
    }

    override fun onConfigureCategoriesClicked() {
        ProgramCategoryEditorDialogFragment().show(childFragmentManager, "category_editor")
    }

    override fun onExistingClicked(program: Program?) {
        val id = program?.programID ?: return
        (activity as? HomeScreenActivity)?.replaceFragment(AssignmentsEditorFragment.newInstance(id), program.programName)
    }

    override fun onCategorizeProgram(program: Program?) {
        val id = program?.programID ?: return
        ProgramCategorizationDialogFragment.newInstance(id).show(childFragmentManager, "categorization")
    }

    override fun fragmentDialogItemDeleted(assignment: Assignment?) {
        // Any deletion from the assignments dialog reloads the whole program list.
        viewModel.loadPrograms()
    }

    companion object {
        @JvmStatic
        fun newInstance(user: User?) = ProgramListV2Fragment().apply {
            arguments = Bundle().apply { putParcelable("user", user) }
        }
    }
}
