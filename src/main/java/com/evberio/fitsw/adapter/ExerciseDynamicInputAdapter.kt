/*
 * Shows the fields of one set of an exercise as a list of input rows and sends each edit back
 * through a listener. getItemViewType maps each entry of inputField to one of three row layouts.
 * Each row takes its field key from fieldsWithoutNotes at the same position, so the two lists must
 * line up index for index. Every row reads exercise.set_data[setPosition]: it shows the assigned
 * value, or in results mode the result next to the assigned one. When an input loses focus,
 * setData forwards its text with the field key, and checkIfSame decides whether the edit is
 * flagged for all sets.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.ItemInputAmrapBinding
import com.evberio.fitsw.databinding.ItemInputIetBinding
import com.evberio.fitsw.databinding.ItemInputTextBinding
import com.evberio.fitsw.enums.CardioTrackedItems
import com.evberio.fitsw.enums.InputFieldType
import com.evberio.fitsw.enums.RegularTrackedItems
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.getExerciseStringResource

/**
 * setPosition is the index into exercise.set_data that every row reads and writes, so it must be a
 * valid index for that list. isEditResults switches the rows between assigned and result values.
 * compactMode makes checkIfSame return false no matter what the sets contain.
 */
class ExerciseDynamicInputAdapter(
    private val inputField: ArrayList<InputFieldType>,
    val count: Int,
    var exercise: Exercise,
    val listener: ExerciseDynamicInputAdapterHolder.ExerciseDynamicInputSet,
    val fieldsWithoutNotes: ArrayList<String>,
    val isEditResults: Boolean,
    val compactMode: Boolean,
    val isSuperset: Boolean,
    val setPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds 0 here and can only be changed inside the class. checkIfSame returns false whenever
     * setPosition is greater than this value.
     */
    var firstSetPosition: Int = 0
        private set

    /**
     * Plain text row, used for every regular and cardio tracked item. Which field it edits depends
     * only on the key found at its adapter position.
     */
    inner class TextInputViewHolder(val binding: ItemInputTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // In results mode the dash and tvExpected are shown, so the assigned value appears
            // beside the result being typed. Outside results mode only the assigned value is
            // edited.
            if (isEditResults) {
                binding.tvDash.visibility = View.VISIBLE
                binding.tvExpected.visibility = View.VISIBLE
            } else {
                binding.tvDash.visibility = View.GONE
                binding.tvExpected.visibility = View.GONE
            }

            // The key is read by absoluteAdapterPosition rather than by the position passed to
            // onBindViewHolder. The entries of fieldsWithoutNotes must be exactly the string
            // values matched below.
            when (fieldsWithoutNotes[absoluteAdapterPosition]) {
                RegularTrackedItems.RPE.value -> {
                    if (isEditResults) {
                        // In results mode tvExpected shows the assigned value read-only, while
                        // etText holds the editable result.
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.rpe
                        binding.etText.setText(exercise.set_data[setPosition].result.rpe)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.rpe)
                    }
                    binding.tvText.text = binding.root.context.getExerciseStringResource(RegularTrackedItems.RPE.value)
                    // Setting a focus listener replaces the one left from an earlier bind of this
                    // recycled holder. The value is sent only when focus leaves the field, so text
                    // that never loses focus is not passed to the listener.
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.RPE.value), RegularTrackedItems.RPE.value)
                        }
                    }
                }

                RegularTrackedItems.Time.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.time
                        binding.etText.setText(exercise.set_data[setPosition].result.time)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.time)
                    }
                    binding.tvText.text = binding.root.context.getExerciseStringResource(RegularTrackedItems.Time.value)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.Time.value), RegularTrackedItems.Time.value)
                        }
                    }
                }

                RegularTrackedItems.Rest.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.rest
                        binding.etText.setText(exercise.set_data[setPosition].result.rest)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.rest)
                    }
                    binding.tvText.text = binding.root.context.getExerciseStringResource(RegularTrackedItems.Rest.value)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.Rest.value), RegularTrackedItems.Rest.value)
                        }
                    }
                }

                RegularTrackedItems.Weight.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.weight
                        binding.etText.setText(exercise.set_data[setPosition].result.weight)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.weight)
                    }
                    binding.tvText.text = binding.root.context.getExerciseStringResource(RegularTrackedItems.Weight.value)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.Weight.value), RegularTrackedItems.Weight.value)
                        }
                    }
                }

                // The rep-range row reads and writes the same reps fields as the plain Reps row
                // and saves under the Reps key. Only its label, reps_low, tells the lower bound
                // apart.
                RegularTrackedItems.RepRange.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.reps
                        binding.etText.setText(exercise.set_data[setPosition].result.reps)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.reps)
                    }
                    binding.tvText.text = binding.root.context.getText(R.string.reps_low)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.Reps.value), RegularTrackedItems.Reps.value)
                        }
                    }
                }

                "reps_upper_limit" -> {
                    // The upper bound is keyed by the literal "reps_upper_limit". The same literal
                    // must match in this when, in setData and in checkIfSame, or the value is
                    // shown or saved under a different key.
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.repsUpperLimit
                        binding.etText.setText(exercise.set_data[setPosition].result.repsUpperLimit)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.repsUpperLimit)
                    }
                    binding.tvText.text = binding.root.context.getText(R.string.reps_high)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame("reps_upper_limit"), "reps_upper_limit")
                        }
                    }
                }

                // Same storage and key as the rep-range lower bound above; only the label text
                // differs.
                RegularTrackedItems.Reps.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.reps
                        binding.etText.setText(exercise.set_data[setPosition].result.reps)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.reps)
                    }
                    binding.tvText.text = binding.root.context.getText(R.string.reps)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.Reps.value), RegularTrackedItems.Reps.value)
                        }
                    }
                }

                // The cardio rows follow the same assigned/result pattern on their own fields.
                // Their labels come from fixed string resources rather than from
                // getExerciseStringResource.
                CardioTrackedItems.Distance.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.distance
                        binding.etText.setText(exercise.set_data[setPosition].result.distance)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.distance)
                    }
                    binding.tvText.text = binding.root.context.getText(R.string.distance)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(CardioTrackedItems.Distance.value), CardioTrackedItems.Distance.value)
                        }
                    }
                }

                CardioTrackedItems.Resistance.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.resistance
                        binding.etText.setText(exercise.set_data[setPosition].result.resistance)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.resistance)
                    }
                    binding.tvText.text = binding.root.context.getText(R.string.resistance)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(CardioTrackedItems.Resistance.value), CardioTrackedItems.Resistance.value)
                        }
                    }
                }

                CardioTrackedItems.Incline.value -> {
                    if (isEditResults) {
                        binding.tvExpected.text = exercise.set_data[setPosition].assigned.incline
                        binding.etText.setText(exercise.set_data[setPosition].result.incline)
                    } else {
                        binding.etText.setText(exercise.set_data[setPosition].assigned.incline)
                    }
                    binding.tvText.text = binding.root.context.getText(R.string.incline)
                    binding.etText.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(CardioTrackedItems.Incline.value), CardioTrackedItems.Incline.value)
                        }
                    }
                }
            }
        }
    }

    /**
     * AMRAP row. It takes input only in results mode, and what it records is a rep count.
     */
    inner class AMRAPInputViewHolder(val binding: ItemInputAmrapBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // In results mode the input shows result.reps but saves under the AMRAP key, not the
            // Reps key. Outside results mode the input is hidden and no focus listener is
            // attached, so nothing is saved from this row.
            if (isEditResults) {
                binding.tvDash.visibility = View.VISIBLE
                binding.etText.visibility = View.VISIBLE

                binding.etText.setText(exercise.set_data[setPosition].result.reps)
                binding.etText.setOnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) {
                        setData(view, setPosition, checkIfSame(RegularTrackedItems.AMRAP.value), RegularTrackedItems.AMRAP.value)
                    }
                }
            } else {
                binding.tvDash.visibility = View.GONE
                binding.etText.visibility = View.GONE
            }
        }
    }

    /**
     * Stepper row for rep-type fields, edited through ietField.etInteger. It has no separate
     * expected-value label.
     */
    inner class IETInputViewHolder(val binding: ItemInputIetBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * In results mode (isEditResults) the stepper shows the set's result where it has one,
         * otherwise the assigned value.
         */
        fun bind() {
            when (fieldsWithoutNotes[absoluteAdapterPosition]) {
                RegularTrackedItems.RepRange.value -> {
                    binding.tvReps.text = binding.root.context.getText(R.string.reps_low)
                    // Example: in results mode, with result.reps null and assigned.reps "8", the
                    // stepper shows "8". Outside results mode takeIf yields null, so assigned.reps
                    // is shown even if a result exists.
                    binding.ietField.etInteger.setText(exercise.set_data[setPosition].result.reps.takeIf { isEditResults } ?: exercise.set_data[setPosition].assigned.reps)
                    binding.ietField.etInteger.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.Reps.value), RegularTrackedItems.Reps.value)
                        }
                    }
                }

                "reps_upper_limit" -> {
                    binding.tvReps.text = binding.root.context.getText(R.string.reps_high)
                    binding.ietField.etInteger.setText(exercise.set_data[setPosition].result.repsUpperLimit.takeIf { isEditResults } ?: exercise.set_data[setPosition].assigned.repsUpperLimit)
                    binding.ietField.etInteger.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame("reps_upper_limit"), "reps_upper_limit")
                        }
                    }
                }

                else -> {
                    // Any key other than the rep range and the upper limit lands here and is
                    // treated as plain reps, both in its label and in the Reps key it saves under.
                    binding.tvReps.text = binding.root.context.getText(R.string.reps)
                    binding.ietField.etInteger.setText(exercise.set_data[setPosition].result.reps.takeIf { isEditResults } ?: exercise.set_data[setPosition].assigned.reps)
                    binding.ietField.etInteger.setOnFocusChangeListener { view, hasFocus ->
                        if (!hasFocus) {
                            setData(view, setPosition, checkIfSame(RegularTrackedItems.Reps.value), RegularTrackedItems.Reps.value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the holder that matches the view type from getItemViewType. Any other type throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Constants.VIEW_TYPE_TEXT -> {
                val inputFieldBinding =
                    ItemInputTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TextInputViewHolder(inputFieldBinding)
            }

            Constants.VIEW_TYPE_IET -> {
                val inputFieldBinding =
                    ItemInputIetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IETInputViewHolder(inputFieldBinding)
            }

            Constants.VIEW_TYPE_AMRAP -> {
                val inputFieldBinding =
                    ItemInputAmrapBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AMRAPInputViewHolder(inputFieldBinding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The cast holds because onCreateViewHolder built each holder for the same itemViewType. The
     * position argument is not used; each holder finds its field through absoluteAdapterPosition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            Constants.VIEW_TYPE_TEXT -> {
                val textInputViewHolder = holder as TextInputViewHolder
                textInputViewHolder.bind()
            }

            Constants.VIEW_TYPE_IET -> {
                val ietInputViewHolder = holder as IETInputViewHolder
                ietInputViewHolder.bind()
            }

            Constants.VIEW_TYPE_AMRAP -> {
                val amrapTimeInputViewHolder = holder as AMRAPInputViewHolder
                amrapTimeInputViewHolder.bind()
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The row count comes from inputField only. fieldsWithoutNotes needs at least as many entries,
     * or the holders' lookup goes out of bounds.
     */
    override fun getItemCount(): Int = inputField.size

    /**
     * This when covers every InputFieldType without an else. So only these three view types ever
     * reach onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (inputField[position]) {
            InputFieldType.TEXT -> Constants.VIEW_TYPE_TEXT
            InputFieldType.IET -> Constants.VIEW_TYPE_IET
            InputFieldType.AMRAP -> Constants.VIEW_TYPE_AMRAP
        }
    }

    /**
     * The position passed in is the set index, not the row index. The cast requires the focused
     * view to be an EditText; any other view throws ClassCastException.
     */
    private fun setData(v: View, position: Int, shouldTriggerBulk: Boolean, fieldType: String) {
        listener.setDynamicExerciseData(
            exercise,
            position,
            fieldType,
            (v as EditText).text.toString(),
            true,
            shouldTriggerBulk
        )
    }

    // True when every set has the same assigned value for the field; only the first set outside compact mode qualifies.
    fun checkIfSame(field: String) : Boolean {
        // isSame starts false, so an empty set_data, or a field key with no branch below, makes
        // the method return false.
        var isSame = false
        // Holds the first set's value for the field as a string. Each later set is compared
        // against it.
        var firstSet: String? = null

        for (set in exercise.set_data) {
            when (field) {
                RegularTrackedItems.Reps.value -> {
                    if (firstSet == null)
                        // String templates turn a null value into "null", so two sets that both
                        // leave the field null count as equal.
                        firstSet = "${set.assigned.reps}"

                    // Example: assigned reps "10", "10", "12". The first set fixes "10" and the
                    // second matches. The third differs, so isSame becomes false and the loop
                    // stops.
                    if (firstSet == "${set.assigned.reps}")
                        isSame = true
                    else {
                        isSame = false
                        // Stopping at the first mismatch keeps isSame false. Without the break, a
                        // later matching set would set it back to true.
                        break
                    }
                }
                "reps_upper_limit" -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.repsUpperLimit}"

                    if (firstSet == "${set.assigned.repsUpperLimit}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
                RegularTrackedItems.RPE.value -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.rpe}"

                    if (firstSet == "${set.assigned.rpe}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
                RegularTrackedItems.Weight.value -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.weight}"

                    if (firstSet == "${set.assigned.weight}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
                RegularTrackedItems.Rest.value -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.rest}"

                    if (firstSet == "${set.assigned.rest}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
                CardioTrackedItems.Resistance.value -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.resistance}"

                    if (firstSet == "${set.assigned.resistance}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
                CardioTrackedItems.Distance.value -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.distance}"

                    if (firstSet == "${set.assigned.distance}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
                CardioTrackedItems.Incline.value -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.incline}"

                    if (firstSet == "${set.assigned.incline}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
                // The time comparison is keyed by CardioTrackedItems.Time.value. The text row
                // saves time under RegularTrackedItems.Time.value, so bulk flagging for time
                // depends on the key passed in matching this one.
                CardioTrackedItems.Time.value -> {
                    if (firstSet == null)
                        firstSet = "${set.assigned.time}"

                    if (firstSet == "${set.assigned.time}")
                        isSame = true
                    else {
                        isSame = false
                        break
                    }
                }
            }
        }

        // Even when every set matches, the result is true only for a set at or before
        // firstSetPosition outside compact mode. Example: all sets assigned "10" reps gives true
        // at setPosition 0, but false at setPosition 1 or when compactMode is on.
        return if (setPosition > firstSetPosition || compactMode)
            false
        else
            isSame
    }
}
