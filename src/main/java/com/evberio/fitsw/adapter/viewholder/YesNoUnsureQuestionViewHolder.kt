/*
 * Renders one custom-form question with a yes/no/unsure toggle and an optional follow-up editor,
 * and reports a client's answers to CustomFormsViewModel. bind reads the question at a list
 * position, restores saved answers into the toggles and editors, then attaches listeners that call
 * answerFormQuestion or uploadSignature. The second answer's answerTypeId picks the follow-up
 * editor: a text field, abnormal/normal/never-taken toggles, a date field, a numeric field, a text
 * area or a signature pad. The isComplete flag locks the controls, and answers are sent only when
 * isUserAClient is true. A signature image can be handed in through signatureStream and
 * signaturePosition, and it is shown when the holder is bound at that position.
 */
package com.evberio.fitsw.adapter.viewholder

import android.app.DatePickerDialog
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.evberio.fitsw.databinding.CustomFormYesnoUnsureBinding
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
 * The same instance is bound again for other positions, so bind resets the visibility and
 * listeners it relies on. signatureBitmap is read when a signature is saved and is cleared when
 * the user signs or deletes. categoryPosition goes out with add-signature clicks, and clientId
 * goes out with every answer.
 */
class YesNoUnsureQuestionViewHolder(
    var binding: CustomFormYesnoUnsureBinding,
    val questions: List<Question>,
    val viewModel: CustomFormsViewModel?,
    val isUserAClient: Boolean,
    val isComplete: Boolean,
    var signatureBitmap: Bitmap?,
    private var signatureStream: ByteArrayOutputStream?,
    private var signaturePosition: Int?,
    private val categoryPosition: Int,
    private val clientId: String
) : BaseViewHolder(binding.root) {

    /**
     * position indexes questions directly, so a position outside the list throws
     * IndexOutOfBoundsException before anything is bound.
     */
    override fun bind(position: Int) {

        val question = questions[position]
        binding.question = question
        binding.model = viewModel
        // Holders are reused: the listeners of the question bound before go before the toggles
        // are set.
        binding.answerToggleGroupYesnoUnsure.clearOnButtonCheckedListeners()
        binding.answerToggleGroupAbnormal.clearOnButtonCheckedListeners()

        // Answers are positional: index 0 holds the yes/no/unsure answer and index 1 the
        // follow-up. getOrNull gives null when the list is null or too short, so a question with
        // one answer leaves mainAnswer null.
        val defaultAnswer = question.answers?.getOrNull(0)
        val mainAnswer = question.answers?.getOrNull(1)

        // The field type sent with an answer is the answerID itself only when
        // Constants.ANSWER_TYPES contains it. Any other ID, or a missing one, becomes "standard".
        var defaultAnswerType = question.answers?.getOrNull(0)?.answerValues?.answerID?.let { answerID ->
            if (Constants.ANSWER_TYPES.contains(answerID)) {
                answerID
            } else {
                "standard"
            }
        } ?: "standard"
        var mainAnswerType = question.answers?.getOrNull(1)?.answerValues?.answerID?.let { answerID ->
            if (Constants.ANSWER_TYPES.contains(answerID)) {
                answerID
            } else {
                "standard"
            }
        } ?: "standard"
        // The placeholder is taken only from the follow-up slot and is used as the hint of the
        // plain text field.
        var mainAnswerPlaceholderText = question.answers?.getOrNull(1)?.placeholderText
        // A missing answer slot gives the field ID -1, and that value is still passed to
        // answerFormQuestion if a toggle is later checked.
        val defaultAnswerId = defaultAnswer?.answerFieldId ?: -1
        // answerID is parsed as an integer and sent as answerValueId. A non-numeric or missing ID
        // becomes null.
        var answerId = defaultAnswer?.answerValues?.answerID?.toIntOrNull()
        val mainAnswerId = mainAnswer?.answerFieldId ?: -1
        // Falls back to the first answer's parsed ID. For example, if the follow-up answerID is
        // null and the first answer's is "12", follow-up answers go out with 12.
        val secondaryAnswerId = mainAnswer?.answerValues?.answerID?.toIntOrNull() ?: answerId
        // Positions start at zero and displayed numbers at one, so position 0 shows as "1".
        val questionNumber = position + 1
        binding.questionYesnoUnsure.text = question.question
        binding.questionNumberYesnoUnsure.text = questionNumber.toString()
        // Clients get no edit button, and tapping the row calls clearFocus on the root view.
        if (isUserAClient) {
            binding.btnEdit.visibility = View.GONE
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }
        // Checked states are restored only when a first answer exists. Without one, the three
        // toggles are left as they are.
        if (defaultAnswer != null) {
            val defaultAnswer = defaultAnswer.answerValues?.answer

            // The stored value maps as follows: null checks nothing, "1" checks yes, "0" checks
            // no, and any other string, such as "2" or "abc", checks unsure.
            if (defaultAnswer == null) {
                binding.yesToggleBtn.isChecked = false
                binding.noToggleBtn.isChecked = false
                binding.unsureToggleBtn.isChecked = false
            } else if (defaultAnswer == "1") {
                binding.yesToggleBtn.isChecked = true
                binding.noToggleBtn.isChecked = false
                binding.unsureToggleBtn.isChecked = false
            } else if (defaultAnswer == "0") {
                binding.yesToggleBtn.isChecked = false
                binding.noToggleBtn.isChecked = true
                binding.unsureToggleBtn.isChecked = false
            } else {
                binding.yesToggleBtn.isChecked = false
                binding.noToggleBtn.isChecked = false
                binding.unsureToggleBtn.isChecked = true
            }
            // On a completed form the three toggles are disabled and made unclickable, so the
            // restored answer stays as shown.
            if (isComplete) {
                binding.yesToggleBtn.isEnabled = false
                binding.yesToggleBtn.isClickable = false
                binding.noToggleBtn.isEnabled = false
                binding.noToggleBtn.isClickable = false
                binding.unsureToggleBtn.isEnabled = false
                binding.unsureToggleBtn.isClickable = false
            }
        }

        // The listener is added only after the checked states are restored, so restoring a saved
        // answer never sends it back. Only clients get the listener, so for other users a toggle
        // change is not sent anywhere.
        if (isUserAClient) {
            // The group reports both checking and unchecking, and only a newly checked button is
            // sent. Yes sends "1", no sends "0" and unsure sends "2", which mirror the codes read
            // above, each with the first answer's type, field ID and value ID.
            binding.answerToggleGroupYesnoUnsure.addOnButtonCheckedListener { group, checkedId, isChecked ->
                if (isChecked) {
                    if (checkedId == binding.yesToggleBtn.id) {
                        viewModel?.answerFormQuestion(
                            fieldType = defaultAnswerType,
                            answerText = "1",
                            answerFieldId = defaultAnswerId,
                            answerValueId = answerId,
                            clientId = clientId
                        )
                    }
                    else if (checkedId == binding.noToggleBtn.id) {
                        viewModel?.answerFormQuestion(
                            fieldType = defaultAnswerType,
                            answerText = "0",
                            answerFieldId = defaultAnswerId,
                            answerValueId = answerId,
                            clientId = clientId
                        )
                    }
                    else if (checkedId == binding.unsureToggleBtn.id) {
                        viewModel?.answerFormQuestion(
                            fieldType = defaultAnswerType,
                            answerText = "2",
                            answerFieldId = defaultAnswerId,
                            answerValueId = answerId,
                            clientId = clientId
                        )
                    }
                }
            }
        }
        // Hidden unless the question has a follow-up, because holders are reused.
        binding.additionalQuestionHolder.visibility = View.GONE
        // A null answer list counts as size -1 in this check, so only questions with at least two
        // answers show the follow-up holder.
        if (question.answers != null) {
            if ((question.answers?.size ?: -1) > 1) {
                binding.additionalQuestionHolder.visibility = View.VISIBLE
                // Each branch shows its own editor and hides the other five, so a reused holder
                // does not keep the previous question's editor on screen.
                when (mainAnswer?.answerTypeId) {
                    // The stored follow-up text is shown as it is, and the placeholder replaces
                    // the hint only when one is present.
                    AnswerTypeEnum.TEXT_FIELD_ONLY_QUESTION_TYPE.type -> {
                        binding.answerEtYesno.visibility = View.VISIBLE
                        if (mainAnswer != null) {
                            val mainAnswer = mainAnswer.answerValues?.answer
                            binding.answerEtYesno.setText(mainAnswer)
                        }
                        if (mainAnswerPlaceholderText != null) {
                            binding.answerEtYesno.hint = mainAnswerPlaceholderText
                        }
                        if (isComplete) {
                            binding.answerEtYesno.isEnabled = false
                            binding.answerEtYesno.isClickable = false
                        }
                        // The client's answer is sent when the field loses focus, using the text
                        // it holds at that moment.
                        if (isUserAClient) {
                            binding.answerEtYesno.setOnFocusChangeListener { view, hasFocus ->
                                if (!hasFocus) {
                                    viewModel?.answerFormQuestion(
                                        fieldType = mainAnswerType,
                                        answerText = (view as TextView).text.toString(),
                                        answerFieldId = mainAnswerId,
                                        answerValueId = secondaryAnswerId,
                                        clientId = clientId
                                    )
                                }
                            }
                        }
                        binding.answerToggleGroupAbnormal.visibility = View.GONE
                        binding.answerDate.visibility = View.GONE
                        binding.answerEtNumeric.visibility = View.GONE
                        binding.answerEtTextarea.visibility = View.GONE
                        binding.answerClSignature.visibility = View.GONE
                    }
                    // The stored answer is parsed as an integer. Missing or non-numeric text
                    // checks nothing, 0 checks normal, 1 checks never taken, and any other
                    // integer, such as 2, checks abnormal.
                    AnswerTypeEnum.ABNORMAL_QUESTION_TYPE.type -> {
                        if (mainAnswer != null) {
                            val abnormalAnswer = mainAnswer.answerValues?.answer?.toIntOrNull()
                            if (abnormalAnswer == null) {
                                binding.abnormalToggleBtn.isChecked = false
                                binding.normalToggleBtn.isChecked = false
                                binding.neverTakenToggleBtn.isChecked = false
                            } else if (abnormalAnswer == 0) {
                                binding.abnormalToggleBtn.isChecked = false
                                binding.normalToggleBtn.isChecked = true
                                binding.neverTakenToggleBtn.isChecked = false
                            }
                            else if (abnormalAnswer == 1) {
                                binding.abnormalToggleBtn.isChecked = false
                                binding.normalToggleBtn.isChecked = false
                                binding.neverTakenToggleBtn.isChecked = true
                            } else {
                                binding.abnormalToggleBtn.isChecked = true
                                binding.normalToggleBtn.isChecked = false
                                binding.neverTakenToggleBtn.isChecked = false
                            }
                        }

                        // On a completed form all three follow-up toggles are disabled and made
                        // unclickable.
                        if (isComplete) {
                            binding.abnormalToggleBtn.isEnabled = false
                            binding.normalToggleBtn.isEnabled = false
                            binding.neverTakenToggleBtn.isEnabled = false
                            binding.abnormalToggleBtn.isClickable = false
                            binding.normalToggleBtn.isClickable = false
                            binding.neverTakenToggleBtn.isClickable = false
                        }

                        binding.answerToggleGroupAbnormal.visibility = View.VISIBLE
                        binding.answerEtYesno.visibility = View.GONE
                        binding.answerDate.visibility = View.GONE
                        binding.answerEtNumeric.visibility = View.GONE
                        binding.answerEtTextarea.visibility = View.GONE
                        binding.answerClSignature.visibility = View.GONE
                        if (isUserAClient) {
                            // The sent codes mirror the parsing above: never taken sends "1",
                            // normal "0" and abnormal "2". Each goes out with the follow-up's
                            // type, field ID and value ID.
                            binding.answerToggleGroupAbnormal.addOnButtonCheckedListener { group, checkedId, isChecked ->
                                if (isChecked) {
                                    if (checkedId == binding.neverTakenToggleBtn.id) {
                                        viewModel?.answerFormQuestion(
                                            fieldType = mainAnswerType, answerText = "1", answerFieldId = mainAnswerId, answerValueId = secondaryAnswerId, clientId = clientId
                                        )
                                    }
                                    else if (checkedId == binding.normalToggleBtn.id) {
                                        viewModel?.answerFormQuestion(
                                            fieldType = mainAnswerType, answerText = "0", answerFieldId = mainAnswerId, answerValueId = secondaryAnswerId, clientId = clientId
                                        )
                                    }
                                    else if (checkedId == binding.abnormalToggleBtn.id) {
                                        viewModel?.answerFormQuestion(
                                            fieldType = mainAnswerType, answerText = "2", answerFieldId = mainAnswerId, answerValueId = secondaryAnswerId, clientId = clientId
                                        )
                                    }
                                }
                            }
                        }

                    }
                    // The stored date text is shown as it is, in whatever format it was saved.
                    AnswerTypeEnum.DATE_QUESTION_TYPE.type -> {
                        if (mainAnswer != null) {
                            val mainAnswer = mainAnswer.answerValues?.answer
                            binding.answerDate.setText(mainAnswer)
                        }
                        binding.answerDate.visibility = View.VISIBLE
                        // Each tap opens the picker on today's date, not on the stored value.
                        binding.answerDate.setOnClickListener {
                            val today = Calendar.getInstance()
                            val year = today.get(Calendar.YEAR)
                            val month = today.get(Calendar.MONTH)
                            val day = today.get(Calendar.DAY_OF_MONTH)

                            // date picker dialog
                            val picker = DatePickerDialog(
                                binding.root.context,
                                { _, currentYear, monthOfYear, dayOfMonth ->
                                    val currentDate = "$dayOfMonth-${monthOfYear + 1}-$currentYear"
                                    (it as MaterialEditText).setText(currentDate)
                                    // The chosen date was just written into the tapped field; only
                                    // clients also send it. The picker's months start at zero, so
                                    // one is added: day 7 with month index 0 becomes "7-1-"
                                    // followed by the year, with no zero padding.
                                    if (isUserAClient) {
                                        viewModel?.answerFormQuestion(
                                            fieldType = mainAnswerType, answerText = currentDate, answerFieldId = mainAnswerId, answerValueId = secondaryAnswerId, clientId = clientId
                                        )
                                    }
                                }, year, month, day
                            )
                            picker.show()
                        }
                        // On a completed form the date field is disabled and made unclickable, so
                        // no picker can be opened.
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
                    // The stored numeric answer is put into the field as text, without any
                    // parsing.
                    AnswerTypeEnum.NUMERIC_TYPE.type -> {
                        if (mainAnswer != null) {
                            val mainAnswer = mainAnswer.answerValues?.answer
                            binding.answerEtNumeric.setText(mainAnswer)
                        }
                        binding.answerEtNumeric.visibility = View.VISIBLE
                        if (isComplete) {
                            binding.answerEtNumeric.isEnabled = false
                            binding.answerEtNumeric.isClickable = false
                        }
                        // This listener is attached for every user, but the check inside means
                        // only a client's text is sent when focus leaves the field.
                        binding.answerEtNumeric.setOnFocusChangeListener { view, hasFocus ->
                            if (!hasFocus && isUserAClient) {
                                viewModel?.answerFormQuestion(
                                    fieldType = mainAnswerType,
                                    answerText = (view as TextView).text.toString(),
                                    answerFieldId = mainAnswerId,
                                    answerValueId = secondaryAnswerId,
                                    clientId = clientId
                                )
                            }
                        }
                        binding.answerEtYesno.visibility = View.GONE
                        binding.answerToggleGroupAbnormal.visibility = View.GONE
                        binding.answerDate.visibility = View.GONE
                        binding.answerEtTextarea.visibility = View.GONE
                        binding.answerClSignature.visibility = View.GONE
                    }
                    // The text area works like the numeric field: it restores the stored text and
                    // sends on focus loss, for clients only.
                    AnswerTypeEnum.TEXT_AREA_QUESTION_TYPE.type -> {
                        binding.answerEtTextarea.visibility = View.VISIBLE
                        if (mainAnswer != null) {
                            val mainAnswer = mainAnswer.answerValues?.answer
                            binding.answerEtTextarea.setText(mainAnswer)
                        }
                        if (isComplete) {
                            binding.answerEtTextarea.isEnabled = false
                            binding.answerEtTextarea.isClickable = false
                        }
                        binding.answerEtTextarea.setOnFocusChangeListener { view, hasFocus ->
                            if (!hasFocus && isUserAClient) {
                                viewModel?.answerFormQuestion(
                                    fieldType = mainAnswerType,
                                    answerText = (view as TextView).text.toString(),
                                    answerFieldId = mainAnswerId,
                                    answerValueId = secondaryAnswerId,
                                    clientId = clientId
                                )
                            }
                        }
                        binding.answerEtYesno.visibility = View.GONE
                        binding.answerToggleGroupAbnormal.visibility = View.GONE
                        binding.answerDate.visibility = View.GONE
                        binding.answerEtNumeric.visibility = View.GONE
                        binding.answerClSignature.visibility = View.GONE
                    }
                    // A saved signature answer is treated as an image location and loaded with
                    // Glide into ivSignature. signatureUrl stays "" when the answer is absent.
                    AnswerTypeEnum.SIGNATURE_QUESTION_TYPE.type -> {
                        var signatureUrl = ""
                        if (mainAnswer != null) {
                            signatureUrl = mainAnswer?.answerValues?.answer ?: ""
                            GlideApp.with(binding.root.context).load(signatureUrl)
                                .fitCenter()
                                .into(binding.ivSignature)
                        }
                        // On a completed form the pad is disabled and made unclickable, so no new
                        // signature can be drawn.
                        if (isComplete) {
                            binding.spAnswer.isClickable = false
                            binding.spAnswer.isEnabled = false
                        }
                        // The description, date, delete and save controls start hidden. They
                        // appear only after the user draws, or when a pending signature stream
                        // applies to this position.
                        binding.tvSignatureDesc.visibility = View.GONE
                        binding.tvSignatureDate.visibility = View.GONE
                        binding.btnDeleteSignature.visibility = View.GONE
                        binding.btnSaveSignature.visibility = View.GONE
                        // With a saved signature the image is shown and the add button hidden.
                        // Without one, the add button is offered instead.
                        if (signatureUrl != "") {
                            binding.btnAddSignature.visibility = View.GONE
                            binding.ivSignature.visibility = View.VISIBLE
                        } else {
                            binding.btnAddSignature.visibility = View.VISIBLE
                            binding.ivSignature.visibility = View.GONE
                        }
                        binding.spAnswer.setOnSignedListener(object : SignaturePad.OnSignedListener {
                            override fun onStartSigning() {

                            }

                            // When the pad reports a signature, the save and delete controls
                            // appear with today's date, and the pad's drawing is copied into the
                            // preview.
                            override fun onSigned() {
                                binding.tvSignatureDesc.visibility = View.VISIBLE
                                binding.btnDeleteSignature.visibility = View.VISIBLE
                                binding.btnSaveSignature.visibility = View.VISIBLE
                                binding.tvSignatureDate.visibility = View.VISIBLE
                                // Calendar.MONTH starts at zero, hence the +1. The label reads
                                // month/day/year without padding, so month index 2 and day 5 give
                                // "3/5/" followed by the year.
                                val today = Calendar.getInstance()
                                val year = today.get(Calendar.YEAR)
                                val month = today.get(Calendar.MONTH) + 1
                                val day = today.get(Calendar.DAY_OF_MONTH)
                                binding.tvSignatureDate.text = "$month/$day/$year"
                                binding.ivSignature.setImageBitmap(binding.spAnswer.transparentSignatureBitmap)
                                // Clearing signatureBitmap makes a later save use the pad's
                                // drawing instead of any bitmap supplied before.
                                signatureBitmap = null
                            }

                            override fun onClear() {

                            }
                        })

                        // Delete empties the pad and the preview and drops signatureBitmap. It
                        // hides the image and the save controls together, so nothing is left to
                        // save.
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

                        // Sends the category index and question position as a Pair to the view
                        // model. Neither value is changed here.
                        binding.btnAddSignature.setOnClickListener {
                            viewModel?.setUploadVideoClicked(Pair(categoryPosition, position))
                        }

                        // The save handler prefers signatureBitmap and otherwise uses the pad's
                        // transparent bitmap.
                        binding.btnSaveSignature.setOnClickListener { btn ->
                            val actualSignature = signatureBitmap ?: binding.spAnswer.transparentSignatureBitmap
                            // to file
                            val destination = File(binding.root.context.cacheDir, "image.png");
                            // The file name in the cache directory is fixed. createNewFile does
                            // nothing when the file exists, and FileOutputStream truncates it, so
                            // every save overwrites the same image.png.
                            destination.createNewFile()
                            //write the bytes in file
                            val outputStream = ByteArrayOutputStream()
                            // The bitmap is compressed to PNG in memory first. If both bitmaps are
                            // null, the compress call is skipped and an empty byte array is
                            // written.
                            actualSignature?.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, outputStream)
                            val bytes = outputStream.toByteArray()
                            // to FileOutputStream
                            val fos = FileOutputStream(destination)
                            // The bytes are written, flushed and closed before the upload, so
                            // uploadSignature gets the complete file.
                            fos.write(bytes)
                            fos.flush()
                            fos.close()
                            // Only clients upload, with the follow-up's field type and IDs.
                            if (isUserAClient) {
                                viewModel?.uploadSignature(destination, mainAnswerType, mainAnswerId, secondaryAnswerId, clientId)
                            }

                        }

                        // A pending signature applies only when this bind is for exactly
                        // signaturePosition and a stream was given. Its bytes are decoded by Glide
                        // into the preview, the pad is cleared, and the save controls are shown
                        // with today's date.
                        if (signaturePosition != null) {
                            if (position == signaturePosition) {
                                if (signatureStream != null) {
                                    binding.ivSignature.visibility = View.VISIBLE
                                    binding.spAnswer.clear()
                                    GlideApp.with(binding.root.context).asBitmap()
                                        .load(signatureStream!!.toByteArray())
                                        .fitCenter()
                                        .into(binding.ivSignature)
                                    binding.tvSignatureDesc.visibility = View.VISIBLE
                                    binding.btnDeleteSignature.visibility = View.VISIBLE
                                    binding.btnSaveSignature.visibility = View.VISIBLE
                                    binding.tvSignatureDate.visibility = View.VISIBLE
                                    val today = Calendar.getInstance()
                                    val year = today.get(Calendar.YEAR)
                                    val month = today.get(Calendar.MONTH) + 1
                                    val day = today.get(Calendar.DAY_OF_MONTH)
                                    binding.tvSignatureDate.text = "$month/$day/$year"
                                }
                            }
                        }

                        // The signature container is shown last, after the other five editors have
                        // been hidden.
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
}
