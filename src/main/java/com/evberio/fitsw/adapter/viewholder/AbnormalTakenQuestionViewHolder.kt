/*
 * Shows one custom form question as a toggle group of three buttons, normal, never taken and
 * abnormal, and sends a client's choice to the view model. bind reads the question's first answer
 * and presets the toggles from it. It then locks the toggles when the form is complete. Only after
 * that does it attach the answer listener, and only for clients, so presetting the checked states
 * never posts an answer. A stored 0 maps to normal, 1 to never taken and any other number to
 * abnormal, which matches the strings the listener sends.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import com.evberio.fitsw.databinding.CustomFormAbnormalNevertakenBinding
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

/**
 * This view holder manages the form question type for Normal, Abnormal, Never Taken
 */

class AbnormalTakenQuestionViewHolder(
    var binding: CustomFormAbnormalNevertakenBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean,
    val isComplete: Boolean,
    private val clientId: String
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val question = questions[position]

        binding.question = question
        binding.model = viewModel
        // Holders are reused: the listener of the question bound before goes before the toggles
        // are set.
        binding.answerToggleGroupAbnormal.clearOnButtonCheckedListeners()

        val answerObject = question.answers?.getOrNull(0)
        // The answer id string is used as the answer type; when it is missing or not in
        // Constants.ANSWER_TYPES, "standard" is used instead.
        val atype: String = (question.answers?.getOrNull(0)?.answerValues?.answerID ?: "standard")
        val answerType = if (atype in Constants.ANSWER_TYPES) atype else "standard"
        // Without an answer object the field id is -1.
        val answerFieldId = answerObject?.answerFieldId ?: -1
        // Null when the id is missing or not numeric.
        val answerValueId = answerObject?.answerValues?.answerID?.toIntOrNull()


        val questionNumber = position+1

        // A non-numeric or missing answer parses to null, and that clears all three toggles below.
        val answer = answerObject?.answerValues?.answer?.toIntOrNull()

        binding.questionAbnormal.text = question.question
        binding.questionNumberAbnormal.text = questionNumber.toString()

        if (isUserAClient) {
            binding.btnEdit.visibility = View.GONE
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }

        // Without an answer object the toggles keep whatever state the reused holder already had.
        if (answerObject != null) {
            when (answer) {
                null -> {
                    binding.abnormalToggleBtn.isChecked = false
                    binding.normalToggleBtn.isChecked = false
                    binding.neverTakenToggleBtn.isChecked = false
                }
                0 -> {
                    binding.abnormalToggleBtn.isChecked = false
                    binding.normalToggleBtn.isChecked = true
                    binding.neverTakenToggleBtn.isChecked = false
                }
                1 -> {
                    binding.abnormalToggleBtn.isChecked = false
                    binding.normalToggleBtn.isChecked = false
                    binding.neverTakenToggleBtn.isChecked = true
                }
                else -> {
                    binding.abnormalToggleBtn.isChecked = true
                    binding.normalToggleBtn.isChecked = false
                    binding.neverTakenToggleBtn.isChecked = false
                }
            }
        }

        // Disabling and making the buttons non-clickable together keeps a completed form
        // read-only.
        if (isComplete) {
            binding.abnormalToggleBtn.isEnabled = false
            binding.normalToggleBtn.isEnabled = false
            binding.neverTakenToggleBtn.isEnabled = false

            binding.abnormalToggleBtn.isClickable = false
            binding.normalToggleBtn.isClickable = false
            binding.neverTakenToggleBtn.isClickable = false
        }

        binding.answerToggleGroupAbnormal.visibility = View.VISIBLE

        if (isUserAClient) {
            binding.answerToggleGroupAbnormal.addOnButtonCheckedListener { _, checkedId, isChecked ->

                if (isChecked) {
                    // Never taken sends "1", normal sends "0" and abnormal sends "2", the same
                    // codes bind reads back.
                    if (checkedId == binding.neverTakenToggleBtn.id) {
                        viewModel?.answerFormQuestion(answerType, "1", answerFieldId, answerValueId, clientId)
                    } else if (checkedId == binding.normalToggleBtn.id) {
                        viewModel?.answerFormQuestion(answerType, "0", answerFieldId, answerValueId, clientId)
                    } else if (checkedId == binding.abnormalToggleBtn.id) {
                        viewModel?.answerFormQuestion(answerType, "2", answerFieldId, answerValueId, clientId)
                    }
                }
            }
        }
    }
}
