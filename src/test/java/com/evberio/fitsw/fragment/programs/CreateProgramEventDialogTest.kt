/*
 * Exercises the dialog that links one of the trainer's own events to a program, reached from the
 * program library. open() follows the library's path: the program row's add button, then a list of
 * the trainer's two workouts, then the CreateProgramEventDialog for the second one. It returns the
 * dialog together with the view binding kept as its root view's tag. Each test sets the type or
 * repeat spinners through pick(), saves, waits for the dialog to leave, and compares the single
 * stored link field by field via link().
 */
package com.evberio.fitsw.fragment.programs

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.databinding.CreateProgramEventDialogLayoutBinding
import com.evberio.fitsw.shown
import com.evberio.fitsw.tapDrawer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.ProgramRoutes.row
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CreateProgramEventDialogTest {
    private val account = TestBackend.newAccount("trainer").apply { menu = null }
    private val state = TestBackend.backend.programs.state(account)
    private val program = row("programID", "programName", "Strength", "programLength", "28").also { state.programs.add(it) }
    /** The trainer's own events: two workouts. */
    private val arms = listOf("Legs", "Arms").map { TestBackend.backend.dashboard.addEvent(account, "workout", LocalDate.now(), it, "0") }[1]

    /** Opened the way the program library opens it: the program's add button, then the trainer's workout "Arms". */
    private fun open(): Pair<CreateProgramEventDialog, CreateProgramEventDialogLayoutBinding> {
        val library = TestBackend.openHome(account).tapDrawer(8, 9).shown as ProgramListV2Fragment
        val programs = library.requireView().findViewById<RecyclerView>(R.id.recycler)
        awaitMain { rows(programs).size == 1 }
        rows(programs)[0].findViewById<View>(R.id.btnAdd).performClick()
        // Two entries means both workouts have loaded into the picker, and picking index 1 chooses
        // Arms.
        awaitMain { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter?.count == 2 }
        pickInDialog(1)
        awaitMain { library.childFragmentManager.findFragmentByTag("program_event")?.view != null }
        val dialog = library.childFragmentManager.findFragmentByTag("program_event") as CreateProgramEventDialog
        // The binding is read from the root view's tag, so this cast only succeeds if the dialog
        // stored it there.
        return dialog to dialog.requireView().tag as CreateProgramEventDialogLayoutBinding
    }

    private fun pick(spinner: Spinner, position: Int) {
        spinner.setSelection(position)
        // Calls the listener directly after setSelection, so the dialog reacts at once instead of
        // waiting for the spinner to dispatch the change.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, position.toLong())
    }

    /**
     * single() fails unless exactly one link was stored; the six values come back in this fixed
     * order so each test can compare them in one line.
     */
    private fun link() = state.links.single().let { l -> listOf("event_type", "event_id", "start_day", "frequency", "interval", "end_day").map { l[it] } }

    @Test
    fun anEventThatDoesNotRepeatIsLinkedWithItsTypeShownAndEdited() {
        val (dialog, b) = open()
        // A workout event opens with its type shown as Workout and with the repeat fields hidden.
        awaitMain { b.textView10.text.toString() == "Workout" }
        assertEquals(View.GONE, b.dailyUnitTextLayout.visibility)
        assertEquals(View.GONE, b.button2.visibility)
        pick(b.eventTypeSpinner, 1)
        awaitMain { b.textView10.text.toString() == "Task" }
        // The label typed over the picked type is what gets saved, in lower case: Nutrition is
        // stored as nutrition, with start day 1 and no repeat fields.
        b.textView10.text = "Nutrition"
        b.addEventBtn.performClick()
        awaitMain { !dialog.isAdded }
        assertEquals(listOf("nutrition", arms, "1", null, null, null), link())
    }

    @Test
    fun aDailyRepeatTakesItsIntervalAndLastDay() {
        val (dialog, b) = open()
        // Repeat position 1 is daily: it shows the interval and last-day fields and hides the
        // weekday buttons.
        pick(b.eventRepeatSpinner, 1)
        awaitMain { b.dailyFrequencyTextLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.dailyUnitTextLayout.visibility)
        assertEquals(View.GONE, b.day3.visibility)
        // Interval 2 and last day 20 are stored as frequency daily, interval 2 and end day 20.
        b.dailyFrequencyTextLayout.editText!!.setText("2")
        b.dailyUnitTextLayout.editText!!.setText("20")
        b.addEventBtn.performClick()
        awaitMain { !dialog.isAdded }
        assertEquals(listOf("workout", arms, "1", "daily", "2", "20"), link())
    }

    @Test
    fun aWeeklyRepeatNeedsItsDaysAndTakesThePickedOnes() {
        val (dialog, b) = open()
        // Repeat position 2 is weekly: the weekday buttons appear and the interval field is
        // hidden.
        pick(b.eventRepeatSpinner, 2)
        awaitMain { b.button2.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.dailyFrequencyTextLayout.visibility)
        // Saving with no day picked keeps the dialog open and puts the pick-days error on the unit
        // field.
        b.addEventBtn.performClick()
        assertTrue(dialog.isAdded)
        assertEquals(dialog.getString(R.string.program_event_pick_days), b.dailyUnitTextLayout.error.toString())

        b.button2.performClick()
        // Two taps on day3 toggle it back off, so only button2 and day5 stay picked, which the
        // lite_blue background shows.
        b.day3.performClick()
        b.day3.performClick()
        b.day5.performClick()
        awaitMain { (b.day5.background as ColorDrawable).color == dialog.resources.getColor(R.color.lite_blue, null) }
        assertFalse((b.day3.background as ColorDrawable).color == dialog.resources.getColor(R.color.lite_blue, null))
        b.addEventBtn.performClick()
        awaitMain { !dialog.isAdded }
        // The picked days are stored as a comma list, here 1,5, with no end day.
        assertEquals(listOf("workout", arms, "1", "weekly", "1,5", null), link())
    }
}
