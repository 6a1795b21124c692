/*
 * Shows a numeric question whose first answer holds the number and whose optional second answer
 * holds a unit, picked with a two-button toggle labelled for height or weight. For clients, bind
 * fills both inputs from the stored answers and then attaches listeners. The number goes to the
 * view model when its field loses focus, and the unit goes as "0" or "1" when a toggle button gets
 * checked. The toggles are set before their listener is attached, so restoring a stored unit sends
 * nothing. Completed forms disable all three inputs.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.CustomFormNumericBinding
import com.evberio.fitsw.model.custom_forms.AnswerTypeEnum
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

class NumericQuestionViewHolder(
    var binding: CustomFormNumericBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean,
    val isComplete: Boolean,
    val clientId: String
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val question = questions[position]
        binding.question = question
        binding.model = viewModel
        // Holders are reused: the unit listener of the question bound before goes before the
        // toggles are set.
        binding.answerToggleGroupUnit.clearOnButtonCheckedListeners()

        // answers[0] holds the typed number and answers[1] the unit choice; either may be missing.
        val answer = question.answers?.getOrNull(0)
        val secondAnswer = question.answers?.getOrNull(1)

        // Each answer's ID also serves as its type: an ID listed in Constants.ANSWER_TYPES is
        // kept, and any other or a missing one becomes "standard".
        val questionType = question.answers?.getOrNull(0)?.answerValues?.answerID ?: "standard"
        val finalAnswerType = if (Constants.ANSWER_TYPES.contains(questionType)) questionType
        else "standard"

        val secondQuestionType = question.answers?.getOrNull(1)?.answerValues?.answerID ?: "standard"
        val finalSecondAnswerType =
            if (Constants.ANSWER_TYPES.contains(secondQuestionType)) secondQuestionType
            else "standard"

        // A missing answer gives field ID -1, and a non-numeric ID gives a null answer ID.
        val fieldId = answer?.answerFieldId ?: -1
        val answerId = answer?.answerValues?.answerID?.toIntOrNull()
        val secondFieldId = secondAnswer?.answerFieldId ?: -1
        // The unit reuses the number's answer ID when its own ID is missing or not numeric.
        val secondAnswerId = secondAnswer?.answerValues?.answerID?.toIntOrNull() ?: answerId

        binding.questionNumberNumeric.text = (position + 1).toString()
        binding.questionNumeric.text = question.question

        // the unit toggle is only shown when the question has a second answer
        if (question.answers != null && question.answers!!.size > 1) {
            binding.answerToggleGroupUnit.visibility = View.VISIBLE
            // Labels come from the first two entries of a string array chosen by the second
            // answer's type; any other type leaves the button labels as they are.
            when (secondAnswer?.answerTypeId) {
                AnswerTypeEnum.NUM_HEIGHT_QUESTION_TYPE.type -> {
                    // height
                    binding.firstToggleBtn.text =
                        binding.root.context.resources.getStringArray(R.array.spinner_height)[0]
                    binding.secondToggleBtn.text =
                        binding.root.context.resources.getStringArray(R.array.spinner_height)[1]
                }

                AnswerTypeEnum.NUM_WEIGHT_QUESTION_TYPE.type -> {
                    // weight
                    binding.firstToggleBtn.text =
                        binding.root.context.resources.getStringArray(R.array.spinner_weight)[0]
                    binding.secondToggleBtn.text =
                        binding.root.context.resources.getStringArray(R.array.spinner_weight)[1]
                }
            }
        } else {
            // With one answer or none, both the toggle group and its separator are hidden.
            binding.answerToggleGroupUnit.visibility = View.GONE
            binding.separator.visibility = View.GONE
        }

        if (isUserAClient) {
            if (answer != null) binding.answerEtNumeric.setText(answer.answerValues?.answer)
            if (secondAnswer != null) {
                // A stored "1" checks the second button, any other stored value checks the first,
                // and no value checks neither. The unit listener is not attached yet, so this
                // sends nothing.
                val selectedUnit: String? = secondAnswer.answerValues?.answer
                if (selectedUnit == null) {
                    binding.firstToggleBtn.isChecked = false
                    binding.secondToggleBtn.isChecked = false
                } else {
                    if (selectedUnit == "1") {
                        binding.firstToggleBtn.isChecked = false
                        binding.secondToggleBtn.isChecked = true
                    } else {
                        binding.firstToggleBtn.isChecked = true
                        binding.secondToggleBtn.isChecked = false
                    }
                }
            }
            binding.btnEdit.visibility = View.GONE
            // Clearing focus inside the row makes a focused number field lose focus, so its
            // listener below saves the value.
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }

        // Completed forms still show the stored values but take no edits.
        if (isComplete) {
            binding.apply {
                answerEtNumeric.isEnabled = false
                answerEtNumeric.isClickable = false
                firstToggleBtn.isEnabled = false
                firstToggleBtn.isClickable = false
                secondToggleBtn.isEnabled = false
                secondToggleBtn.isClickable = false

            }
        }

        // This replaces the focus listener of an earlier bind. The text is sent as typed, even
        // when it is empty.
        binding.answerEtNumeric.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && isUserAClient) {
                viewModel?.answerFormQuestion(
                    finalAnswerType,
                    (v as TextView).text.toString(),
                    fieldId,
                    answerId,
                    clientId
                )
            }
        }

        // Only a newly checked button sends: the first sends "0" and the second sends "1", both to
        // the unit's field. Unchecking a button sends nothing.
        binding.answerToggleGroupUnit.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked && isUserAClient) {
                when (checkedId) {
                    binding.firstToggleBtn.id -> {
                        viewModel?.answerFormQuestion(
                            finalSecondAnswerType,
                            "0",
                            secondFieldId,
                            secondAnswerId,
                            clientId
                        )
                    }

                    binding.secondToggleBtn.id -> {
                        viewModel?.answerFormQuestion(
                            finalSecondAnswerType,
                            "1",
                            secondFieldId,
                            secondAnswerId,
                            clientId
                        )
                    }
                }
            }
        }
    }
}
