/*
 * Tests the workout details screen opened from a client's dashboard. The test seeds one event in
 * the stub backend with a routine and its exercise maps, signs in, clicks the dashboard's row and
 * keeps the started intent, so a test can open the details more than once. The tests type results
 * and use steppers, run the guided player, and upload a result video. Each one completes the
 * workout and reads back, through complete, what the backend stored in the event. Reopening with
 * the same intent checks that stored results are shown again.
 */
package com.evberio.fitsw.activity.events.workout

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.fragment.dashboard.DashboardFragment
import com.evberio.fitsw.fragment.messages.clickDialogItem
import com.evberio.fitsw.fragment.programs.rows
import com.evberio.fitsw.fragment.utility.VideoUploadFragment
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.model.revamped.Exercise.SetData
import com.evberio.fitsw.model.revamped.Exercise.SetValues
import com.evberio.fitsw.model.revamped.ExerciseGroup
import com.evberio.fitsw.model.revamped.ExercisePair
import com.evberio.fitsw.utils.IntegerEditText
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every set's row on the screen
class WorkoutDetailsActivityTest {
    /**
     * A new account for each test instance, and so for each test, so events from other tests never
     * mix in.
     */
    private val account = TestBackend.newAccount("client")
    /**
     * A getter, so each read takes the backend's current first event, including what the app has
     * written into it.
     */
    private val event get() = TestBackend.backend.dashboard.state(account).events[0]

    private fun sets(vararg values: SetValues) = values.map { SetData(it) }

    /** Today's workout as a trainer made it: squats, a heading, then a superset of rows and presses. */
    private fun todaysWorkout() {
        // The Gson round trip turns the model objects into plain maps and lists, the form in which
        // the event holds the data.
        TestBackend.backend.dashboard.addEvent(account, "workout", LocalDate.now(), "Legs", "0")
        event.putAll(Gson().fromJson<Map<String, Any>>(Gson().toJson(mapOf(
            "routine" to listOf(ExerciseGroup(ExerciseGroup.TypeEnum.REGULAR, 2, listOf(ExercisePair("squat"))),
                ExerciseGroup(ExerciseGroup.TypeEnum.HEADING, 1, listOf(ExercisePair("squat"))),
                ExerciseGroup(ExerciseGroup.TypeEnum.SUPERSET, 1, listOf(ExercisePair("row"), ExercisePair("press")))),
            "exerciseMap" to mapOf(
                "squat" to Exercise("Squat", "exercise", "3", "2", null, 0, sets(SetValues(reps = "10", weight = "50"), SetValues(reps = "10", weight = "55"))),
                "press" to Exercise("Press", "exercise", "00:02", "1", null, 1, sets(SetValues(reps = "12", weight = "20")))),
            "cardioMap" to mapOf("row" to Exercise("Row", "cardio", "00:04", "1", null, 1, sets(SetValues(distance = "5", resistance = "3", incline = "1")))))),
            object : TypeToken<Map<String, Any>>() {}.type))
    }

    /** The intent with which the client's dashboard opens today's workout, after signing in. */
    private fun openedFromTheDashboard(): Intent {
        // The event is seeded before sign-in so the dashboard lists it on its first load.
        todaysWorkout()
        val home = TestBackend.openHome(account)
        val dashboard = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as DashboardFragment
        awaitMain { dashboard.binding.eventRecycler.childCount == 1 }
        dashboard.binding.eventRecycler.getChildAt(0).performClick()
        // The intent is taken from the home screen rather than launched, so the details can be
        // built from it more than once.
        return shadowOf(home).nextStartedActivity
    }

    private fun details(intent: Intent): Pair<WorkoutDetailsActivity, RecyclerView> {
        val details = Robolectric.buildActivity(WorkoutDetailsActivity::class.java, intent).setup().get()
        val list = details.findViewById<RecyclerView>(R.id.rvExercises)
        // Four rows: two squat sets, one row set and one press set; the heading group adds no set
        // row.
        awaitMain { rows(list).size == 4 }
        return details to list
    }

    private fun inputs(list: RecyclerView, row: Int): List<EditText> {
        // Idles first so the nested set lists are laid out. A squat set gives two fields (reps and
        // weight); the row set gives three (distance, resistance and incline).
        shadowOf(Looper.getMainLooper()).idle()
        return rows(rows(list)[row].findViewById(R.id.rvSetInputs)).map { it.findViewById(R.id.etText) }
    }

    private fun steppers(list: RecyclerView, row: Int): List<IntegerEditText> {
        shadowOf(Looper.getMainLooper()).idle()
        // mapNotNull, since only some set inputs contain a stepper.
        return rows(rows(list)[row].findViewById(R.id.rvSetInputs)).mapNotNull { it.findViewById(R.id.ietField) }
    }

    /**
     * One line per row: the checkbox's text, whether it is checked, and the texts of its fields.
     */
    private fun shown(list: RecyclerView) = (0 until 4).map { row ->
        rows(list)[row].findViewById<CheckBox>(R.id.cbSetComplete).let { "${it.text} ${it.isChecked}" } + " " + inputs(list, row).map { it.text.toString() }
    }

    private fun type(field: EditText, text: String) {
        // Focuses the field before setting its text, as typing into it would.
        field.requestFocus()
        field.setText(text)
    }

    /** Completes the workout from its details and gives the exercises the backend stored with it. */
    private fun complete(details: WorkoutDetailsActivity): Map<String, Exercise> {
        details.findViewById<View>(R.id.btnCompleteEvent).performClick()
        // The button finishes the screen only after the backend has answered.
        awaitMain { details.isFinishing }
        assertEquals("1", event["complete"])
        // The stored exercise map is read from the event as a JsonElement and parsed back into
        // exercises.
        return Gson().fromJson(event["exerciseMap"] as JsonElement, object : TypeToken<Map<String, Exercise>>() {}.type)
    }

    @Test
    fun theExercisesSetsAreListedAndTheResultsTypedAreSentWithTheCompletionAndShownOnReopening() {
        val intent = openedFromTheDashboard()
        val (details, list) = details(intent)
        assertTrue(details.findViewById<TextView>(R.id.tvEventDetails).text.contains("Legs"))
        assertEquals(listOf("Squat: set 1 false [, ]", "Squat: set 2 false [, ]", "Row: set 1 false [, , ]", "Press: set 1 false [, ]"), shown(list))

        val first = inputs(list, 0)
        type(first[0], "11") // every set assigns 10 reps: the first set's result goes to both
        type(first[1], "52") // the sets assign different weights: the first set's only
        assertEquals("11", inputs(list, 1)[0].text.toString())
        type(inputs(list, 1)[1], "57") // a later set never fills the others
        type(inputs(list, 2)[0], "4.5")
        val stored = complete(details)
        // The first set's 11 went to both squat sets, while each set kept its own weight.
        assertEquals(listOf(SetValues(reps = "11", weight = "52"), SetValues(reps = "11", weight = "57")), stored["squat"]!!.set_data.map { it.result })

        val (_, again) = details(intent)
        // Reopening shows the stored results: both squats filled and the row's distance 4.5.
        assertEquals(listOf("Squat: set 1 false [11, 52]", "Squat: set 2 false [11, 57]", "Row: set 1 false [4.5, , ]", "Press: set 1 false [, ]"), shown(again))
    }

    @Test
    fun aRepRangeIsPickedOnTheStepperRowsWhichShowTheResults() {
        val intent = openedFromTheDashboard()
        @Suppress("UNCHECKED_CAST") // the squats become 10 to 12 reps
        (((event["exerciseMap"] as Map<*, *>)["squat"] as Map<*, *>)["set_data"] as List<Map<*, *>>).forEach { (it["assigned"] as MutableMap<String, Any>)["repsUpperLimit"] = "12" }
        val (details, list) = details(intent)
        val steppers = steppers(list, 0)
        // A range shows as two steppers, the lower limit 10 and the upper 12.
        assertEquals(listOf("10", "12"), steppers.map { it.etInteger.text.toString() })
        steppers[0].ibIncrement.performClick() // both sets assign 10 reps: both get 11
        assertEquals(listOf("11", "11"), complete(details)["squat"]!!.set_data.map { it.result.reps })
        val (_, again) = details(intent)
        // Reopened, each squat set shows its result 11 on the lower stepper and keeps the upper
        // limit 12.
        assertEquals(listOf("11", "12", "11", "12"), (0..1).flatMap { steppers(again, it) }.map { it.etInteger.text.toString() })
    }

    @Test
    fun theGuidedPlayerPlaysTheWorkoutInTheDetailsWhichShowEachSetFilledAndCompleteAfter() {
        val (details, list) = details(openedFromTheDashboard())
        // Starts the guided player over the details.
        details.findViewById<View>(R.id.btnStartWorkout).performClick()
        // A linked set keeps the first-seen order and collapses the repeated texts of the many
        // seconds one set takes.
        val played = linkedSetOf<String>()
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        fun icon() = (details.findViewById<TextView>(R.id.tvBtnPause).compoundDrawables[0] as android.graphics.drawable.BitmapDrawable).bitmap
        // 45 steps of one second each on the main looper, enough for all four sets in the test's
        // data.
        repeat(45) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            played += "${text(R.id.exerciseTitle)} ${text(R.id.tvSet)} ${text(R.id.tvRepsLabel)} ${text(R.id.tvRepsValue)}/${text(R.id.tvWeightValue)}"
            if (it == 10) { // paused, the clock stands still until played again
                details.findViewById<View>(R.id.btnPause).performClick()
                val timer = text(R.id.tvTimer)
                val playIcon = icon()
                // Twenty seconds pass while paused, and the timer text must not change.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
                assertEquals(timer, text(R.id.tvTimer))
                details.findViewById<View>(R.id.btnPause).performClick()
                assertFalse(icon().sameAs(playIcon)) // play and pause show images of their own
            }
        }
        // Each set is played once in routine order; the row set shows distance and resistance in
        // the reps and weight fields.
        assertEquals(listOf("Squat Set: 1 Reps 10/50", "Squat Set: 2 Reps 10/55", "Row Set: 1 Distance 5/3", "Press Set: 1 Reps 12/20"), played.toList())
        // When the player ends, its content is hidden.
        assertEquals(View.GONE, details.findViewById<View>(R.id.workoutContent).visibility)

        details.findViewById<View>(R.id.ivBackArrow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Back on the list, every set is checked and filled with its assigned values.
        assertEquals(listOf("Squat: set 1 true [10, 50]", "Squat: set 2 true [10, 55]", "Row: set 1 true [5, 3, 1]", "Press: set 1 true [12, 20]"), shown(list))
        assertEquals(listOf(true, true), complete(details)["squat"]!!.set_data.map { it.complete })
    }

    @Test
    fun aSetsResultVideoIsUploadedIntoThatSetAndSentWithTheResultsButNotOneTooLong() {
        val (details, list) = details(openedFromTheDashboard())
        val uploads = TestBackend.backend.uploads.state(account).uploads
        // Row 1 is the second squat set, and the upload screen preselects that set in its spinner.
        rows(list)[1].findViewById<View>(R.id.btnResultVideo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = details.supportFragmentManager.findFragmentById(R.id.workoutFragmentContainer) as VideoUploadFragment
        assertEquals(1, screen.requireView().findViewById<Spinner>(R.id.spSets).selectedItemPosition)

        fun pick(seconds: Int) {
            // Creates a 300 KiB clip and registers its duration with the shadow retriever, so the
            // app reads the given number of seconds.
            val clip = File.createTempFile("clip", ".mp4", details.cacheDir).apply { writeBytes(ByteArray(300 * 1024)) }
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(details, Uri.fromFile(clip)), MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
            screen.requireView().findViewById<View>(R.id.btnAddVideo).performClick()
            clickDialogItem("Gallery")
            // Answers the gallery picker's request with the clip's URI, then saves.
            shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
            screen.requireView().findViewById<View>(R.id.btnSave).performClick()
        }
        // A picker answering without a video picks nothing.
        screen.requireView().findViewById<View>(R.id.btnAddVideo).performClick()
        clickDialogItem("Gallery")
        shadowOf(details).receiveResult(shadowOf(details).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        screen.requireView().findViewById<View>(R.id.btnSave).performClick()
        // A 90-second clip is refused with the duration dialog and nothing is uploaded; the
        // 40-second clip below is uploaded and the upload screen is popped.
        pick(90)
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.withText(details.getString(R.string.video_duration_exceeded)) != null)
        assertTrue(uploads.isEmpty())
        pick(40)
        awaitMain { details.supportFragmentManager.backStackEntryCount == 0 && uploads.size == 1 }

        val stored = complete(details)["squat"]!!.set_data
        // The first squat set has no video; the second set's URL ends with the uploaded file's
        // name.
        assertEquals(listOf(null, uploads[0].path.substringAfterLast('/')), stored.map { it.resultVideoUrl?.substringAfterLast('/') })
    }
}
