/*
 * Robolectric tests drive a client's home screen and a trainer's class and compliance screens
 * against the in-process TestBackend. Each test seeds backend state for a new account, opens the
 * home, and then polls with awaitMain until the dashboard's lists have filled. Only then does it
 * tap rows, radio buttons or dialog buttons. Assertions read both the views and the backend state
 * the taps changed, so an action's effect is checked where the server stored it as well as on
 * screen. The dashboard helper must run after any extra seeding, because it opens the home and
 * triggers the first load.
 */
package com.evberio.fitsw.fragment.dashboard

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.events.task.TaskDetailsActivity
import com.evberio.fitsw.activity.events.workout.WorkoutDetailsActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.fragment.app.ClientProgressFragment
import com.evberio.fitsw.fragment.app.ClientWearableHealthFragment
import com.evberio.fitsw.fragment.messages.MessagesFragmentHolder
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.app.ClientDashboardViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * JUnit builds a new instance for every test method, so every test gets its own account and none
 * sees events, health series or achievements seeded by another.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    private val account = TestBackend.newAccount("client")
    /**
     * Declared with a getter, so every read asks the backend again for this account's dashboard
     * state instead of keeping the object found at construction.
     */
    private val state get() = TestBackend.backend.dashboard.state(account)
    /**
     * Read once per instance, so the seeded events, the expected detail text and the picked
     * compliance range all count from the same day.
     */
    private val today = LocalDate.now()

    /** A client's home: the dashboard is its first screen; today's workout and task, and one of ten days ago (completed). */
    private fun dashboard(): Pair<HomeScreenActivity, DashboardFragment> {
        // "0" is the completion value of both of today's events, which the first test sees change
        // to "2" after Not met and to "1" after Complete.
        TestBackend.backend.dashboard.addEvent(account, "workout", today, "Legs", "0")
        TestBackend.backend.dashboard.addEvent(account, "task", today, "Walk", "0")
        // The older workout is seeded already complete ("1"); it is not counted among the list's
        // rows and only shows up when a compliance range reaches back ten days.
        TestBackend.backend.dashboard.addEvent(account, "workout", today.minusDays(10), "Arms", "1")
        val home = TestBackend.openHome(account)
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as DashboardFragment
        // Two rows means today's workout and task have both been bound; the row indexes used by
        // the tests follow the seeding order, with the workout at 0 and the task at 1.
        awaitMain { fragment.binding.eventRecycler.childCount == 2 }
        return home to fragment
    }

    /**
     * Finds a child of this row by id and taps it, for buttons inside a list item rather than the
     * item itself.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * The fragment now in the home's container, used to check that a tap replaced the dashboard
     * with another screen.
     */
    private fun current(home: HomeScreenActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun todaysEventsAreListedAndAClientsCompletionIsSentWithItsSnackbarAndOneHighFive() {
        val (home, fragment) = dashboard()
        val rows = fragment.binding.eventRecycler
        assertNotNull(rows.getChildAt(0).withText("Workout: Legs"))
        // Not met on the workout row: the backend value becomes "2" and the snackbar uses the
        // workout-specific not-met text.
        rows.getChildAt(0).click(R.id.btnNotMet)
        awaitMain { snackbarText(home) == home.getString(R.string.notmet_workout) }
        assertEquals("2", state.events[0]["complete"])
        // A not-met result shows no celebration dialog; the gif dialog is asserted only after a
        // completion.
        assertNull(fragment.childFragmentManager.findFragmentByTag("gif_dialog_fragment"))
        // Completing the task row sets its value to "1" and adds the fragment tagged
        // gif_dialog_fragment, the single high five the test name counts.
        rows.getChildAt(1).click(R.id.btnComplete)
        awaitMain { snackbarText(home) == home.getString(R.string.complete_task) }
        assertEquals("1", state.events[1]["complete"])
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("gif_dialog_fragment"))
        // Polled because the row is redrawn with the complete label only after the update has come
        // back.
        awaitMain { rows.getChildAt(1).withText(home.getString(R.string.complete)) != null }
    }

    @Test
    fun tappingAnEventOpensItsDetailsWhichCompleteIt() {
        val (home, fragment) = dashboard()
        // Tapping the task row itself, not one of its buttons, starts the details screen;
        // ShadowActivity records the intent instead of launching it.
        fragment.binding.eventRecycler.getChildAt(1).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(TaskDetailsActivity::class.java.name, intent.component!!.className)
        // The recorded intent is replayed into a real TaskDetailsActivity; setup() takes it
        // through create, start and resume so its views are filled.
        val details = Robolectric.buildActivity(TaskDetailsActivity::class.java, intent).setup().get()
        // LocalDate prints as ISO yyyy-MM-dd, so the text starts with, for example, "Task on
        // 2024-03-08" followed by a newline and the title.
        assertTrue(details.findViewById<android.widget.TextView>(R.id.tvEventDetails).text.startsWith("Task on $today\nWalk"))
        details.findViewById<View>(R.id.btnCompleteEvent).performClick()
        awaitMain { details.isFinishing }
        // Completing from the details screen finishes it with RESULT_OK, and the backend value of
        // the task turns to "1" as it does from the list button.
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        assertEquals("1", state.events[1]["complete"])
        fragment.binding.eventRecycler.getChildAt(0).performClick()
        // The workout row opens WorkoutDetailsActivity instead, so the event's type chooses which
        // details screen is started.
        assertEquals(WorkoutDetailsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun complianceIsShownForTheWeekAndForACustomRange() {
        val (home, fragment) = dashboard()
        val pies = fragment.binding.graphFlex
        // The default range gives one pie per event type present, here Workout and Task, each in a
        // child container of graphFlex.
        awaitMain { pies.childCount == 2 }
        assertNotNull(pies.withText("Workout"))
        assertNotNull(pies.withText("Task"))
        fragment.binding.radioGroupCompliance.check(R.id.monthly)
        // The monthly range still shows two pies; the event count is checked to make sure
        // switching ranges adds or removes nothing on the backend.
        awaitMain { pies.childCount == 2 && state.events.size == 3 }
        fragment.binding.radioGroupCompliance.check(R.id.custom)
        // Only the custom choice reveals the start and end date fields and the apply button.
        assertEquals(View.VISIBLE, fragment.binding.customTimeFrameLL.visibility)
        fragment.binding.etStartCompliance.performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // A range from 12 to 8 days ago contains only the workout seeded ten days back, which is
        // complete, so a single Workout pie at 100% is expected.
        val start = today.minusDays(12)
        // DatePicker months are zero-based, hence monthValue minus one; for March, monthValue 3 is
        // passed as 2.
        picker.updateDate(start.year, start.monthValue - 1, start.dayOfMonth)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the positive button has written the chosen start date into the field before
        // the end picker is opened, so getLatestDialog returns the end picker.
        awaitMain { fragment.binding.etStartCompliance.text.isNotEmpty() }
        fragment.binding.etEndCompliance.performClick()
        val end = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog)
        end.updateDate(today.minusDays(8).year, today.minusDays(8).monthValue - 1, today.minusDays(8).dayOfMonth)
        end.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work queued on the main looper by the end picker's callback before the apply
        // button reads both fields.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        fragment.binding.btnApplyComplianceDates.performClick()
        awaitMain { pies.childCount == 1 }
        // Each pie sits as the first child of its own container, so the chart is one level below
        // graphFlex's child.
        val chart = (pies.getChildAt(0) as ViewGroup).getChildAt(0) as com.github.mikephil.charting.charts.PieChart
        assertEquals(listOf("100%"), chart.valueTexts)
        assertNotNull(pies.withText("Workout"))
    }

    @Test
    fun progressGraphsAndTheLatestPictureOpenTheClientsProgressAndPictures() {
        val progress = TestBackend.backend.progress.state(account)
        // Two metrics with two dated values each give two progress graphs; the stats refer to a
        // metric by its id written as a string.
        for ((id, name) in listOf(1 to "Weight", 2 to "Squat")) {
            progress.metrics += mutableMapOf<String, Any>("metric_id" to id, "assessment_name" to name)
            progress.stats += mapOf("metricId" to "$id", "date" to "2024-03-01", "value" to "80")
            progress.stats += mapOf("metricId" to "$id", "date" to "2024-03-08", "value" to "78")
        }
        // One picture adds a third row after the graphs, labelled with its date.
        progress.pictures += mutableMapOf("pictureID" to "9", "url" to "", "shortDate" to "2024-03-08", "clientId" to account.userIdNumber)
        val (home, fragment) = dashboard()
        val graphs = fragment.binding.progressRecycler
        // The pictures row shows "2024-03-08" formatted as "Mar 8, 2024", and it is the last row
        // after the two graphs.
        awaitMain { graphs.childCount == 3 && graphs.getChildAt(2).withText("Mar 8, 2024") != null }
        assertNotNull(graphs.getChildAt(1).withText("Squat"))
        // One graph fewer on the next load: the pictures row moves up.
        progress.metrics.removeAt(0)
        progress.stats.removeIf { it["metricId"] == "1" }
        // onStart is called directly to make the dashboard load again without a lifecycle change;
        // the row checks that follow depend on that reload.
        fragment.onStart()
        awaitMain { graphs.childCount == 2 && graphs.getChildAt(1).withText("Mar 8, 2024") != null }
        // Tapping the top area of the only remaining graph, Squat, replaces the dashboard with the
        // client's progress screen.
        graphs.getChildAt(0).click(R.id.topCL)
        awaitMain { current(home) is ClientProgressFragment }
        // The chosen graph reaches the progress screen as the graphName argument.
        assertEquals("Squat", current(home)!!.requireArguments().getString("graphName"))
    }

    @Test
    fun wearableHealthGraphsOpenTheClientsWearableHealth() {
        // Health series are held in the dashboard state, each with a name and a list of value and
        // date pairs; two series give two rows.
        state.health += mapOf("name" to "Resting heart rate", "healthData" to listOf(mapOf("value" to "60", "date" to "2024-03-01"), mapOf("value" to "58", "date" to "2024-03-02")))
        state.health += mapOf("name" to "Sleep", "healthData" to listOf(mapOf("value" to "7.5", "date" to "2024-03-01")))
        val (home, fragment) = dashboard()
        val rows = fragment.binding.healthDataRecycler
        awaitMain { rows.childCount == 2 }
        // One series fewer on the next load.
        state.health.removeAt(0)
        fragment.onStart()
        awaitMain { rows.childCount == 1 && rows.getChildAt(0).withText("Sleep") != null }
        rows.getChildAt(0).click(R.id.topCL)
        awaitMain { current(home) is ClientWearableHealthFragment }
        // The wearable health screen gets the tapped series' name as graphName, as the progress
        // screen does for metrics.
        assertEquals("Sleep", current(home)!!.requireArguments().getString("graphName"))
    }

    @Test
    fun anAchievementIsSharedAndTheMessagesShortcutClearsItsBadge() {
        // Two achievements give two rows in the horizontal achievements list.
        TestBackend.backend.progress.state(account).achievements += listOf(mutableMapOf<String, Any>("title" to "First week"), mutableMapOf<String, Any>("title" to "Ten workouts"))
        // Three unread messages are set on the account so the dashboard's badge has a count to
        // show.
        account.newMessages = 3
        val (home, fragment) = dashboard()
        // The trainer picture LiveData is captured while the dashboard is showing, so that after
        // navigating away the test can check the dashboard stopped observing it.
        val trainerPic = ViewModelProvider(fragment)[ClientDashboardViewModel::class.java].trainerPic!!
        val row = fragment.binding.achievementsRecycler
        awaitMain { row.childCount == 2 }
        // Tapping the second achievement's content opens a share dialog as a child of the
        // dashboard fragment.
        row.getChildAt(1).click(R.id.contentCL)
        awaitMain { fragment.childFragmentManager.findFragmentByTag("share_dialog") != null }
        // onStart refreshes the badge from the account's unread count, which becomes visible with
        // the text "3".
        fragment.onStart()
        assertEquals(View.VISIBLE, fragment.binding.tvNewMessageBadge.visibility)
        assertEquals("3", fragment.binding.tvNewMessageBadge.text.toString())
        fragment.binding.ivTrainerChat.performClick()
        awaitMain { current(home) is MessagesFragmentHolder }
        // Opening messages from the trainer chat icon resets the stored unread count to zero.
        assertEquals(0, PrefManager.getInstance(home).newMessages)
        assertFalse(trainerPic.hasActiveObservers()) // the dashboard left behind no longer observes its trainer's picture
    }

    @Test
    fun signingInToGoogleShowsTheStepCard() {
        val (home, fragment) = dashboard()
        // The step summary card stays hidden until a Google account is signed in.
        assertEquals(View.GONE, fragment.binding.stepSummaryLayout.stepSummaryLayout.visibility)
        fragment.binding.btnGoogleSignIn.performClick()
        // The sign-in button starts Google's sign-in activity for a result; Robolectric records
        // that request instead of running it.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.intent.action)
        // Delivers an OK result with a display name and a server auth code to the home, as Google
        // sign-in would return it.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("displayName", "Sam").putExtra("serverAuthCode", "code"))
        awaitMain { fragment.binding.stepSummaryLayout.stepSummaryLayout.visibility == View.VISIBLE }
        // After a successful sign-in, the card is shown and the sign-in button is hidden.
        assertEquals(View.GONE, fragment.binding.btnGoogleSignIn.visibility)
    }
}

/**
 * Tests the class schedule as a client sees it, and the compliance dialog that summarizes one
 * client's events by type.
 */
@RunWith(RobolectricTestRunner::class)
class ClassScheduleTest {

    private val account = TestBackend.newAccount("client")

    @Test
    fun theDaysClassesAreListedAndOneIsBookedThenUnbooked() {
        val classes = TestBackend.backend.dashboard.state(account).classes
        // Class dates are stored as MM-dd-yyyy strings, so today's date is formatted the same way
        // to make the first two classes fall on the day shown.
        val day = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy"))
        classes += mapOf("scheduleId" to 1, "date" to day, "title" to "Yoga", "startTime" to "9:00 AM", "endTime" to "10:00 AM", "duration" to 60, "capacity" to 5, "categoryId" to 1)
        classes += mapOf("scheduleId" to 2, "date" to day, "title" to "Spin", "startTime" to "6:00 PM", "endTime" to "7:00 PM", "capacity" to 1, "categoryId" to 1)
        // A class from 2000 does not fall on the day shown, so the list holds two rows, Yoga and
        // Spin.
        classes += mapOf("scheduleId" to 3, "date" to "01-01-2000", "title" to "Old", "capacity" to 1, "categoryId" to 1)
        val home = TestBackend.openHome(account)
        home.replaceFragment(com.evberio.fitsw.fragment.app.MaxScheduleFragment.newInstance(PrefManager.getInstance(home).user), "Schedule")
        val list = { home.findViewById<RecyclerView>(R.id.scheduleRecycler) }
        awaitMain { list()?.childCount == 2 }
        // Yoga carries a 60-minute duration, which is shown as "60 Minutes"; Spin has no
        // instructor field and shows "No Instructor Yet".
        assertNotNull(list().getChildAt(0).withText("60 Minutes"))
        assertNotNull(list().getChildAt(1).withText("No Instructor Yet"))
        // Booking asks for confirmation in an AlertDialog, whose positive button sends the
        // booking.
        list().getChildAt(1).withText("Book")!!.performClick()
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { list().getChildAt(1).withText("Unbook") != null }
        // The backend records the booked class by its scheduleId, so Spin's id 2 is the single
        // value.
        assertEquals(listOf(2), TestBackend.backend.dashboard.state(account).bookings.values.toList())
        // Spin has capacity 1, so the client's own booking fills it and the row reads "Class Full"
        // while still offering Unbook.
        assertNotNull(list().getChildAt(1).withText("Class Full"))
        list().getChildAt(1).withText("Unbook")!!.performClick()
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { list().getChildAt(1).withText("Book") != null }
        // Unbooking, again confirmed in a dialog, clears the backend's bookings and turns the
        // button back to Book.
        assertTrue(TestBackend.backend.dashboard.state(account).bookings.isEmpty())
    }

    @Test
    fun theComplianceDialogShowsAPiePerTypeAndReportsATap() {
        // Compliance counts per type: task is all zeros and gets no pie, so only workout and
        // nutrition are drawn, in that order.
        val client = com.google.gson.Gson().fromJson("""{"user_name":"Ann","compliance":{"workout":{"open":1,"genericComplete":3,"genericNotMet":0},
            "task":{"open":0,"genericComplete":0,"genericNotMet":0},"nutrition":{"open":2,"genericComplete":0,"genericNotMet":2}}}""",
            com.evberio.fitsw.model.revamped.user.ExternalUser::class.java)
        val home = TestBackend.openHome(account)
        val dialog = com.evberio.fitsw.fragment.events.ClientComplianceDialogFragment.newInstance(client)
        val tapped = ArrayList<String>()
        dialog.registerObserver(object : com.evberio.fitsw.fragment.events.ClientComplianceDialogFragment.Listener {
            // Records the tapped type and client name joined, so one list entry checks both
            // arguments of the callback.
            override fun onChartsClicked(eventType: String, client: com.evberio.fitsw.model.revamped.user.ExternalUser?) { tapped += eventType + client?.user_name }
        })
        dialog.show(home.supportFragmentManager, "compliance")
        // The dialog's view exists only after the fragment transaction has run on the main looper.
        awaitMain { dialog.view != null }
        val pies = dialog.requireView().findViewById<ViewGroup>(R.id.graphFlex)
        assertEquals(2, pies.childCount)
        assertNotNull(dialog.requireView().withText("Compliance for Ann"))
        val chart = (pies.getChildAt(1) as ViewGroup).getChildAt(0) as com.github.mikephil.charting.charts.PieChart
        // Nutrition has 2 open, 0 complete and 2 not met, giving two non-empty slices of 2 each
        // out of 4, shown as "50% (2)".
        assertEquals(listOf("50% (2)", "50% (2)"), chart.valueTexts)
        // Tapping the second pie reports "nutrition" for Ann through the registered listener.
        chart.performClick()
        assertEquals(listOf("nutritionAnn"), tapped)
    }
}
