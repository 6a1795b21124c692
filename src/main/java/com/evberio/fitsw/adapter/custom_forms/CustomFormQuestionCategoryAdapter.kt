/*
 * Splits a form's questions into sections by categoryID, keeping the order in which categories
 * first appear and the question order within each. Each section is bound to a nested list driven
 * by its own CustomFormQuestionsAdapter. The section's mutable list is handed to that adapter, so
 * a drag there reorders it in place, and sections.flatten() then gives the whole form's new order.
 * A picked signature picture is held with its section and position until that section rebinds and
 * passes it down.
 */
package com.evberio.fitsw.adapter.custom_forms

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream

/**
 * A form's questions by category, in the form's order: one section per category, each listing its
 * questions through CustomFormQuestionsAdapter. A reorder hands the whole new order to the listener
 * and ticks reorderSubject; a swipe asks the listener to delete the question. Presets, complete
 * forms and clients can't edit.
 */
class CustomFormQuestionCategoryAdapter(
    questions: List<Question>,
    private val viewModel: CustomFormsViewModel,
    private val listener: CustomFormQuestionsAdapter.CustomFormQuestionsAdapterInterface,
    private val reorderSubject: PublishSubject<Int>,
    private val isClient: Boolean,
    private var isComplete: Boolean,
    private val clientId: String,
    private val formId: Int?,
    private val isPreset: Boolean
) : BaseAdapter() {

    private var sections: List<MutableList<Question>> = group(questions)
    private var recyclerView: RecyclerView? = null
    private var signatureBitmap: Bitmap? = null
    private var signatureStream: ByteArrayOutputStream? = null
    private var signatureCategory: Int? = null
    private var signaturePosition: Int? = null

    /**
     * groupBy keeps keys in first-appearance order: questions in categories [2, 1, 2] give
     * sections [[q1, q3], [q2]].
     */
    private fun group(questions: List<Question>) =
        questions.groupBy { it.categoryID }.values.map { it.toMutableList() }

    fun updateQuestionList(questions: List<Question>) {
        sections = group(questions)
        notifyDataSetChanged()
    }

    fun setIsComplete(complete: Boolean) {
        isComplete = complete
        notifyDataSetChanged()
    }

    /** Ends any text edit in progress, which sends its answer. */
    fun clearFocus() {
        recyclerView?.clearFocus()
    }

    /** A picked picture for the signature question at position of the category. */
    fun setSignatureBitmap(bitmap: Bitmap?, stream: ByteArrayOutputStream, category: Int?, position: Int?) {
        signatureBitmap = bitmap
        signatureStream = stream
        signatureCategory = category
        signaturePosition = position
        // The category is a section position, so only that section is redrawn; the picture stays
        // set for later binds too.
        category?.let { notifyItemChanged(it) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept so that clearFocus can reach the list.
        this.recyclerView = recyclerView
    }

    override fun getItemCount() = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        SectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_custom_form_category, parent, false))

    inner class SectionHolder(view: View) : BaseViewHolder(view) {
        override fun bind(position: Int) {
            val questions = sections[position]
            // Sections made by groupBy are never empty, so first() always finds a question to name
            // the category.
            itemView.findViewById<TextView>(R.id.tvCategoryName).text = questions.first().categoryName
            val list = itemView.findViewById<RecyclerView>(R.id.rvQuestions)
            list.layoutManager = LinearLayoutManager(itemView.context)
            // Only the section holding the pending signature receives the picture; every other
            // section gets nulls.
            val pending = signatureCategory == position
            // A new nested adapter is made on each bind. The footer goes only under the last
            // section, and only for a client. Editing needs a trainer, an unfinished form and a
            // non-preset form. After a move, the listener gets the flattened order, and
            // reorderSubject emits the form id, or -1 when there is none.
            list.adapter = CustomFormQuestionsAdapter(
                questions, viewModel, isClient, isComplete, clientId, position,
                withFooter = isClient && position == sections.lastIndex,
                editable = !isClient && !isComplete && !isPreset,
                signatureBitmap = if (pending) signatureBitmap else null,
                signatureStream = if (pending) signatureStream else null,
                signaturePosition = if (pending) signaturePosition else null,
                onMoved = {
                    listener.updateMainList(sections.flatten())
                    reorderSubject.onNext(formId ?: -1)
                },
                onSwiped = { listener.showDeleteFormQuestionDialog(it) }
            )
        }
    }
}
