/*
 * Plays a workout as a guided series of timed steps. The routine is flattened into one list of
 * entries, then a short start countdown hands over to two CountDownTimers that take turns: an
 * active timer for the current entry and a rest timer after it. Each phase gets a newly built
 * timer, because a cancelled CountDownTimer cannot resume. setUI reads the entry at position,
 * fills the screen and stores the next phase's length in exerciseTime, which the timer builders
 * read, so setUI must run before each timer is built. When an active phase ends, the entry is
 * reported to the host as autofilled and completed.
 */
package com.evberio.fitsw.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.events.WorkoutDetailsExerciseAdapter
import com.evberio.fitsw.databinding.FragmentGuidedWorkoutPlayerBinding
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.model.revamped.ExerciseGroup
import com.evberio.fitsw.model.revamped.ExercisePair
import com.evberio.fitsw.model.revamped.Workout
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.metricToTime
import com.evberio.fitsw.utils.timeToMetric

class GuidedWorkoutPlayerFragment : Fragment() {
    companion object {
        /**
         * Bundle key under which newInstance stores the Parcelable workout that onCreate reads
         * back.
         */
        const val WORKOUT = "workout"

        @JvmStatic
        fun newInstance(workout: Workout) = GuidedWorkoutPlayerFragment().apply {
            arguments = Bundle().apply {
                putParcelable(
                    WORKOUT,
                    workout
                )
            }
        }
    }


    private var workout: Workout? = null
    // Each entry: exercise, set index, index of the exercise within its group
    private var exerciseList: MutableList<Triple<Exercise, Int, Int>> = ArrayList()
    /**
     * Type string of the current entry; setUI compares it with "exercise" to choose reps and
     * weight fields over distance, resistance and incline.
     */
    private var exerciseType: String = ""
    /**
     * Reassigned by setCountDownTimer for each run, so it always holds the active timer that pause
     * and reset must cancel.
     */
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var restTimer: CountDownTimer
    private var beginTimer: CountDownTimer? = null
    /**
     * Length in seconds of the current phase, active or rest, set at the end of setUI; the timers
     * multiply it by 1000.
     */
    private var exerciseTime: Long = 0
    /**
     * Index of the current entry in exerciseList; only the rest timer's onFinish advances it.
     */
    private var position: Int = 0
    private var set: Int = 0
    /**
     * The entry at position, cached by setUI and reported to the listener when its active phase
     * ends.
     */
    private var exercise: Triple<Exercise, Int, Int>? = null
    /**
     * True during an exercise phase and false during rest; it decides which timer the buttons act
     * on and which duration setUI stores.
     */
    private var isActive = true
    /**
     * Milliseconds left in the running phase, as last reported by onTick or set by reset; play
     * rebuilds the timer from it.
     */
    private var time: Long = 0
    private var isPlaying: Boolean = false
    private lateinit var binding: FragmentGuidedWorkoutPlayerBinding
    private lateinit var listener: WorkoutDetailsExerciseAdapter.ExerciseListClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With arguments present, a missing workout makes the !! throw. With no arguments, workout
        // stays null, the list stays empty and setUI leaves the screen.
        arguments?.let { args ->
            workout = args.getParcelable(WORKOUT)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuidedWorkoutPlayerBinding.inflate(inflater, container, false)
        // The hosting context must implement ExerciseListClickListener, or this cast throws a
        // ClassCastException.
        listener = context as WorkoutDetailsExerciseAdapter.ExerciseListClickListener
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // forEachIndexed over sets downTo 1 yields indices 0 until sets, so set indices are
        // zero-based and a group with zero sets adds nothing. A superset with exercises A and B
        // and 2 sets gives A0, B0, A1, B1. Other non-heading groups finish every set of one
        // exercise first: A0, A1, B0, B1.
        workout?.routine?.forEach { group ->
            if (group.typeEnum == ExerciseGroup.TypeEnum.SUPERSET) {
                (group.sets downTo 1).forEachIndexed { nr, _ ->
                    group.exercise_ids.forEachIndexed { exercise_nr, exercise ->
                        fillList(exercise, nr, exercise_nr)
                    }
                }
            } else if (group.typeEnum != ExerciseGroup.TypeEnum.HEADING) {
                group.exercise_ids.forEachIndexed { exercise_nr, exercise ->
                    (group.sets downTo 1).forEachIndexed { nr, _ ->
                        fillList(exercise, nr, exercise_nr)
                    }
                }
            }
        }

        // Runs while isActive is true and position is 0, so exerciseTime holds the first entry's
        // active length before the timers below are built.
        setUI()
        binding.tvTimer.text = metricToTime(this.exerciseTime.toInt())
        binding.ivBackArrow.setOnClickListener { activity?.onBackPressed() }

        // Pause cancels whichever phase timer is running. Play builds a new timer for that phase
        // from the remaining time.
        binding.btnPause.setOnClickListener {
            if (this.isPlaying) {
                isPlaying = false
                if (isActive) {
                    countDownTimer.cancel()
                    setPlayPauseBtn(false)
                } else {
                    restTimer.cancel()
                    setPlayPauseBtn(false)
                }
            } else {
                isPlaying = true
                setPlayPauseBtn(true)
                resumePlaybackTimer()
            }
        }

        // While paused, reset only updates the display and time, so the next play starts the phase
        // at its full length. While playing, it rebuilds and starts the phase timer with the same
        // extra second used when phases are first built.
        binding.btnReset.setOnClickListener {
            if (!isPlaying) {
                binding.tvTimer.text = metricToTime(this.exerciseTime.toInt())
                time = exerciseTime * 1000
            } else {
                binding.tvTimer.text = metricToTime(this.exerciseTime.toInt())
                time = exerciseTime * 1000
                if (isActive) {
                    countDownTimer.cancel()
                    setCountDownTimer(time + 1000)
                    countDownTimer.start()
                } else {
                    restTimer.cancel()
                    setRestTimer(time + 1000)
                    restTimer.start()
                }
            }
        }

        // The buttons stay disabled during the start countdown, so neither can touch a phase timer
        // before the first one runs.
        setButtonState(false)

        // Countdown shown before the workout starts
        beginTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (this@GuidedWorkoutPlayerFragment::binding.isInitialized)
                    binding.tvBeginNumber.text = (millisUntilFinished / 1000).toString()
            }

            // countDownTimer is assigned by setCountDownTimer(null) further down, which runs
            // synchronously, long before this fires six seconds later.
            override fun onFinish() {
                binding.rlBeginHolder.visibility = View.GONE
                setButtonState(true)
                countDownTimer.start()
                isPlaying = true
            }
        }.start()

        // Building both timers here sets the lateinit fields. The rest timer made here is always
        // replaced before any start call.
        setCountDownTimer(null)
        setRestTimer(null)
    }

    private fun setCountDownTimer(inputTime: Long?) {
        // The extra second makes up for the tick division: for a 30-second step, 31000 ms makes
        // the display start near 30 rather than 29, because each tick reports slightly less than
        // the full remaining time.
        val readyTime: Long = inputTime ?: ((exerciseTime * 1000) + 1000)
        countDownTimer = object : CountDownTimer(readyTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time = millisUntilFinished
                val metric = metricToTime(millisUntilFinished.toInt() / 1000)
                if (this@GuidedWorkoutPlayerFragment::binding.isInitialized) {
                    binding.tvTimer.text = metric
                    // On the final entry there is nothing to preview next, so that panel is
                    // hidden.
                    if (position + 1 == exerciseList.size) {
                        binding.clNextHolder.visibility = View.INVISIBLE
                        isPlaying = false
                    }
                }
            }

            // setUI runs with isActive false, so it restyles the screen for rest and stores the
            // current entry's rest length before the rest timer is built from it. The last entry
            // has no rest phase; the progress bar is filled to exerciseList.size instead.
            override fun onFinish() {
                isActive = false
                if (position + 1 < exerciseList.size) {
                    setUI()
                    setRestTimer((exerciseTime) * 1000 + 1000)
                    restTimer.start()
                } else
                    binding.pbWorkoutProgress.progress = position + 1

                // The host receives the entry's exercise and zero-based set index, first as
                // autofilled and then as completed.
                exercise?.let {
                    // Superset and other entries both report the set index (second), the set the
                    // screen showed.
                    if (it.first.superset == 1) {
                        listener.onAutofillClicked(it.first, it.second)
                        listener.onCompleteChecked(it.first, it.second, true)
                    } else {
                        listener.onAutofillClicked(it.first, it.second)
                        listener.onCompleteChecked(it.first, it.second, true)
                    }
                }
            }
        }
    }

    private fun setRestTimer(inputTime: Long?) {
        val readyTime: Long = inputTime ?: (exerciseTime * 1000 + 1000)

        restTimer = object : CountDownTimer(readyTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time = millisUntilFinished
                val metric = metricToTime(millisUntilFinished.toInt() / 1000)
                if (this@GuidedWorkoutPlayerFragment::binding.isInitialized) {
                    binding.tvTimer.text = metric
                }
            }

            // position advances and setUI shows the new entry and stores its active length. A new
            // active timer, padded by one second, is then built and started.
            override fun onFinish() {
                isActive = true
                position++
                setUI()
                setCountDownTimer(exerciseTime * 1000 + 1000)
                countDownTimer.start()
            }
        }
    }

    private fun setUI() {
        if (isActive) {
            val activeColor = ContextCompat.getColor(requireContext(), R.color.lite_blue)
            binding.tvTimer.setTextColor(activeColor)
            binding.tvIsActive.setTextColor(activeColor)
            binding.tvIsActive.text = getText(R.string.active)
        } else {
            val restColor = ContextCompat.getColor(requireContext(), R.color.app_base_color)
            binding.tvTimer.setTextColor(restColor)
            binding.tvIsActive.setTextColor(restColor)
            binding.tvIsActive.text = getText(R.string.rest)
        }

        // An empty list leaves the screen at once. A position past the end is pulled back by one.
        if (exerciseList.size <= 0) {
            activity?.onBackPressed()
            return
        } else if (position >= exerciseList.size) position--

        exercise = exerciseList[position]
        exerciseType = exercise!!.first.type.toString()
        // On the last entry, the next-exercise preview repeats the current one.
        val nextPosition: Int =
            if (position < exerciseList.size - 1) position + 1 else position
        val nextExercise: Triple<Exercise, Int, Int> = exerciseList[nextPosition]

        exercise?.let {
            val exerciseTitle = it.first.name
            // Set indices are zero-based, so index 0 shows as "Set: 1".
            val set = "Set: ${(it.second + 1)}"
            val nextExerciseTitle = nextExercise.first.name
            val exerciseTime = it.first.time
            val restTime = it.first.rest
            val imageUrl = it.first.preview_src
            val nextImageUrl = nextExercise.first.preview_src

            binding.exerciseTitle.text = exerciseTitle
            binding.tvSet.text = set
            // Progress counts the entries before the current one: with 8 entries at position 3,
            // the bar shows 3 of 8.
            binding.pbWorkoutProgress.max = exerciseList.size
            binding.pbWorkoutProgress.progress = position
            binding.tvNextExerciseName.text = nextExerciseTitle
            binding.tvTimer.text = exerciseTime

            if (exerciseType == "exercise") {
                binding.tvRepsLabel.text = getString(R.string.reps)
                binding.tvWeightLabel.text = getString(R.string.weight)
                binding.tvInclineLabel.visibility = View.GONE
                binding.tvInclineValue.visibility = View.GONE
                // set_data is indexed by the zero-based set index, so each exercise needs at least
                // as many set_data items as its group has sets.
                binding.tvRepsValue.text = it.first.set_data[it.second].assigned.reps.toString()
                binding.tvWeightValue.text =
                    it.first.set_data[it.second].assigned.weight.toString()
            } else {
                binding.tvRepsLabel.text = getString(R.string.distance)
                binding.tvWeightLabel.text = getString(R.string.resistance)
                binding.tvInclineLabel.visibility = View.VISIBLE
                binding.tvInclineValue.visibility = View.VISIBLE

                binding.tvRepsValue.text =
                    it.first.set_data[it.second].assigned.distance.toString()
                binding.tvWeightValue.text =
                    it.first.set_data[it.second].assigned.resistance.toString()
                binding.tvInclineValue.text =
                    it.first.set_data[it.second].assigned.incline.toString()
            }

            GlideApp.with(this@GuidedWorkoutPlayerFragment)
                .load(imageUrl)
                .placeholder(R.drawable.ic_pic)
                .centerInside()
                .into(binding.ivPreview)

            GlideApp.with(this@GuidedWorkoutPlayerFragment)
                .load(nextImageUrl)
                .placeholder(R.drawable.ic_pic)
                .centerInside()
                .into(binding.ivNextPreview)

            // Time values without a colon get a "00:" prefix before conversion, so "45" is
            // converted as "00:45". The timers treat the result as seconds.
            this.exerciseTime = if (isActive)
                timeToMetric(if (exerciseTime.contains(":")) exerciseTime else "00:$exerciseTime").toLong()
            else
                timeToMetric(if (restTime.contains(":")) restTime else "00:$restTime").toLong()
        }
    }

    /**
     * Cancelling here stops any pending tick or finish callback from reaching the fragment after
     * it is destroyed.
     */
    override fun onDestroy() {
        cancelTimers()
        super.onDestroy()
    }

    /**
     * The id is looked up in both exerciseMap and cardioMap. Each map that holds it adds its own
     * entry, and an id found in neither adds nothing.
     */
    private fun fillList(exercisePair: ExercisePair, setIndex: Int, exerciseIndex: Int) {
        this.workout?.exerciseMap?.get(exercisePair.id)?.let { exercise ->
            exerciseList.add(Triple(exercise, setIndex, exerciseIndex))
        }
        this.workout?.cardioMap?.get(exercisePair.id)?.let { exercise ->
            exerciseList.add(Triple(exercise, setIndex, exerciseIndex))
        }
    }

    /**
     * Each lateinit timer is cancelled only once it has been assigned, so this works at any point
     * in the lifecycle.
     */
    private fun cancelTimers() {
        if (this::countDownTimer.isInitialized) countDownTimer.cancel()
        if (this::restTimer.isInitialized) restTimer.cancel()
        if (beginTimer != null) beginTimer!!.cancel()
    }

    private fun setButtonState(state: Boolean) {
        binding.btnReset.isFocusable = state
        binding.btnPause.isFocusable = state
        binding.btnReset.isClickable = state
        binding.btnPause.isClickable = state
    }

    /**
     * No extra second is added here, because time already holds the milliseconds that remained at
     * the last tick.
     */
    private fun resumePlaybackTimer() {
        if (isActive) countDownTimer.cancel() else restTimer.cancel()
        if (isActive) {
            setCountDownTimer(time)
            countDownTimer.start()
        } else {
            setRestTimer(time)
            restTimer.start()
        }
    }

    /**
     * The parameter hides the field of the same name and only selects the button's look: the pause
     * style while playing, the play style while paused.
     */
    private fun setPlayPauseBtn(isPlaying: Boolean) {
        if (isPlaying) {
            binding.btnPause.background = ContextCompat
                .getDrawable(requireContext(), R.drawable.red_button)
            binding.tvBtnPause.text = getText(R.string.pause)
            binding.tvBtnPause.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.white
                )
            )
            binding.tvBtnPause.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_baseline_pause_circle_outline_24, 0, 0, 0
            )
        } else {
            binding.btnPause.background = ContextCompat
                .getDrawable(requireContext(), R.drawable.white_button_red_boarder)
            binding.tvBtnPause.text = getText(R.string.play)
            binding.tvBtnPause.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.red_color
                )
            )
            binding.tvBtnPause.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_baseline_play_circle_outline_24, 0, 0, 0
            )
        }
    }
}
