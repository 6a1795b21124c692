/*
 * Binds one signature question of a custom form. It shows a stored signature image loaded from the
 * answer's URL and lets the user draw on a SignaturePad, with a preview, a date and delete and
 * save buttons appearing once a stroke ends. Saving writes a PNG to the cache directory and passes
 * it to the view model for upload, but only for clients. A signature handed in as signatureStream
 * is shown when signaturePosition matches the bound position. A non-null signatureBitmap is saved
 * in preference to the pad, and a new stroke clears it.
 */
package com.evberio.fitsw.adapter.viewholder

import android.graphics.Bitmap
import android.view.View
import com.github.gcacace.signaturepad.views.SignaturePad
import com.evberio.fitsw.databinding.CustomFormSignatureBinding
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class SignatureQuestionViewHolder(
    var binding: CustomFormSignatureBinding,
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

    override fun bind(position: Int) {
        val currentItem = questions[position]
        binding.question = currentItem
        binding.model = viewModel
        val answer = currentItem.answers?.getOrNull(0)
        // The first answer's answerID doubles as the answer type: null or any value missing from
        // Constants.ANSWER_TYPES becomes "standard".
        var answerType = currentItem.answers?.getOrNull(0)?.answerValues?.answerID ?: "standard"
        if (!Constants.ANSWER_TYPES.contains(answerType)) {
            answerType = "standard"
        }
        val answerFieldId = currentItem.answers?.getOrNull(0)?.answerFieldId ?: -1
        // The same answerID parsed as a number, so "42" gives 42 and a non-numeric or null ID
        // gives null; answerFieldId falls back to -1 when there is no answer.
        val answerValue = currentItem.answers?.getOrNull(0)?.answerValues?.answerID?.toIntOrNull()
        val questionNumber = position+1
        binding.questionNumberTextarea.setText(questionNumber.toString())
        binding.questionTextarea.setText(currentItem.question)


        if (isUserAClient) {
            binding.btnEdit.visibility = View.GONE
            binding.root.setOnClickListener {
                it.clearFocus()
            }
        }
        var currentSignatureUrl = ""

        // A present first answer with a null answer value leaves the URL empty, which takes the
        // add-button branch below.
        answer?.let {
            currentSignatureUrl = it.answerValues?.answer ?: ""
            GlideApp
                .with(binding.root.context)
                .load(currentSignatureUrl)
                .fitCenter()
                .into(binding.ivSignature)

        }

        // A completed form keeps the stored image visible but stops new strokes on the pad.
        if (isComplete) {
            binding.spAnswer.isClickable = false
            binding.spAnswer.isEnabled = false
        }


        // The preview controls start hidden on every bind and appear only after a stroke ends or
        // for a pending capture below.
        binding.tvSignatureDesc.visibility = View.GONE
        binding.tvSignatureDate.visibility = View.GONE
        binding.btnDeleteSignature.visibility = View.GONE
        binding.btnSaveSignature.visibility = View.GONE

        if (currentSignatureUrl != "") {
            binding.btnAddSignature.visibility = View.GONE
            binding.ivSignature.visibility = View.VISIBLE

        } else {
            binding.btnAddSignature.visibility = View.VISIBLE
            binding.ivSignature.visibility = View.GONE
        }

        binding.spAnswer.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
            }

            // Fires when a stroke ends and mirrors the pad's transparent bitmap into the preview
            // image.
            override fun onSigned() {
                binding.tvSignatureDesc.visibility = View.VISIBLE
                binding.btnDeleteSignature.visibility = View.VISIBLE
                binding.btnSaveSignature.visibility = View.VISIBLE
                binding.tvSignatureDate.visibility = View.VISIBLE

                val calendar = Calendar.getInstance()
                val year = calendar.get(Calendar.YEAR)

                // Calendar.MONTH is zero-based, so index 2 prints as 3; the text is month/day/year
                // with no zero padding.
                val currentDate = (calendar.get(Calendar.MONTH) + 1).toString() + "/" + calendar.get(
                    Calendar.DAY_OF_MONTH
                ) + "/" + year
                binding.tvSignatureDate.text = currentDate
                binding.ivSignature.setImageBitmap(binding.spAnswer.transparentSignatureBitmap)
                // Clearing the field makes a later save use the freshly drawn pad bitmap instead
                // of an earlier one.
                signatureBitmap = null
            }

            override fun onClear() {
            }
        })

        // Resets both the pad and any held bitmap and hides the preview, returning to the empty
        // state.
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

        binding.btnAddSignature.setOnClickListener {
            // Reports the category and question index so the view model can tell which question
            // asked.
            viewModel?.setUploadVideoClicked(Pair(categoryPosition, position))
        }

        binding.btnSaveSignature.setOnClickListener {


            // A held bitmap wins over the pad; if the pad's bitmap is null, nothing is compressed
            // and an empty file is written.
            val bitmap = signatureBitmap ?: binding.spAnswer.transparentSignatureBitmap
            // Every save reuses the same cache file name, so each save replaces the previous
            // file's contents.
            val file = File(binding.root.context.cacheDir, "image.png")
            file.createNewFile()
            val bos = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, bos)
            val bitmapdata = bos.toByteArray()
            val fos = FileOutputStream(file)
            fos.write(bitmapdata)
            fos.flush()
            fos.close()


            // The file is written for every user, but only a client's save reaches the view model.
            if (isUserAClient) {
                viewModel?.uploadSignature(file, answerType, answerFieldId, answerValue, clientId)
            }

        }


        // Show a pending signature that was captured for this position
        if (position == signaturePosition) {
            // The pad is cleared and the stream's bytes are decoded through Glide into the
            // preview, with the controls and the current date shown as after a stroke.
            signatureStream?.let { it ->
                binding.ivSignature.visibility = View.VISIBLE
                binding.spAnswer.clear()
                GlideApp
                    .with(binding.root.context)
                    .asBitmap()
                    .load(it.toByteArray())
                    .fitCenter()
                    .into(binding.ivSignature)

                binding.tvSignatureDesc.visibility = View.VISIBLE
                binding.btnDeleteSignature.visibility = View.VISIBLE
                binding.btnSaveSignature.visibility = View.VISIBLE
                binding.tvSignatureDate.visibility = View.VISIBLE

                val calendar = Calendar.getInstance()
                val year = calendar.get(Calendar.YEAR)

                val currentDate = (calendar.get(Calendar.MONTH) + 1).toString() + "/" + calendar.get(
                    Calendar.DAY_OF_MONTH
                ) + "/" + year
                binding.tvSignatureDate.text = currentDate
            }
        }

    }
}
