/*
 * Binds a single-line text question: it numbers the question from its list position and, for
 * clients only, fills the field with the stored answer and placeholder and sends the typed text to
 * the view model when the field loses focus. Completed forms disable the field.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.evberio.fitsw.databinding.CustomFormTextfieldOnlyBinding
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

class TextFieldOnlyQuestionViewHolder(
    var binding: CustomFormTextfieldOnlyBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean,
    val isComplete: Boolean,
    private val clientId: String
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val currentItem = questions[position]
        binding.question = currentItem
        binding.model = viewModel

        val answer = currentItem.answers?.getOrNull(0)
        val placeHolderText = currentItem.answers?.getOrNull(0)?.placeholderText
        // A missing answerID or one not in Constants.ANSWER_TYPES falls back to "standard", and
        // the numeric form of the same ID is null when it doesn't parse.
        var answerType = currentItem.answers?.getOrNull(0)?.answerValues?.answerID ?: "standard"
        if (!Constants.ANSWER_TYPES.contains(answerType)) {
            answerType = "standard"
        }
        val answerFieldId = currentItem.answers?.getOrNull(0)?.answerFieldId ?: -1
        val answerValue = currentItem.answers?.getOrNull(0)?.answerValues?.answerID?.toIntOrNull()


        // Positions are zero-based, so the first question shows "1".
        val questionNumber = position+1
        binding.questionTextfieldOnly.setText(currentItem.question)
        binding.questionNumberTextfieldOnly.setText(questionNumber.toString())


        // Clients cannot edit the question, and tapping the row clears focus from the row view.
        if (isUserAClient) {
            binding.btnEdit.visibility = View.GONE
            binding.root.setOnClickListener {
                it.clearFocus()
            }

        }

        if (isComplete) {
            binding.answerEtOnly.isEnabled = false
            binding.answerEtOnly.isClickable = false
        }

        if (isUserAClient) {
            answer?.let {
                binding.answerEtOnly.setText(it.answerValues?.answer)
            }

            placeHolderText?.let {
                binding.answerEtOnly.hint = it
            }

            // Each focus loss sends the whole current text with the answer type, field ID and
            // parsed answer value, so an unchanged field is sent again.
            binding.answerEtOnly.setOnFocusChangeListener { v, hasFocus ->

                if (!hasFocus) {
                    viewModel?.answerFormQuestion(
                        answerType,
                        (v as TextView).text.toString(),
                        answerFieldId,
                        answerValue,
                        clientId
                    )
                }
            }
        }


    }

}
