/*
 * Binds a multi-line text question: it numbers the question from its position and, for clients,
 * prefills the stored answer and sends the text to the view model when the field loses focus.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.evberio.fitsw.databinding.CustomFormTextareaBinding
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

class TextareaQuestionViewHolder(
    var binding: CustomFormTextareaBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean,
    private val clientId: String
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val currentItem = questions[position]
        val answer = currentItem.answers?.getOrNull(0)
        binding.question = currentItem
        binding.model = viewModel

        // answerID becomes "standard" when absent or not listed in Constants.ANSWER_TYPES, and its
        // integer parse, or null, is passed as the answer value.
        var answerType = currentItem.answers?.getOrNull(0)?.answerValues?.answerID ?: "standard"
        if (!Constants.ANSWER_TYPES.contains(answerType)) {
            answerType = "standard"
        }
        val placeHolderText = currentItem.answers?.getOrNull(0)?.placeholderText
        val answerFieldId = currentItem.answers?.getOrNull(0)?.answerFieldId ?: -1
        val answerValue = currentItem.answers?.getOrNull(0)?.answerValues?.answerID?.toIntOrNull()

        val questionNumber = position+1
        binding.questionNumberTextarea.setText(questionNumber.toString())

        // Only clients see their stored answer, lose the edit button and have row taps clear
        // focus.
        if (isUserAClient) {
            answer?.let {
                binding.answerEtTextarea.setText(it.answerValues?.answer)
            }
            binding.btnEdit.visibility = View.GONE
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }

        // The listener is attached for every user, but only a client's focus loss sends the text,
        // so a non-client's edits are never sent.
        binding.answerEtTextarea.setOnFocusChangeListener { v, hasFocus ->

            if (!hasFocus && isUserAClient) {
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
