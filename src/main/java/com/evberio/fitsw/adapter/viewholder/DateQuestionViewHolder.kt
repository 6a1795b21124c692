/*
 * Shows one date question of a custom form with its number and text, and lets the user pick a date
 * in a dialog. For clients, the stored answer fills the field and each picked date goes to the
 * view model as the answer of the first answer field. Completed forms lock the field.
 */
package com.evberio.fitsw.adapter.viewholder

import android.app.DatePickerDialog
import android.view.View
import com.evberio.fitsw.databinding.CustomFormDateBinding
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import com.rengwuxian.materialedittext.MaterialEditText
import java.util.Calendar

class DateQuestionViewHolder(
    var binding: CustomFormDateBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean,
    val isComplete: Boolean,
    val clientId: String
): BaseViewHolder(binding.root) {

    override fun bind(position: Int) {
        val question = questions[position]
        binding.question = question
        binding.model = viewModel

        val answer = question.answers?.getOrNull(0)
        // The first answer's ID also serves as its type: an ID listed in Constants.ANSWER_TYPES is
        // kept, and any other or a missing one becomes "standard".
        val questionType = question.answers?.getOrNull(0)?.answerValues?.answerID ?: "standard"
        val finalAnswerType = if (Constants.ANSWER_TYPES.contains(questionType)) questionType
        else "standard"

        // No answer gives field ID -1, and a non-numeric ID gives a null answer ID.
        val fieldId = answer?.answerFieldId ?: -1
        val answerId = answer?.answerValues?.answerID?.toIntOrNull()

        binding.questionNumberDate.text = (position + 1).toString()
        binding.questionDateText.text = question.question
        binding.answerDate.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            val y: Int = calendar.get(Calendar.YEAR)
            val m: Int = calendar.get(Calendar.MONTH)
            val d: Int = calendar.get(Calendar.DAY_OF_MONTH)

            // The dialog starts on today's date. Months come back zero-based, so 5 March 2024
            // arrives as month 2 and is written "5-3-2024", with no padding.
            val datePickerDialog = DatePickerDialog(
                binding.root.context,
                { _, year, monthOfYear, dayOfMonth ->
                    val date = "$dayOfMonth-${monthOfYear + 1}-$year"
                    (it as MaterialEditText).setText(date)
                    if (isUserAClient) viewModel?.answerFormQuestion(finalAnswerType, date, fieldId, answerId, clientId)
                }, y, m, d
            )
            datePickerDialog.show()
        }

        if (isUserAClient) {
            if (answer != null) binding.answerDate.setText(answer.answerValues?.answer ?: null)

            binding.btnEdit.visibility = View.GONE
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }

        if (isComplete) {
            binding.apply {
                answerDate.isEnabled = false
                answerDate.isClickable = false

            }
        }
    }
}
