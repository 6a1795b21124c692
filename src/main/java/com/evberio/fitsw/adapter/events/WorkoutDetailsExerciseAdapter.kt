package com.evberio.fitsw.adapter.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.ExerciseDynamicInputAdapter
import com.evberio.fitsw.adapter.ExerciseDynamicInputAdapterHolder
import com.evberio.fitsw.enums.InputFieldType
import com.evberio.fitsw.model.revamped.Exercise

/**
 * The workout details' exercise list: a row per set of each exercise (exercise, set index), with its
 * complete box, autofill and result video, and the set's result inputs for what its sets assign.
 */
class WorkoutDetailsExerciseAdapter(
    private val rows: List<Pair<Exercise, Int>>,
    private val listener: ExerciseListClickListener,
    private val inputListener: ExerciseDynamicInputAdapterHolder.ExerciseDynamicInputSet
) : RecyclerView.Adapter<WorkoutDetailsExerciseAdapter.SetViewHolder>() {

    /** The workout details screen implements it; the guided workout player calls it too. */
    interface ExerciseListClickListener {
        /** Fills the results of the exercise's set [setIndex] with what it assigns. */
        fun onAutofillClicked(exercise: Exercise, setIndex: Int)

        fun onCompleteChecked(exercise: Exercise, setIndex: Int, checked: Boolean)

        fun onResultVideoClicked(exercise: Exercise, setIndex: Int)
    }

    class SetViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_workout_set, parent, false).apply {
            findViewById<RecyclerView>(R.id.rvSetInputs).layoutManager = LinearLayoutManager(parent.context)
        })

    override fun onBindViewHolder(holder: SetViewHolder, position: Int) {
        val (exercise, set) = rows[position]
        val view = holder.itemView
        view.findViewById<CheckBox>(R.id.cbSetComplete).apply {
            setOnCheckedChangeListener(null)
            text = context.getString(R.string.exercise_set, exercise.name, set + 1)
            isChecked = exercise.set_data[set].complete
            setOnCheckedChangeListener { _, checked -> listener.onCompleteChecked(exercise, set, checked) }
        }
        view.findViewById<View>(R.id.btnAutofill).setOnClickListener { listener.onAutofillClicked(exercise, set) }
        view.findViewById<View>(R.id.btnResultVideo).setOnClickListener { listener.onResultVideoClicked(exercise, set) }
        val fields = ArrayList(exercise.set_data.flatMap { it.assigned.keys() }.distinct())
        // A rep range (reps up to reps_upper_limit) is picked on the stepper rows.
        val range = "reps_upper_limit" in fields
        view.findViewById<RecyclerView>(R.id.rvSetInputs).adapter = ExerciseDynamicInputAdapter(ArrayList(fields.map { if (range && it.startsWith("reps")) InputFieldType.IET else InputFieldType.TEXT }),
            exercise.sets, exercise, inputListener, fields, true, false, exercise.superset == 1, set)
    }

    override fun getItemCount() = rows.size
}
