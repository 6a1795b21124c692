/*
 * Runs the client calendar as a trainer sees it: the home screen opens CalendarTabFragmentHolder
 * for a client, whose events live in the test backend's dashboard state. calendar opens the holder
 * and waits for the recycler to report 26 items. row polls until some view shows the given text
 * and returns that view's parent. Tests add events straight to the backend and act through clicks,
 * dialogs and the holder's event fragment. They then wait for the client's backend events to
 * change. Paid status is read from the backend's calendar state, which the last test changes to
 * unlock adding events.
 */
package com.evberio.fitsw.fragment.calendar

import android.app.AlertDialog
import android.view.View
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.events.workout.AddEditWorkoutActivity
import com.evberio.fitsw.activity.events.workout.WorkoutDetailsActivity
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.activity.upgrade.UpgradeActivity
import com.evberio.fitsw.utils.PrefManager
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CalendarTest {
    /**
     * JUnit makes a new instance for each test, so each test gets fresh trainer and client
     * accounts.
     */
    private val trainer = TestBackend.newAccount("trainer")
    private val client = TestBackend.newAccount("client")
    /**
     * A getter, so each read returns the client's current event list from the backend.
     */
    private val events get() = TestBackend.backend.dashboard.state(client).events
    /**
     * Today's date in the default zone, used to add events and to check the ISO date strings
     * stored by moves and notes.
     */
    private val today = LocalDate.now()

    /** The trainer's home showing the client's calendar, as the drawer opens it. */
    private fun calendar(): Pair<HomeScreenActivity, RecyclerView> {
        val home = TestBackend.openHome(trainer)
        home.replaceFragment(CalendarTabFragmentHolder.newInstance(PrefManager.getInstance(home).user, client.userIdNumber, "Ann"), "Calendar")
        // 26 items is the count this test treats as a loaded calendar; the back-navigation test
        // waits for the same count.
        awaitMain { home.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount == 26 }
        return home to home.findViewById(R.id.recycler)
    }

    private fun RecyclerView.row(text: String): View {
        var row: View? = null
        // The row is the parent of the view with the text; polling is needed because events can
        // arrive after the recycler first lays out.
        awaitMain { row = withText(text)?.parent as View?; row != null }
        return row!!
    }

    @Test
    fun showsTheClientsEventsByDayAndOpensMovesCompletesAndDeletesThem() {
        val workout = TestBackend.backend.dashboard.addEvent(client, "workout", today, "Leg day", "0")
        TestBackend.backend.dashboard.addEvent(client, "task", today, "Walk", "0")
        TestBackend.backend.dashboard.addEvent(client, "task", today.plusDays(2), "Stretch", "0")
        // An event on the trainer's own account, which must not appear in the client's calendar.
        TestBackend.backend.dashboard.addEvent(trainer, "task", today, "Trainer's own", "0")
        val (home, recycler) = calendar()
        assertEquals("Ann", home.findViewById<TextView>(R.id.tvClientName).text.toString())
        recycler.row("task: Stretch")
        assertEquals(null, recycler.withText("task: Trainer's own"))

        recycler.row("workout: Leg day").performClick()
        // Tapping a workout starts its details screen; that intent is then used to build the
        // activity that completes it.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(WorkoutDetailsActivity::class.java.name, opened.component?.className)
        // The trainer completes the client's workout from its details.
        Robolectric.buildActivity(WorkoutDetailsActivity::class.java, opened).setup().get().findViewById<View>(R.id.btnCompleteEvent).performClick()
        // Completion reaches the backend, which stores complete as the string "1".
        awaitMain { events.first { it["event_id"] == workout }["complete"] == "1" }

        val fragment = (home.supportFragmentManager.findFragmentById(R.id.fragment_container) as CalendarTabFragmentHolder).childFragmentManager.fragments.filterIsInstance<EventCalendarFragment>().single()
        // The adapter item at index 15 holds today's events, including Leg day; the move below
        // uses that same model object.
        val event = recycler.adapter.let { (it as com.evberio.fitsw.adapter.EventCalendarAdapter).getEventAt(15)!!.events!!.first { e -> e.note == "Leg day" } }
        // Calls the move callback directly with ISO dates, from today to tomorrow, and expects the
        // backend date to follow.
        fragment.onEventMoved(event, today.toString(), today.plusDays(1).toString())
        awaitMain { events.first { it["event_id"] == workout }["date"] == today.plusDays(1).toString() }

        // The complete label on a task row completes the task without opening its details.
        recycler.row("task: Walk").findViewById<TextView>(R.id.tvComplete).performClick()
        awaitMain { events.first { it["note"] == "Walk" }["complete"] == "1" }

        // The select label starts selection, so the taps below select rows instead of opening
        // them; the delete icon removes every selected row once the confirmation's positive button
        // is pressed.
        home.findViewById<View>(R.id.tvSelectLabel).performClick()
        recycler.row("task: Walk").performClick()
        recycler.row("task: Stretch").performClick()
        home.findViewById<View>(R.id.ivDeleteMultiple).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Only the moved, completed workout is left.
        awaitMain { events.map { it["note"] } == listOf("Leg day") }

        // The second pager page holds a spinner and a list; choosing the spinner's second entry
        // must leave a single list item.
        home.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        awaitMain { home.findViewById<Spinner>(R.id.spEventType) != null }
        home.findViewById<Spinner>(R.id.spEventType).setSelection(1)
        awaitMain { home.findViewById<ListView>(android.R.id.list)?.count == 1 }
    }

    @Test
    fun addsEditsAndDeletesAClientNote() {
        val (home, recycler) = calendar()
        // The add button opens a choice dialog whose item 4 leads to the note dialog.
        home.findViewById<View>(R.id.fab).performClick()
        val choice = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(choice).clickOnItem(4)
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for a new dialog to replace the choice dialog before using it.
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() !== choice }
        val noteDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        noteDialog.findViewById<TextInputLayout>(R.id.tilNote).editText!!.setText("Sleep more")
        noteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The new note is stored with type note and today's date.
        awaitMain { events.any { it["eventType"] == "note" && it["note"] == "Sleep more" && it["date"] == today.toString() } }

        // Tapping a note row opens an edit dialog instead of a details screen.
        recycler.row("note: Sleep more").performClick()
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() !== noteDialog }
        val edit = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        edit.findViewById<TextInputLayout>(R.id.tilNote).editText!!.setText("Sleep eight hours")
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for the renamed row as proof that the edit was saved.
        recycler.row("note: Sleep eight hours")

        home.findViewById<View>(R.id.tvSelectLabel).performClick()
        recycler.row("note: Sleep eight hours").performClick()
        home.findViewById<View>(R.id.ivDeleteMultiple).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deleting the only note leaves the client with no events.
        awaitMain { events.isEmpty() }
    }

    @Test
    fun theCalendarShownAgainByBackKeepsItsPagesInItsOwnManager() {
        val (home, _) = calendar()
        // Replacing the holder removes the recycler; back then restores the calendar.
        home.replaceFragment(Fragment(), "Other")
        awaitMain { home.findViewById<RecyclerView>(R.id.recycler) == null }
        home.onBackPressed()
        awaitMain { home.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount == 26 }
        // After returning, the calendar's page fragments must not be among the activity's own
        // fragments.
        assertEquals(emptyList<Fragment>(), home.supportFragmentManager.fragments.filter { it is EventCalendarFragment || it is EventListViewFragment })
    }

    @Test
    fun addingAnEventIsRefusedForAnUnpaidAccountWithTheUpgradeOffer() {
        val (home, _) = calendar()
        // Opens the add choice and confirms its default selection.
        fun add() {
            home.findViewById<View>(R.id.fab).performClick()
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        add()
        var upgrade: View? = null
        // For an unpaid trainer the refusal dialog carries an upgrade button, found by its text in
        // the latest dialog's window.
        awaitMain { upgrade = ShadowDialog.getLatestDialog()?.window?.decorView?.withText(home.getString(R.string.upgrade)); upgrade != null }
        upgrade!!.performClick()
        assertEquals(UpgradeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        // Marking the trainer's email as paid lets the same action open the workout editor.
        TestBackend.backend.calendar.paid += trainer.email
        add()
        // peek leaves the intent in place so the next line can take it.
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(AddEditWorkoutActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
