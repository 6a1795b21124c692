package com.evberio.fitsw.fragment

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.events.WorkoutDetailsExerciseAdapter
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.model.revamped.Exercise.SetData
import com.evberio.fitsw.model.revamped.Exercise.SetValues
import com.evberio.fitsw.model.revamped.ExerciseGroup
import com.evberio.fitsw.model.revamped.ExercisePair
import com.evberio.fitsw.model.revamped.Workout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The player's host until the workout details screen (its real host) comes: it keeps what the
 * player reports through the exercise list's listener.
 */
class PlayerHost : FragmentActivity(), WorkoutDetailsExerciseAdapter.ExerciseListClickListener {
    val autofilled = mutableListOf<Pair<String?, Int>>()
    val completed = mutableListOf<Pair<String?, Int>>()

    override fun onAutofillClicked(exercise: Exercise, setIndex: Int) {
        autofilled += exercise.name to setIndex
    }

    override fun onCompleteChecked(exercise: Exercise, setIndex: Int, checked: Boolean) {
        if (checked) completed += exercise.name to setIndex
    }
}

@RunWith(RobolectricTestRunner::class)
class GuidedWorkoutPlayerFragmentTest {
    private fun sets(vararg values: SetValues) = values.map { SetData(it, SetValues()) }

    private val workout = Workout(null, "2026-03-02",
        listOf(
            ExerciseGroup(ExerciseGroup.TypeEnum.REGULAR, 2, listOf(ExercisePair("squat"))),
            ExerciseGroup(ExerciseGroup.TypeEnum.HEADING, 1, listOf(ExercisePair("squat"))),
            ExerciseGroup(ExerciseGroup.TypeEnum.SUPERSET, 1, listOf(ExercisePair("row"), ExercisePair("press")))
        ),
        mapOf(
            "squat" to Exercise("Squat", "exercise", "3", "2", null, 0, sets(SetValues(reps = "10", weight = "50"), SetValues(reps = "8", weight = "55"))),
            "press" to Exercise("Press", "exercise", "00:02", "1", null, 1, sets(SetValues(reps = "12", weight = "20")))
        ),
        mapOf("row" to Exercise("Row", "cardio", "00:04", "1", null, 1, sets(SetValues(distance = "5", resistance = "3", incline = "1"))))
    )

    private val host = Robolectric.buildActivity(PlayerHost::class.java).setup().get().apply {
        supportFragmentManager.beginTransaction().add(android.R.id.content, GuidedWorkoutPlayerFragment.newInstance(workout)).commitNow()
    }

    private fun text(id: Int) = host.findViewById<TextView>(id).text.toString()

    private fun icon() = (host.findViewById<TextView>(R.id.tvBtnPause).compoundDrawables[0] as BitmapDrawable).bitmap

    /** Lets the player's clock run for that many seconds, one at a time, watching the screen. */
    private fun play(seconds: Int, each: () -> Unit = {}) = repeat(seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        each()
    }

    private val expected = listOf("Squat" to 0, "Squat" to 1, "Row" to 0, "Press" to 0)

    @Test
    fun theExercisesAndSetsPlayInOrderAndEachIsFilledAndCompleted() {
        val shown = linkedSetOf<String>()
        play(45) { shown += "${text(R.id.exerciseTitle)} ${text(R.id.tvSet)} ${text(R.id.tvRepsLabel)} ${text(R.id.tvRepsValue)}/${text(R.id.tvWeightValue)}" }
        assertEquals(listOf("Squat Set: 1 Reps 10/50", "Squat Set: 2 Reps 8/55", "Row Set: 1 Distance 5/3", "Press Set: 1 Reps 12/20"), shown.toList())
        assertEquals(expected, host.autofilled)
        assertEquals(expected, host.completed)
    }

    @Test
    fun pauseStopsTheClockAndPlayGoesOnOnce() {
        play(7)
        host.findViewById<android.view.View>(R.id.btnPause).performClick()
        assertEquals("Play", text(R.id.tvBtnPause))
        val playIcon = icon()
        play(20)
        assertEquals(emptyList<Pair<String?, Int>>(), host.autofilled)

        host.findViewById<android.view.View>(R.id.btnPause).performClick()
        assertFalse(icon().sameAs(playIcon))
        var tappedOnLast = false
        play(45) {
            if (!tappedOnLast && text(R.id.exerciseTitle) == "Press") {
                tappedOnLast = true
                host.findViewById<android.view.View>(R.id.btnPause).performClick()
            }
        }
        assertEquals(expected, host.autofilled)
    }
}
