/*
 * Shows one category's questions and picks each row's holder from the answerTypeId of the
 * question's first answer, with an optional footer row after them. The questions list is shared
 * with the parent adapter and with every holder, so drags swap its elements in place and the
 * holders read the current order. touchCallback is attached when the adapter joins a list, and
 * onMoved and onSwiped hand reorders and deletions back to the parent. Where a row layout has an
 * edit button, it opens the question for editing through the view model.
 */
package com.evberio.fitsw.adapter.custom_forms

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.AbnormalTakenQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.adapter.viewholder.DateQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.FooterViewHolder
import com.evberio.fitsw.adapter.viewholder.HardcodedQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.NumericQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.SignatureQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.TextFieldOnlyQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.TextareaQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.YesNoQuestionViewHolder
import com.evberio.fitsw.adapter.viewholder.YesNoUnsureQuestionViewHolder
import com.evberio.fitsw.databinding.CustomFormAbnormalNevertakenBinding
import com.evberio.fitsw.databinding.CustomFormDateBinding
import com.evberio.fitsw.databinding.CustomFormFooterBinding
import com.evberio.fitsw.databinding.CustomFormHardcodedQuestionBinding
import com.evberio.fitsw.databinding.CustomFormNumericBinding
import com.evberio.fitsw.databinding.CustomFormSignatureBinding
import com.evberio.fitsw.databinding.CustomFormTextareaBinding
import com.evberio.fitsw.databinding.CustomFormTextfieldOnlyBinding
import com.evberio.fitsw.databinding.CustomFormYesNoBinding
import com.evberio.fitsw.databinding.CustomFormYesnoUnsureBinding
import com.evberio.fitsw.enums.CustomFormQuestionEnum
import com.evberio.fitsw.model.custom_forms.AnswerTypeEnum
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import java.io.ByteArrayOutputStream
import java.util.Collections

/**
 * The questions of one category, each in the holder of its first answer's type, with a footer
 * after the last category's questions for a client. A trainer edits a question with its edit
 * button, drags it to reorder and swipes it away to delete it.
 */
class CustomFormQuestionsAdapter(
    val questions: MutableList<Question>,
    private val viewModel: CustomFormsViewModel,
    private val isClient: Boolean,
    private val isComplete: Boolean,
    private val clientId: String,
    private val categoryPosition: Int,
    private val withFooter: Boolean,
    private val editable: Boolean,
    private val signatureBitmap: Bitmap?,
    private val signatureStream: ByteArrayOutputStream?,
    private val signaturePosition: Int?,
    private val onMoved: () -> Unit,
    private val onSwiped: (Question) -> Unit
) : BaseAdapter() {

    /**
     * The category adapter forwards its nested adapters' events here: updateMainList receives the
     * whole form's order after a reorder, and showDeleteFormQuestionDialog receives a swiped
     * question.
     */
    interface CustomFormQuestionsAdapterInterface {
        fun updateMainList(questions: List<Question>)
        fun showDeleteFormQuestionDialog(question: Question)
    }

    /** Drag to reorder, swipe to delete: only where the form may be edited. */
    val touchCallback = object : ItemTouchHelper.SimpleCallback(
        if (editable) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0,
        if (editable) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
    ) {
        // During a drag this runs once per step onto a neighbouring row, so swapping the two
        // positions moves the dragged question one place at a time. Dragging from 0 to 2 swaps 0
        // with 1 and then 1 with 2.
        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            // Refusing a target at or past questions.size keeps a question from swapping with the
            // footer row.
            if (to.adapterPosition >= questions.size) return false
            Collections.swap(questions, from.adapterPosition, to.adapterPosition)
            notifyItemMoved(from.adapterPosition, to.adapterPosition)
            // This runs after every step, so the parent reports the order each time the dragged
            // row passes another.
            onMoved()
            return true
        }

        // The question is only passed on; nothing is removed from questions here.
        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) = onSwiped(questions[holder.adapterPosition])
    }

    /**
     * Each adapter attaches its own helper to the list it is set on. When editable is false, both
     * direction masks are zero, so drags and swipes do nothing.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView)

    /**
     * The footer adds one row after the questions, so 4 questions with a footer give 5 rows.
     */
    override fun getItemCount() = questions.size + if (withFooter) 1 else 0

    /**
     * The footer's position equals questions.size and gets the negated FOOTER ordinal. A question
     * with no answers falls back to the hardcoded question type.
     */
    override fun getItemViewType(position: Int) =
        if (position == questions.size) -CustomFormQuestionEnum.FOOTER.ordinal
        else questions[position].answers?.firstOrNull()?.answerTypeId ?: AnswerTypeEnum.HARDCODED_QUESTION_TYPE.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Unknown view types fall through to HardcodedQuestionViewHolder. Only the yes/no,
        // yes/no/unsure and signature holders receive the signature picture and the category
        // position.
        return when (viewType) {
            -CustomFormQuestionEnum.FOOTER.ordinal -> FooterViewHolder(CustomFormFooterBinding.inflate(inflater, parent, false), questions, viewModel, isClient)
            AnswerTypeEnum.YES_NO_QUESTION_TYPE.type -> YesNoQuestionViewHolder(CustomFormYesNoBinding.inflate(inflater, parent, false), questions, viewModel,
                isClient, isComplete, signatureBitmap, signatureStream, signaturePosition, categoryPosition, clientId)
            AnswerTypeEnum.YES_NO_UNSURE_QUESTION_TYPE.type -> YesNoUnsureQuestionViewHolder(CustomFormYesnoUnsureBinding.inflate(inflater, parent, false), questions, viewModel,
                isClient, isComplete, signatureBitmap, signatureStream, signaturePosition, categoryPosition, clientId)
            AnswerTypeEnum.SIGNATURE_QUESTION_TYPE.type -> SignatureQuestionViewHolder(CustomFormSignatureBinding.inflate(inflater, parent, false), questions, viewModel,
                isClient, isComplete, signatureBitmap, signatureStream, signaturePosition, categoryPosition, clientId)
            AnswerTypeEnum.TEXT_FIELD_ONLY_QUESTION_TYPE.type -> TextFieldOnlyQuestionViewHolder(CustomFormTextfieldOnlyBinding.inflate(inflater, parent, false), questions, viewModel, isClient, isComplete, clientId)
            AnswerTypeEnum.TEXT_AREA_QUESTION_TYPE.type -> TextareaQuestionViewHolder(CustomFormTextareaBinding.inflate(inflater, parent, false), questions, viewModel, isClient, clientId)
            AnswerTypeEnum.NUMERIC_TYPE.type -> NumericQuestionViewHolder(CustomFormNumericBinding.inflate(inflater, parent, false), questions, viewModel, isClient, isComplete, clientId)
            AnswerTypeEnum.DATE_QUESTION_TYPE.type -> DateQuestionViewHolder(CustomFormDateBinding.inflate(inflater, parent, false), questions, viewModel, isClient, isComplete, clientId)
            AnswerTypeEnum.ABNORMAL_QUESTION_TYPE.type -> AbnormalTakenQuestionViewHolder(CustomFormAbnormalNevertakenBinding.inflate(inflater, parent, false), questions, viewModel, isClient, isComplete, clientId)
            else -> HardcodedQuestionViewHolder(CustomFormHardcodedQuestionBinding.inflate(inflater, parent, false), questions, viewModel, isClient)
        }
    }

    /**
     * After 4 questions, the footer sits at position 4 and binds index 3, the last question; every
     * other row binds at its own position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The footer shows with the last question.
        if (holder is FooterViewHolder) return holder.bind(position - 1)
        holder.bind(position)
        // Layouts without a btnEdit view skip this step, and the button shows only when editable.
        holder.itemView.findViewById<View>(R.id.btnEdit)?.let { edit ->
            edit.visibility = if (editable) View.VISIBLE else View.GONE
            // The question is read at tap time through adapterPosition, so it is the one in that
            // row after any drags.
            edit.setOnClickListener { viewModel.setEditQuestionClicked(questions[holder.adapterPosition]) }
        }
    }
}
