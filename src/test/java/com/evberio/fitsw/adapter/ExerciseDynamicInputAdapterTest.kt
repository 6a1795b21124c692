package com.evberio.fitsw.adapter

import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.enums.InputFieldType
import com.evberio.fitsw.fragment.PlayerHost
import com.evberio.fitsw.fragment.programs.rows
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.model.revamped.Exercise.SetData
import com.evberio.fitsw.model.revamped.Exercise.SetValues
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExerciseDynamicInputAdapterTest {
    private val squat = Exercise("Squat", "exercise", "30", "60", null, 0, listOf(
        SetData(SetValues(reps = "10", weight = "50"), SetValues(reps = "9")),
        SetData(SetValues(reps = "10", weight = "55"), SetValues())
    ))
    private val typed = mutableListOf<String>()
    private val listener = object : ExerciseDynamicInputAdapterHolder.ExerciseDynamicInputSet {
        override fun setDynamicExerciseData(exercise: Exercise, position: Int, fieldType: String, value: String, isAssigned: Boolean, shouldTriggerBulk: Boolean) {
            typed += "${exercise.name} set $position $fieldType=$value bulk=$shouldTriggerBulk"
        }
    }

    /** The inputs of one set's results, shown the way a workout's exercise row shows them. */
    private fun inputs(setPosition: Int): List<EditText> {
        val host = Robolectric.buildActivity(PlayerHost::class.java).setup().get()
        val recycler = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(recycler)
        recycler.adapter = ExerciseDynamicInputAdapter(arrayListOf(InputFieldType.TEXT, InputFieldType.TEXT, InputFieldType.AMRAP), 2, squat,
            listener, arrayListOf("weight", "reps", "amrap"), true, false, false, setPosition)
        return rows(recycler).map { it.findViewById(R.id.etText) }
    }

    private fun type(field: EditText, text: String) {
        field.setText(text)
        field.onFocusChangeListener.onFocusChange(field, false)
    }

    @Test
    fun resultsTypedGoToTheListenerWithBulkOnlyForSharedValuesOfTheFirstSet() {
        val first = inputs(0)
        assertEquals(listOf("", "9", "9"), first.map { it.text.toString() })
        type(first[0], "52")
        type(first[1], "11")
        type(first[2], "15")
        val second = inputs(1)
        type(second[1], "7")
        assertEquals(listOf("Squat set 0 weight=52 bulk=false", "Squat set 0 reps=11 bulk=true", "Squat set 0 amrap=15 bulk=false",
            "Squat set 1 reps=7 bulk=false"), typed)
    }
}
