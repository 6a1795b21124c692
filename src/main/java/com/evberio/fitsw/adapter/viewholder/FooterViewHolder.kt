/*
 * Binds the form's closing row to its question and the view model; for clients, a tap on the row
 * clears focus from the view inside it that holds it.
 */
package com.evberio.fitsw.adapter.viewholder

import com.evberio.fitsw.databinding.CustomFormFooterBinding
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

class FooterViewHolder(
    var binding: CustomFormFooterBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean
) : BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val question = questions[position]
        binding.question = question
        binding.model = viewModel

        if (isUserAClient) {
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }
    }
}
