/*
 * Covers the trainer's program library screens against the stub backend: the category editor,
 * per-program categorization, the assignments editor, the assigned-programs dialog, program
 * deletion and a client's enroll button. Tests seed ProgramRoutes.State, open
 * ProgramListV2Fragment on the home screen, drive its views directly, and then wait with awaitMain
 * until the UI and the stored rows agree. The two top-level helpers are shared with the other
 * program and onboarding tests: rows() forces a layout so RecyclerView children exist, and
 * pickInDialog() clicks an entry in whichever AlertDialog list is showing. Deletions are checked
 * through the state's log of calls, each with its delete-type flag.
 */
package com.evberio.fitsw.fragment.programs

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.utils.PrefManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ProgramRoutes
import stubserver.ProgramRoutes.row
import stubserver.StubBackend

/** Rows laid out by a RecyclerView (Robolectric lays out only on request). */
fun rows(recycler: RecyclerView): List<View> {
    // Measures at full width exactly and at most 4000 pixels tall, so rows beyond that height are
    // not laid out and are not returned.
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    recycler.layout(0, 0, 1080, recycler.measuredHeight)
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }
}

/** Picks an entry of the AlertDialog showing now (the delete type dialog's 0 all events, 1 future only). */
fun pickInDialog(which: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.getChildAt(which), which, which.toLong()) }
}

@RunWith(RobolectricTestRunner::class)
class ProgramScreensTest {
    /**
     * Trainer account; the two programs below differ in client-selectability (Strength 0, Run 1)
     * and in length.
     */
    private val account = TestBackend.newAccount("trainer")
    private val state: ProgramRoutes.State = TestBackend.backend.programs.state(account)
    /**
     * These same map objects go into the stub state, so when a route updates a stored program,
     * such as its client-selectable flag, the change is visible through these fields.
     */
    private val strength = row("programID", "programName", "Strength", "programNotes", "Lift heavy", "programLength", "28", "isClientSelectable", 0)
    private val run = row("programID", "programName", "Run", "programNotes", "Go far", "programLength", "14", "isClientSelectable", 1)

    /** Opens the program library the way the drawer will: ProgramListV2Fragment on the home screen. */
    private fun openLibrary(acc: StubBackend.Account = account): Pair<HomeScreenActivity, ProgramListV2Fragment> {
        // Adds both programs on every call, so a test may open the library only once; the rotation
        // test seeds and opens it by hand instead.
        state.programs.addAll(listOf(strength, run))
        val home = TestBackend.openHome(acc)
        val library = ProgramListV2Fragment.newInstance(PrefManager.getInstance(home).user)
        home.replaceFragment(library, "Programs")
        // The library is ready once the fragment has a view and both stored programs are laid out.
        awaitMain { library.view != null && rows(list(library)).size == 2 }
        return home to library
    }

    private fun list(library: ProgramListV2Fragment) = library.requireView().findViewById<RecyclerView>(R.id.recycler)

    private fun <T : DialogFragment> dialog(library: ProgramListV2Fragment, tag: String): T {
        // Dialogs are shown on the library's child fragment manager; waiting for the view covers
        // their asynchronous creation.
        awaitMain { library.childFragmentManager.findFragmentByTag(tag)?.view != null }
        // The cast to T is unchecked, so a fragment of the wrong type only fails where the caller
        // uses the result.
        @Suppress("UNCHECKED_CAST")
        return library.childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * Every child of the group is taken to be a Chip.
     */
    private fun chips(group: ChipGroup) = (0 until group.childCount).map { group.getChildAt(it) as Chip }

    /** Opens the category editor from the library on the given number of stored categories. */
    private fun openCategoryEditor(stored: Int): View {
        // Seeds categories named C0, C1 and so on, each with an empty option list; the editor is
        // ready when it shows one tab per stored category.
        repeat(stored) { state.categories.add(row("id", "name", "C$it", "options", ArrayList<Any>())) }
        val (_, library) = openLibrary()
        library.requireView().findViewById<View>(R.id.btnCategories).performClick()
        val editor = dialog<ProgramCategoryEditorDialogFragment>(library, "category_editor").requireView()
        awaitMain { editor.findViewById<TabLayout>(R.id.tabLayout).tabCount == stored }
        return editor
    }

    /** Deletes the selected category and confirms it. */
    private fun deleteCategory(editor: View) {
        editor.findViewById<View>(R.id.btnDeleteCategory).performClick()
        // The confirm dialog comes up asynchronously, and only its positive button deletes.
        awaitMain { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun categoriesAndOptionsAreAddedAndDeletedInTheEditor() {
        val editor = openCategoryEditor(0)
        val tabs = editor.findViewById<TabLayout>(R.id.tabLayout)
        // Each add creates one tab and one stored category, in entry order.
        listOf("Goal", "Level").forEachIndexed { i, name ->
            editor.findViewById<EditText>(R.id.etNewCategory).setText(name)
            editor.findViewById<View>(R.id.btnAddNewCat).performClick()
            awaitMain { tabs.tabCount == i + 1 }
        }
        assertEquals(listOf("Goal", "Level"), state.categories.map { it["name"] })

        // Options are added to the selected tab, here Level.
        tabs.getTabAt(1)!!.select()
        listOf("Beginner", "Expert").forEachIndexed { i, name ->
            editor.findViewById<View>(R.id.btnAddOption).performClick()
            editor.findViewById<EditText>(R.id.etNewOption).setText(name)
            editor.findViewById<View>(R.id.btnOptionPlus).performClick()
            awaitMain { chips(editor.findViewById(R.id.optionsCG)).size == i + 1 }
        }
        val options = editor.findViewById<ChipGroup>(R.id.optionsCG)
        // Closing the first chip removes Beginner and leaves Expert.
        chips(options)[0].performCloseIconClick()
        awaitMain { chips(options).map { it.text.toString() } == listOf("Expert") }

        // Deletes Level, the tab that is still selected, which leaves Goal in both the tabs and
        // the backend.
        deleteCategory(editor)
        awaitMain { tabs.tabCount == 1 }
        assertEquals(listOf("Goal"), state.categories.map { it["name"] })
    }

    @Test
    fun theFifthCategoryDisablesAdding() {
        // Four stored categories plus one added reach five, at which point the add button becomes
        // disabled.
        val editor = openCategoryEditor(4)
        val add = editor.findViewById<View>(R.id.btnAddNewCat)
        assertTrue(add.isEnabled)
        editor.findViewById<EditText>(R.id.etNewCategory).setText("C4")
        add.performClick()
        awaitMain { !add.isEnabled }
        assertEquals(5, state.categories.size)
    }

    @Test
    fun deletingACategoryWhenAnotherWasDeletedElsewhereLeavesOneTab() {
        val editor = openCategoryEditor(3)
        val tabs = editor.findViewById<TabLayout>(R.id.tabLayout)
        // Removes C1 in the backend behind the open editor, which still shows three tabs.
        state.categories.removeAt(1)
        // Deleting C2 leaves only C0. The editor must reload from the backend after the delete,
        // because dropping one of its own three tabs would leave C0 and C1.
        tabs.getTabAt(2)!!.select()
        deleteCategory(editor)
        awaitMain { state.categories.size == 1 && tabs.tabCount == 1 }
        assertEquals("C0", tabs.getTabAt(0)!!.text)
    }

    @Test
    fun aProgramIsCategorizedAndMadeClientSelectable() {
        // One category, Goal, with the options Lose and Gain.
        state.categories.add(row("id", "name", "Goal", "options", mutableListOf(row("id", "name", "Lose"), row("id", "name", "Gain"))))
        val (_, library) = openLibrary()
        // Row 0 is Strength, the first stored program.
        rows(list(library))[0].findViewById<View>(R.id.btnCategorySettings).performClick()
        val view = dialog<ProgramCategorizationDialogFragment>(library, "categorization").requireView()
        awaitMain { view.findViewById<Spinner>(R.id.spinner) != null }
        // Spinner position 0 is a blank entry, so position 1 picks Lose; the listener is called
        // directly, as a user pick would call it.
        view.findViewById<Spinner>(R.id.spinner).let { it.onItemSelectedListener!!.onItemSelected(it, null, 1, 1L) }
        awaitMain { state.categorizations.size == 1 && view.findViewById<ChipGroup>(R.id.chipGroup)?.childCount == 1 }
        assertEquals("Lose", state.categorizations[0]["option_name"])
        // A chosen option leaves the spinner, which then offers only the blank entry and Gain.
        assertEquals(listOf("", "Gain"), view.findViewById<Spinner>(R.id.spinner).let { s -> (0 until s.count).map { s.getItemAtPosition(it).toString() } })

        // Ticking the box changes Strength's client-selectable flag from 0 to 1 in the backend.
        view.findViewById<CheckBox>(R.id.checkClientSelectable).performClick()
        awaitMain { strength["isClientSelectable"] == 1 }

        // Removing the chip removes the stored categorization too.
        chips(view.findViewById(R.id.chipGroup))[0].performCloseIconClick()
        awaitMain { state.categorizations.isEmpty() && view.findViewById<ChipGroup>(R.id.chipGroup)?.childCount == 0 }
    }

    @Test
    fun assignmentsAreListedAndDeletedSingleOrAllWithTheDeleteType() {
        val programId = strength["programID"]
        // Three assignments of Strength, to client0, client1 and client2.
        repeat(3) { state.assignments.add(row("id", "program_id", programId, "assigned_user_id", "client$it", "start_date", "2026-01-0${it + 1}")) }
        val (home, library) = openLibrary()
        // btnExisting on Strength opens its AssignmentsEditorFragment in place of the library.
        rows(list(library))[0].findViewById<View>(R.id.btnExisting).performClick()
        awaitMain { home.supportFragmentManager.findFragmentById(R.id.fragment_container) is AssignmentsEditorFragment }
        val editor = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as AssignmentsEditorFragment
        awaitMain { editor.view != null && rows(editor.requireView().findViewById(R.id.recycler)).size == 3 }
        // shown again by Back, the editor lists them in its new view
        home.replaceFragment(Fragment(), "Other")
        // The editor's view is torn down while the fragment itself stays on the back stack.
        awaitMain { editor.view == null }
        home.onBackPressed()
        awaitMain { editor.view != null && rows(editor.requireView().findViewById(R.id.recycler)).size == 3 }

        // The id is taken before the delete, because the list shifts afterwards.
        val middle = state.assignments[1]["id"]
        rows(editor.requireView().findViewById(R.id.recycler))[1].findViewById<View>(R.id.btnDelete).performClick()
        // Entry 1 (future only) is used for the single delete, and entry 0 (all events) for the
        // delete-all below.
        pickInDialog(1)
        awaitMain { rows(editor.requireView().findViewById(R.id.recycler)).size == 2 }
        assertEquals(listOf("client0", "client2"), state.assignments.map { it["assigned_user_id"] })

        editor.requireView().findViewById<View>(R.id.tvDeleteAll).performClick()
        pickInDialog(0)
        awaitMain { rows(editor.requireView().findViewById(R.id.recycler)).isEmpty() }
        // The stub logs each delete as the call name, an id and the chosen entry index. Here that
        // is 1 (future only) for client1's row and 0 (all events) for all of the program's
        // assignments.
        assertEquals(listOf("deleteProgramAssignment $middle 1", "deleteAllProgramAssignments $programId 0"), state.deletions)
    }

    @Test
    fun theAssignedProgramsDialogDeletesARowAndAProgramIsDeletedFromTheLibrary() {
        val programId = run["programID"]
        // Two assignments of Run, to client0 and client1.
        repeat(2) { state.assignments.add(row("id", "program_id", programId, "assigned_user_id", "client$it", "start_date", "2026-02-01")) }
        val (_, library) = openLibrary()
        // Tapping Run's row itself opens its assigned-programs dialog.
        rows(list(library))[1].performClick()
        val recycler = dialog<AssignedProgramsDialogFragment>(library, "assigned_programs").requireView().findViewById<RecyclerView>(R.id.recycler)
        awaitMain { rows(recycler).size == 2 }
        // Deleting the first row with entry 0 removes client0's assignment.
        rows(recycler)[0].findViewById<View>(R.id.btnDelete).performClick()
        pickInDialog(0)
        awaitMain { rows(recycler).size == 1 }
        assertEquals(listOf("client1"), state.assignments.map { it["assigned_user_id"] })

        // Row 0 is Strength; it is deleted with entry 1, and the log records that flag.
        rows(list(library))[0].findViewById<View>(R.id.programRowDeleteBtn).performClick()
        pickInDialog(1)
        awaitMain { rows(list(library)).size == 1 }
        assertEquals(listOf("Run"), state.programs.map { it["programName"] })
        assertTrue(state.deletions.contains("deleteProgram ${strength["programID"]} 1"))
    }

    @Test
    fun theAssignedProgramsDialogMadeAgainByATurnOfTheDeviceDeletesARow() {
        // Seeds the state by hand rather than through openLibrary, because this test builds the
        // home activity with its own controller so that it can recreate it.
        repeat(2) { state.assignments.add(row("id", "program_id", run["programID"], "assigned_user_id", "client$it", "start_date", "2026-02-01")) }
        state.programs.addAll(listOf(strength, run))
        // Signs in through the login screen and starts the home activity from the intent that
        // screen launched.
        val login = TestBackend.launch().get()
        TestBackend.submitSignIn(login, account.email, account.password)
        awaitMain { shadowOf(login).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        val library = ProgramListV2Fragment.newInstance(PrefManager.getInstance(home.get()).user)
        home.get().replaceFragment(library, "Programs")
        awaitMain { library.view != null && rows(list(library)).size == 2 }
        rows(list(library))[1].performClick()
        dialog<AssignedProgramsDialogFragment>(library, "assigned_programs")
        // recreate() replaces the activity, and the library and its dialog are restored from saved
        // state, so both must be looked up again in the new instance.
        val again = home.recreate().get().supportFragmentManager.findFragmentById(R.id.fragment_container) as ProgramListV2Fragment
        val recycler = dialog<AssignedProgramsDialogFragment>(again, "assigned_programs").requireView().findViewById<RecyclerView>(R.id.recycler)
        awaitMain { rows(recycler).size == 2 }
        // A third program added now shows whether the delete below reloads the restored library,
        // whose rows should go from 2 to 3.
        state.programs.add(row("programID", "programName", "Swim", "programLength", "7"))
        rows(recycler)[0].findViewById<View>(R.id.btnDelete).performClick()
        pickInDialog(0)
        // the delete reloads the library behind the dialog
        awaitMain { rows(recycler).size == 1 && rows(list(again)).size == 3 }
        assertEquals(listOf("client1"), state.assignments.map { it["assigned_user_id"] })
    }

    @Test
    fun aClientSeesEnrollAndEnrollsFromToday() {
        // A client account with its own program state, holding the same two programs.
        val client = TestBackend.newAccount("client")
        val clientState = TestBackend.backend.programs.state(client)
        clientState.programs.add(strength)
        clientState.programs.add(run)
        val home = TestBackend.openHome(client)
        val library = ProgramListV2Fragment.newInstance(PrefManager.getInstance(home).user)
        home.replaceFragment(library, "Programs")
        awaitMain { library.view != null && rows(list(library)).size == 2 }
        val row = rows(list(library))[1]
        // For a client, the add button on Run reads Enroll and the delete button is hidden.
        assertEquals("Enroll", row.findViewById<Button>(R.id.btnAdd).text.toString())
        assertFalse(row.findViewById<View>(R.id.programRowDeleteBtn).isShown)
        // Enrolling adds one assignment for this client's user id and Run's id, without any dialog
        // being answered.
        row.findViewById<View>(R.id.btnAdd).performClick()
        awaitMain { clientState.assignments.size == 1 }
        assertEquals(client.userIdNumber, clientState.assignments[0]["assigned_user_id"])
        assertEquals(run["programID"], clientState.assignments[0]["program_id"])
    }
}
