/*
 * Drives the client onboarding flow end to end against the stub backend, which is seeded with two
 * categories, Goal and Level, each with two options, and three client-selectable programs tagged
 * with one option from each. Each test opens the home screen and answers the questions through
 * answer(), which waits for the named question before checking an option and pressing Next. It
 * then reads the OnboardingResultFragment through result(). The outcome depends on how many
 * programs carry both picked options: one is assigned outright, several are listed for enrolment,
 * and none gives the no-matches title. Assertions read the same state object the stub routes write
 * to.
 */
package com.evberio.fitsw.fragment.onboarding

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.fragment.programs.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ProgramRoutes.row
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * All the backend rows below go into this account's program state, which the assertions later
     * read back.
     */
    private val client = TestBackend.newAccount("client")
    private val state = TestBackend.backend.programs.state(client)
    private val lose = row("id", "name", "Lose weight")
    private val gain = row("id", "name", "Gain muscle")
    private val beginner = row("id", "name", "Beginner")
    private val expert = row("id", "name", "Expert")

    init {
        val goal = row("id", "name", "Goal", "options", listOf(lose, gain))
        val level = row("id", "name", "Level", "options", listOf(beginner, expert))
        state.categories.addAll(listOf(goal, level))
        // Strength carries Gain muscle and Expert, while Run and Walk both carry Lose weight and
        // Beginner. So Gain plus Expert matches one program, Lose plus Beginner matches two, and
        // Lose plus Expert matches none.
        for ((name, options) in listOf("Strength" to listOf(gain, expert), "Run" to listOf(lose, beginner), "Walk" to listOf(lose, beginner))) {
            val program = row("programID", "programName", name, "programNotes", "$name notes", "programLength", "30", "isClientSelectable", 1)
            state.programs.add(program)
            options.forEach { o ->
                val category = if (o === lose || o === gain) goal else level
                // Each categorization links one program to one option of one category, and carries
                // the option name next to its ids.
                state.categorizations.add(row("id", "program_id", program["programID"], "category_id", category["id"], "option_id", o["id"], "option_name", o["name"]))
            }
        }
    }

    /**
     * Returns the onboarding step now shown inside OnboardingFragment's own container. It returns
     * null until both fragments exist and the step has a view, which is why callers poll it with
     * awaitMain.
     */
    private fun page(home: HomeScreenActivity): Fragment? =
        (home.supportFragmentManager.findFragmentById(R.id.fragment_container) as? OnboardingFragment)
            ?.childFragmentManager?.findFragmentById(R.id.onboardingContainer)?.takeIf { it.view != null }

    /** Answers the question on screen with its option [index] and goes on. */
    private fun answer(home: HomeScreenActivity, category: String, index: Int) {
        // Waits for the title to name this category, because the previous Next swaps the step
        // asynchronously and acting earlier would answer the old question.
        awaitMain { page(home)?.requireView()?.findViewById<TextView>(R.id.tvCategory)?.text == category }
        val view = page(home)!!.requireView()
        // RadioGroup.check takes a view id, so the option index is passed here as that id.
        view.findViewById<RadioGroup>(R.id.radioGroup).check(index)
        view.findViewById<View>(R.id.btnNext).performClick()
    }

    /**
     * Waits until answering has moved onboarding to its result step, then returns that step's
     * view; its title is set later, once the match is resolved.
     */
    private fun result(home: HomeScreenActivity): View {
        awaitMain { page(home) is OnboardingResultFragment }
        return page(home)!!.requireView()
    }

    private fun title(view: View) = view.findViewById<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun oneMatchIsAssignedAndCanBeCancelledForTheListAndNextNeedsAnOption() {
        val home = TestBackend.openHome(client)
        awaitMain { page(home) is PickCategoryOptionFragment }
        // Pressing Next with nothing checked must raise the toast and leave the first question on
        // screen.
        page(home)!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        assertEquals("Please select an option.", ShadowToast.getTextOfLatestToast())
        assertTrue(page(home) is PickCategoryOptionFragment)

        // Index 1 of each question picks Gain muscle and then Expert, which only Strength carries.
        answer(home, "Goal", 1)
        answer(home, "Level", 1)
        val view = result(home)
        awaitMain { title(view) == home.getString(R.string.program_auto_assigned) }
        assertEquals("Strength", view.findViewById<TextView>(R.id.programRowToolbar).text.toString())
        // The answers are stored as the picked option ids in question order, and showing
        // onboarding is switched off.
        assertEquals(listOf(gain["id"], expert["id"]), state.onboardingAnswers)
        assertEquals(0, TestBackend.backend.help.state(client).showOnboarding)
        assertEquals(1, state.assignments.size)

        // Cancelling the automatic assignment removes it and falls back to listing the one matched
        // program for a manual choice.
        view.findViewById<View>(R.id.btnCancel).performClick()
        awaitMain { title(view) == home.getString(R.string.program_please_choose_from_following) }
        assertTrue(state.assignments.isEmpty())
        assertEquals(1, rows(view.findViewById(R.id.recyclerPrograms)).size)
    }

    @Test
    fun severalMatchesAreListedAndOneIsEnrolledFromADate() {
        val home = TestBackend.openHome(client)
        // Lose weight and Beginner match Run and Walk, which are listed in the order they were
        // stored.
        answer(home, "Goal", 0)
        answer(home, "Level", 0)
        val view = result(home)
        awaitMain { title(view) == home.getString(R.string.program_please_choose_from_following) }
        val programs = rows(view.findViewById<RecyclerView>(R.id.recyclerPrograms))
        assertEquals(listOf("Run", "Walk"), programs.map { it.findViewById<TextView>(R.id.programRowToolbar).text.toString() })

        // Enrolls in Walk, the second listed program, by accepting the date picker as opened; the
        // stored assignment must carry Walk's id and today's date.
        programs[1].findViewById<View>(R.id.btnAdd).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { title(view) == home.getString(R.string.programs_all_set) }
        assertEquals(listOf(state.programs[2]["programID"] to LocalDate.now().toString()),
            state.assignments.map { it["program_id"] to it["start_date"] })
    }

    @Test
    fun noMatchSaysSo() {
        val home = TestBackend.openHome(client)
        // Lose weight with Expert matches no program.
        answer(home, "Goal", 0)
        answer(home, "Level", 1)
        val view = result(home)
        awaitMain { title(view) == home.getString(R.string.programs_no_matches) }
    }
}
