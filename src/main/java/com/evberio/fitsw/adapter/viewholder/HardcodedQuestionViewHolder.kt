/*
 * Shows a fixed question with its 1-based number and its text, and collects no answer; for clients
 * the edit button is hidden.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import com.evberio.fitsw.databinding.CustomFormHardcodedQuestionBinding
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

class HardcodedQuestionViewHolder(
    var binding: CustomFormHardcodedQuestionBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val question = questions[position]
        binding.question = question
        binding.model = viewModel

        // Position 0 shows as "1".
        binding.questionNumberHardcoded.text = (position + 1).toString()
        binding.generalQuestion.text = question.question

        if (isUserAClient) {
            binding.btnEdit.visibility = View.GONE
            // For clients, a tap on the row clears focus from any view inside it.
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }
    }
}
