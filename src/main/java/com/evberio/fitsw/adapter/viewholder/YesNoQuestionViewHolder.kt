/*
 * Binds one custom-form question row: a Yes/No toggle pair for the first answer and, when a second
 * answer exists, one extra input picked by that answer's type (text field,
 * abnormal/normal/never-taken toggles, date, numeric, text area or signature). Stored answers are
 * first copied into the views. Client edits then go back through the view model's
 * answerFormQuestion or uploadSignature, using the type id, field id and form id worked out at the
 * top of bind. A completed form locks the inputs. Signature state is shared with the caller
 * through signatureBitmap, signatureStream and signaturePosition, and the add-signature button
 * reports this row's category and position to the view model.
 */
package com.evberio.fitsw.adapter.viewholder

import android.app.DatePickerDialog
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.evberio.fitsw.databinding.CustomFormYesNoBinding
import com.evberio.fitsw.model.custom_forms.AnswerTypeEnum
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import com.rengwuxian.materialedittext.MaterialEditText
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

/**
 * questions is indexed by the adapter position passed to bind. signaturePosition and
 * signatureStream describe a signature image supplied from outside the pad for one row.
 * signatureBitmap is mutable and is set to null whenever the pad is signed or the signature is
 * deleted.
 */
class YesNoQuestionViewHolder(
    var binding: CustomFormYesNoBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean,
    val isComplete: Boolean,
    var signatureBitmap: Bitmap?,
    private val signatureStream: ByteArrayOutputStream?,
    private val signaturePosition: Int?,
    private val categoryPosition: Int,
    private val clientId: String
) : BaseViewHolder(binding.root) {
    /**
     * questions[position] must exist; an out-of-range position throws before any view is touched.
     */
    override fun bind(position: Int) {
        val question = questions[position]
        binding.question = question
        binding.model = viewModel
        // Holders are reused: the listeners of the question bound before go before the toggles
        // are set.
        binding.answerToggleGroupYesno.clearOnButtonCheckedListeners()
        binding.answerToggleGroupAbnormal.clearOnButtonCheckedListeners()

        // answers[0] always drives the Yes/No toggles and answers[1] the optional sub-answer;
        // getOrNull gives null for a missing entry instead of throwing.
        val baseToggleQuestion = question.answers?.getOrNull(0)
        val advancedQuestion = question.answers?.getOrNull(1)
        // The same answerID string serves here as the type id and, parsed as an Int below, as the
        // form id. For example, "42" gives form id 42 and, unless "42" is listed in
        // Constants.ANSWER_TYPES, type id "standard".
        var baseQuestionTypeId = question.answers?.getOrNull(0)?.answerValues?.answerID ?: "standard"
        var advQuestionTypeId = question.answers?.getOrNull(1)?.answerValues?.answerID ?: "standard"
        val placeHolder = question.answers?.getOrNull(1)?.placeholderText

        // Any id not listed in Constants.ANSWER_TYPES is replaced, so answerFormQuestion only ever
        // receives a listed id or "standard".
        if (baseQuestionTypeId !in Constants.ANSWER_TYPES) {
            baseQuestionTypeId = "standard"
        }
        if (advQuestionTypeId !in Constants.ANSWER_TYPES) {
            advQuestionTypeId = "standard"
        }

        // -1 stands for "no answer entry" when the question has fewer answers than expected.
        val baseQuestionFieldId = baseToggleQuestion?.answerFieldId ?: -1
        val baseQuestionFormId: Int? = baseToggleQuestion?.answerValues?.answerID?.toIntOrNull()
        val advQuestionFieldId = advancedQuestion?.answerFieldId ?: -1
        // When the second answer has no numeric id, it reuses the base form id, so sub-answers are
        // still filed under a form.
        val advQuestionFormId: Int? = advancedQuestion?.answerValues?.answerID?.toIntOrNull() ?: baseQuestionFormId


        binding.questionYesno.text = question.question
        binding.questionNumberYesno.text = (position + 1).toString()
        // Holders are reused, so the sub-answer area starts hidden on every bind and is shown
        // again only when a second answer exists.
        binding.additionalQuestionHolder.visibility = View.GONE

        // Only clients get the root click handler that clears focus, and only for them is the edit
        // button hidden.
        if (isUserAClient) {
            binding.btnEdit.visibility = View.GONE
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }

        //base form questions are always yes or no toggles
        baseToggleQuestion?.let { answer ->
            when (answer.answerValues?.answer) {
                // The stored answer "1" checks Yes, null leaves both unchecked, and any other
                // string, such as "0", checks No.
                null -> {
                    binding.yesToggleBtn.isChecked = false
                    binding.noToggleBtn.isChecked = false
                }
                "1" -> {
                    binding.yesToggleBtn.isChecked = true
                    binding.noToggleBtn.isChecked = false
                }
                else -> {
                    binding.yesToggleBtn.isChecked = false
                    binding.noToggleBtn.isChecked = true
                }
            }
            // A completed form disables both toggles so the restored answer cannot change.
            if (isComplete) {
                binding.yesToggleBtn.isEnabled = false
                binding.yesToggleBtn.isClickable = false
                binding.noToggleBtn.isEnabled = false
                binding.noToggleBtn.isClickable = false
            }

        }
        // The listener is added after the checked state is restored, so restoring a saved answer
        // does not send it back to the view model. Only check events are sent: Yes writes "1" and
        // No writes "0", which matches the reading rule above.
        if (isUserAClient) {
            binding.answerToggleGroupYesno.addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    if (checkedId == binding.yesToggleBtn.id) {
                        viewModel?.answerFormQuestion(baseQuestionTypeId, "1", baseQuestionFieldId, baseQuestionFormId, clientId)
                    } else if (checkedId == binding.noToggleBtn.id) {
                        viewModel?.answerFormQuestion(baseQuestionTypeId, "0", baseQuestionFieldId, baseQuestionFormId, clientId)
                    }
                }
            }
        }

        //adding additional sub-answer fields
        if (question.answers?.size?.let { it > 1 } == true) {
            // The sub-answer area is shown only when there are at least two answers. Each branch
            // below shows its own input and hides the other five.
            binding.additionalQuestionHolder.visibility = View.VISIBLE
            // The second answer's answerTypeId is compared with the type values of AnswerTypeEnum.
            when(question.answers?.getOrNull(1)?.answerTypeId) {
                // The text field restores the stored value and uses the answer's placeholder text
                // as its hint.
                AnswerTypeEnum.TEXT_FIELD_ONLY_QUESTION_TYPE.type -> {
                    advancedQuestion?.let { answer ->
                        binding.answerEtYesno.setText(answer.answerValues?.answer)
                    }
                    placeHolder?.let {
                        binding.answerEtYesno.hint = it
                    }
                    if (isComplete) {
                        binding.answerEtYesno.isEnabled = false
                        binding.answerEtYesno.isClickable = false
                    }
                    binding.answerEtYesno.visibility = View.VISIBLE
                    if (isUserAClient) {
                        // The text is saved when the field loses focus, not on each keystroke, so
                        // the value sent is whatever the view holds at that moment.
                        binding.answerEtYesno.setOnFocusChangeListener { textView, isFocused ->
                            if (!isFocused){
                                val s = (textView as TextView).text.toString()

                                viewModel?.answerFormQuestion(advQuestionTypeId, s, advQuestionFieldId, advQuestionFormId, clientId)
                            }
                        }
                    }
                    binding.answerToggleGroupAbnormal.visibility = View.GONE
                    binding.answerDate.visibility = View.GONE
                    binding.answerEtNumeric.visibility = View.GONE
                    binding.answerEtTextarea.visibility = View.GONE
                    binding.answerClSignature.visibility = View.GONE
                }
                AnswerTypeEnum.ABNORMAL_QUESTION_TYPE.type -> {
                    advancedQuestion?.let { answer ->
                        val answerAsInt = answer.answerValues?.answer?.toIntOrNull()
                        // A missing or non-numeric answer leaves all three toggles unchecked. 0
                        // means Normal, 1 means Never Taken, and any other integer means Abnormal,
                        // so both "2" and "5" show as Abnormal.
                        when (answerAsInt) {
                            null -> {
                                binding.abnormalToggleBtn.isChecked = false
                                binding.normalToggleBtn.isChecked = false
                                binding.neverTakenToggleBtn.isChecked = false
                            }
                            0-> { // "Normal" user answer
                                binding.abnormalToggleBtn.isChecked = false
                                binding.normalToggleBtn.isChecked = true
                                binding.neverTakenToggleBtn.isChecked = false
                            }
                            1-> { // "Never Taken" user answer
                                binding.abnormalToggleBtn.isChecked = false
                                binding.normalToggleBtn.isChecked = false
                                binding.neverTakenToggleBtn.isChecked = true
                            }
                            else -> { // "Abnormal" user answer
                                binding.abnormalToggleBtn.isChecked = true
                                binding.normalToggleBtn.isChecked = false
                                binding.neverTakenToggleBtn.isChecked = false
                            }
                        }
                    }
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
                        // This listener is the one cleared at the top of bind. It writes "1", "0"
                        // or "2", the same codes the block above reads.
                        binding.answerToggleGroupAbnormal.addOnButtonCheckedListener { _, checkedId, isChecked ->
                            if (isChecked) {
                                if (checkedId == binding.neverTakenToggleBtn.id) { // "Never Taken"
                                    viewModel?.answerFormQuestion(advQuestionTypeId, "1", advQuestionFieldId, advQuestionFormId, clientId)
                                } else if (checkedId == binding.normalToggleBtn.id) { // "Normal"
                                    viewModel?.answerFormQuestion(advQuestionTypeId, "0", advQuestionFieldId, advQuestionFormId, clientId)
                                } else if (checkedId == binding.abnormalToggleBtn.id) { // "Abnormal"
                                    viewModel?.answerFormQuestion(advQuestionTypeId, "2", advQuestionFieldId, advQuestionFormId, clientId)
                                }
                            }
                        }
                    }
                    binding.answerEtYesno.visibility = View.GONE
                    binding.answerDate.visibility = View.GONE
                    binding.answerEtNumeric.visibility = View.GONE
                    binding.answerEtTextarea.visibility = View.GONE
                    binding.answerClSignature.visibility = View.GONE
                }
                // The date field shows the stored answer text as it is; the picker does not parse
                // it.
                AnswerTypeEnum.DATE_QUESTION_TYPE.type -> {
                    advancedQuestion?.let { answer ->
                        binding.answerDate.setText(answer.answerValues?.answer)
                    }
                    binding.answerDate.visibility = View.VISIBLE
                    // The picker always opens on today's date from Calendar, not on the stored
                    // answer.
                    binding.answerDate.setOnClickListener {
                        val c = Calendar.getInstance()
                        val year = c.get(Calendar.YEAR)
                        val month = c.get(Calendar.MONTH)
                        val day = c.get(Calendar.DAY_OF_MONTH)

                        // Inside the callback, `it` is the clicked date view, which is cast to
                        // MaterialEditText to show the picked value.
                        DatePickerDialog(
                            binding.root.context,
                            { _, yearValue, monthValue, dayValue ->
                                val date = "$dayValue-${monthValue + 1}-$yearValue"
                                (it as MaterialEditText).setText(date)
                                // DatePickerDialog gives zero-based months, hence monthValue + 1.
                                // Picking day 5 with month index 2 in year Y yields the unpadded
                                // text "5-3-Y". The view is updated for everyone, but only clients
                                // send the value.
                                if (isUserAClient) {
                                    viewModel?.answerFormQuestion(
                                        advQuestionTypeId,
                                        date,
                                        advQuestionFieldId,
                                        advQuestionFormId,
                                        clientId
                                    )
                                }
                            },
                            year,
                            month,
                            day
                        ).show()
                    }
                    if (isComplete) {
                        binding.answerDate.isEnabled = false
                        binding.answerDate.isClickable = false
                    }
                    binding.answerEtYesno.visibility = View.GONE
                    binding.answerToggleGroupAbnormal.visibility = View.GONE
                    binding.answerEtNumeric.visibility = View.GONE
                    binding.answerEtTextarea.visibility = View.GONE
                    binding.answerClSignature.visibility = View.GONE
                }
                // The numeric field follows the same restore, lock and save-on-blur pattern as the
                // text field. The listener is attached for every user, but only clients reach
                // answerFormQuestion.
                AnswerTypeEnum.NUMERIC_TYPE.type -> {
                    advancedQuestion?.let { answer ->
                        binding.answerEtNumeric.setText(answer.answerValues?.answer)
                    }
                    binding.answerEtNumeric.visibility = View.VISIBLE
                    if (isComplete) {
                        binding.answerEtNumeric.isEnabled = false
                        binding.answerEtNumeric.isClickable = false
                    }
                    binding.answerEtNumeric.setOnFocusChangeListener { textView, isFocused ->
                        if (!isFocused){
                            val s = (textView as TextView).text.toString()
                            if (isUserAClient) {
                                viewModel?.answerFormQuestion(advQuestionTypeId, s, advQuestionFieldId, advQuestionFormId, clientId)
                            }
                        }
                    }
                    binding.answerEtYesno.visibility = View.GONE
                    binding.answerToggleGroupAbnormal.visibility = View.GONE
                    binding.answerDate.visibility = View.GONE
                    binding.answerEtTextarea.visibility = View.GONE
                    binding.answerClSignature.visibility = View.GONE
                }
                // The text area works like the numeric field: restore the stored text, lock it
                // when complete, and send on focus loss for clients only.
                AnswerTypeEnum.TEXT_AREA_QUESTION_TYPE.type -> {
                    binding.answerEtTextarea.visibility = View.VISIBLE
                    advancedQuestion?.let { answer ->
                        binding.answerEtTextarea.setText(answer.answerValues?.answer)
                    }
                    if (isComplete) {
                        binding.answerEtTextarea.isEnabled = false
                        binding.answerEtTextarea.isClickable = false
                    }
                    binding.answerEtTextarea.setOnFocusChangeListener { textView, isFocused ->
                        if (!isFocused){
                            val s = (textView as TextView).text.toString()
                            if (isUserAClient) {
                                viewModel?.answerFormQuestion(advQuestionTypeId, s, advQuestionFieldId, advQuestionFormId, clientId)
                            }
                        }
                    }
                    binding.answerEtYesno.visibility = View.GONE
                    binding.answerToggleGroupAbnormal.visibility = View.GONE
                    binding.answerDate.visibility = View.GONE
                    binding.answerEtNumeric.visibility = View.GONE
                    binding.answerClSignature.visibility = View.GONE
                }
                AnswerTypeEnum.SIGNATURE_QUESTION_TYPE.type -> {
                    // userAnswer keeps the stored answer, which Glide loads as the image source.
                    // An empty string means there is no saved signature.
                    var userAnswer : String = ""
                    advancedQuestion?.let { answer ->
                        userAnswer = answer.answerValues?.answer ?: ""
                        GlideApp.with(binding.root.context)
                            .load(userAnswer)
                            .fitCenter()
                            .into(binding.ivSignature)
                    }

                    // A completed form disables the pad so no new strokes can be drawn.
                    if (isComplete) {
                        binding.spAnswer.isClickable = false
                        binding.spAnswer.isEnabled = false
                    }

                    // The description, date, delete and save controls stay hidden until the user
                    // signs or a supplied signature is shown.
                    binding.tvSignatureDesc.visibility = View.GONE
                    binding.tvSignatureDate.visibility = View.GONE
                    binding.btnDeleteSignature.visibility = View.GONE
                    binding.btnSaveSignature.visibility = View.GONE

                    // A saved signature replaces the add button with its image; without one, the
                    // add button is offered instead.
                    if (userAnswer != "" ) {
                        binding.btnAddSignature.visibility = View.GONE
                        binding.ivSignature.visibility = View.VISIBLE
                    } else {
                        binding.btnAddSignature.visibility = View.VISIBLE
                        binding.ivSignature.visibility = View.GONE
                    }

                    // Finishing a stroke reveals the save, delete, description and date controls
                    // and previews the pad's transparent bitmap in ivSignature.
                    binding.spAnswer.setOnSignedListener(object: SignaturePad.OnSignedListener {
                        override fun onStartSigning() {
                        }
                        override fun onSigned() {
                            binding.tvSignatureDesc.visibility = View.VISIBLE
                            binding.btnDeleteSignature.visibility = View.VISIBLE
                            binding.btnSaveSignature.visibility = View.VISIBLE
                            binding.tvSignatureDate.visibility = View.VISIBLE

                            val c = Calendar.getInstance()
                            val year = c.get(Calendar.YEAR)
                            val month = c.get(Calendar.MONTH)
                            val day = c.get(Calendar.DAY_OF_MONTH)

                            // The date reads month/day/year with the month shifted from
                            // zero-based, so month index 0 and day 9 give "1/9/Y".
                            val date = "${month + 1}/$day/$year"
                            binding.tvSignatureDate.text = date

                            binding.ivSignature.setImageBitmap(binding.spAnswer.transparentSignatureBitmap)
                            // Setting signatureBitmap to null makes the next save fall back to the
                            // pad's current bitmap instead of an older one.
                            signatureBitmap = null
                        }
                        override fun onClear() {
                        }
                    })

                    // Delete resets the pad, the preview and signatureBitmap, and hides the
                    // signature controls. The add button's visibility is left as it was.
                    binding.btnDeleteSignature.setOnClickListener {
                        binding.spAnswer.clear()
                        binding.ivSignature.setImageBitmap(null)
                        signatureBitmap = null
                        binding.ivSignature.visibility = View.GONE
                        binding.btnDeleteSignature.visibility = View.GONE
                        binding.btnSaveSignature.visibility = View.GONE
                        binding.tvSignatureDesc.visibility = View.GONE
                        binding.tvSignatureDate.visibility = View.GONE

                    }

                    // The add button only reports the (category, row) pair through
                    // setUploadVideoClicked; this holder takes no other step here.
                    binding.btnAddSignature.setOnClickListener {
                        viewModel?.setUploadVideoClicked(Pair(categoryPosition, position))
                    }

                    // A bitmap stored in signatureBitmap wins over the pad's own bitmap.
                    binding.btnSaveSignature.setOnClickListener {
                        val bitmap = signatureBitmap ?: (binding.spAnswer.transparentSignatureBitmap)
                        //create a file to write bitmap data
                        val f = File(binding.root.context.cacheDir, "image.png")
                        f.createNewFile()
                        //Convert bitmap to byte array

                        val bos = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value has no effect. If bitmap is null,
                        // nothing is compressed and an empty byte array is written.
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, bos)
                        val bitmapdata = bos.toByteArray()

                        //write the bytes in file
                        val fos = FileOutputStream(f)
                        fos.write(bitmapdata)
                        fos.flush()
                        fos.close()

                        // The file is written for every user, but only clients upload it, passing
                        // the sub-answer's type, field and form ids.
                        if (isUserAClient) {
                            viewModel?.uploadSignature(f, advQuestionTypeId, advQuestionFieldId, advQuestionFormId, clientId)
                        }
                    }

                    // A signature supplied from outside the pad is shown only on the row matching
                    // signaturePosition. The pad is cleared, and Glide decodes the stream's bytes
                    // into ivSignature. The controls then appear as after signing, with today's
                    // date.
                    if (signaturePosition != null) {
                        if (position == signaturePosition) {
                            signatureStream?.let {
                                binding.ivSignature.visibility = View.VISIBLE
                                binding.spAnswer.clear()
                                GlideApp.with(binding.root.context)
                                    .asBitmap()
                                    .load(it.toByteArray())
                                    .fitCenter()
                                    .into(binding.ivSignature)
                                binding.tvSignatureDesc.visibility = View.VISIBLE
                                binding.btnDeleteSignature.visibility = View.VISIBLE
                                binding.btnSaveSignature.visibility = View.VISIBLE
                                binding.tvSignatureDate.visibility = View.VISIBLE

                                val c = Calendar.getInstance()
                                val year = c.get(Calendar.YEAR)
                                val month = c.get(Calendar.MONTH)
                                val day = c.get(Calendar.DAY_OF_MONTH)
                                val date = "${month + 1}/$day/$year"

                                binding.tvSignatureDate.text = date
                            }
                        }
                    }

                    // The signature container is shown here after the content inside it has been
                    // set up, and the other five inputs are hidden.
                    binding.answerClSignature.visibility = View.VISIBLE
                    binding.answerEtYesno.visibility = View.GONE
                    binding.answerToggleGroupAbnormal.visibility = View.GONE
                    binding.answerDate.visibility = View.GONE
                    binding.answerEtNumeric.visibility = View.GONE
                    binding.answerEtTextarea.visibility = View.GONE
                }
            }
        }
    }
}
