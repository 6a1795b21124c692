/*
 * Loads the workout through the dashboard service and flattens its routine into one list row per
 * exercise set. It then edits those sets in place as the adapter reports input, autofill,
 * completion and video taps. The rows point at the workout's own Exercise objects, so those edits
 * change the exerciseMap and cardioMap that completionFields serializes for the base screen's
 * completion. rows maps each list position to its exercise and set index, and it is used to find
 * the rows to redraw.
 */
package com.evberio.fitsw.activity.events.workout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.events.EventDetailsActivity
import com.evberio.fitsw.adapter.ExerciseDynamicInputAdapterHolder
import com.evberio.fitsw.adapter.events.WorkoutDetailsExerciseAdapter
import com.evberio.fitsw.fragment.GuidedWorkoutPlayerFragment
import com.evberio.fitsw.fragment.utility.VideoUploadFragment
import com.evberio.fitsw.model.ClientOpenCompleteDashboard.OpenCompleteDetails
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.model.revamped.ExerciseGroup
import com.evberio.fitsw.model.revamped.Workout
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.utils.Utils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A workout's details (see EventDetailsActivity) with its exercises loaded from the backend: each set
 * with its result inputs, complete box, autofill and result video; the guided player plays it. The
 * results go with the completion.
 */
class WorkoutDetailsActivity : EventDetailsActivity("workout", R.layout.activity_workout_details),
    WorkoutDetailsExerciseAdapter.ExerciseListClickListener, ExerciseDynamicInputAdapterHolder.ExerciseDynamicInputSet {
    /**
     * Null until getWorkout succeeds; until then the start button does nothing and a completion
     * sends null for both maps.
     */
    private var workout: Workout? = null
    /**
     * One pair per set in list order; an exercise with three sets gives (exercise, 0), (exercise,
     * 1), (exercise, 2).
     */
    private var rows: List<Pair<Exercise, Int>> = emptyList()
    private lateinit var list: RecyclerView

    override fun eventId(event: OpenCompleteDetails?) = event?.workout_id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = findViewById<RecyclerView>(R.id.rvExercises).apply { layoutManager = LinearLayoutManager(this@WorkoutDetailsActivity) }
        // The player and the video screen cover the details; what they filled shows on return.
        supportFragmentManager.addOnBackStackChangedListener {
            // While any back stack entry exists the details stay hidden. When the stack empties,
            // the whole list is redrawn so values written to the sets meanwhile show.
            val covered = supportFragmentManager.backStackEntryCount > 0
            findViewById<View>(R.id.workoutContent).visibility = if (covered) View.GONE else View.VISIBLE
            if (!covered) list.adapter?.notifyDataSetChanged()
        }
        findViewById<View>(R.id.btnStartWorkout).setOnClickListener { workout?.let { show(GuidedWorkoutPlayerFragment.newInstance(it)) } }
        val user = intent.getParcelableExtra<User>("user")
        disposable.add(NetworkService.Factory.createApiService(DashboardApiService::class.java)
            .workout(dashboardForm(user, "getWorkout", "eventId" to eventId(intent.getParcelableExtra("event")), "clientId" to intent.getStringExtra("clientId")))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1" && response.data != null) showWorkout(response.data) else Utils.showSnackbar(this, response.message)
            }, { Utils.showSnackbar(this, getString(R.string.something_went_wrong)) }))
    }

    /** Lists each exercise of the routine (headings aside) with its sets, as the player plays them. */
    private fun showWorkout(workout: Workout) {
        this.workout = workout
        // Each id is looked up in both maps; an id in neither is dropped and one in both gives two
        // entries. E.g. a heading plus a group of two exercises with 3 and 2 sets gives 5 rows.
        rows = workout.routine.orEmpty().filter { it.typeEnum != ExerciseGroup.TypeEnum.HEADING }
            .flatMap { group -> group.exercise_ids.flatMap { listOfNotNull(workout.exerciseMap?.get(it.id), workout.cardioMap?.get(it.id)) } }
            .flatMap { exercise -> exercise.set_data.indices.map { exercise to it } }
        list.adapter = WorkoutDetailsExerciseAdapter(rows, this, this)
    }

    private fun show(fragment: Fragment) {
        // The back stack entry lets Back pop the fragment and fires the listener that shows the
        // details again.
        supportFragmentManager.beginTransaction().replace(R.id.workoutFragmentContainer, fragment).addToBackStack(null).commit()
    }

    override fun completionFields(): Array<Pair<String, Any?>> {
        window.decorView.findFocus()?.clearFocus() // the field being typed in keeps its value when it loses focus
        return arrayOf("exerciseMap" to workout?.exerciseMap?.let { Gson().toJson(it) }, "cardioMap" to workout?.cardioMap?.let { Gson().toJson(it) })
    }

    override fun setDynamicExerciseData(exercise: Exercise, position: Int, fieldType: String, value: String, isAssigned: Boolean, shouldTriggerBulk: Boolean) {
        // With shouldTriggerBulk the value goes into every set of the exercise; otherwise only the
        // set at position gets it.
        exercise.set_data.forEachIndexed { set, data -> if (set == position || shouldTriggerBulk) data.result.put(fieldType, value) }
        // Only that exercise's other rows are redrawn, leaving the row being typed in alone. post
        // defers each redraw until the current callback has returned.
        if (shouldTriggerBulk) rows.forEachIndexed { row, (e, set) -> if (e === exercise && set != position) list.post { list.adapter?.notifyItemChanged(row) } }
    }

    override fun onAutofillClicked(exercise: Exercise, setIndex: Int) {
        // As in completionFields, clearing focus first lets the field being typed in write its
        // value before the copy replaces the whole result.
        window.decorView.findFocus()?.clearFocus()
        exercise.set_data[setIndex].result = exercise.set_data[setIndex].assigned.copy()
        // The row is found by exercise identity and set index; indexOfFirst gives -1 when no row
        // matches.
        list.adapter?.notifyItemChanged(rows.indexOfFirst { it.first === exercise && it.second == setIndex })
    }

    override fun onCompleteChecked(exercise: Exercise, setIndex: Int, checked: Boolean) {
        // Only the model changes; the checkbox already shows the new state, and the value goes out
        // with the completion's maps.
        exercise.set_data[setIndex].complete = checked
    }

    override fun onResultVideoClicked(exercise: Exercise, setIndex: Int) {
        // The last argument is true only when the "user" extra's trainer flag is "1".
        show(VideoUploadFragment().newInstance(true, exercise, setIndex, intent.getParcelableExtra<User>("user")?.dataNoArray?.trainer == "1"))
    }
}
