/*
 * Shows a sequence of feedback prompts whose text, button labels and end state all come from a
 * shared FeedbackPromptViewModel, with button presses forwarded back to it. Each new message also
 * adjusts the layout: the third prompt swaps the graphic for a text field, and the second hides
 * the negative button. When the view model reports finished, any typed feedback is sent if the
 * view model allows it. The dialog is then dismissed and every registered listener is notified.
 */
package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.DialogFragmentPreliminaryFeedbackBinding
import com.evberio.fitsw.model.OnCompleteListener
import com.evberio.fitsw.viewmodel.FeedbackPromptViewModel

/**
 * Manages the display of the dialogs which ask the user for feedback as well as send that feedback.
 */
class FeedbackPromptDialogFragment : DialogFragment() {

    /**
     * Assigned in onViewCreated, so setMessage, finish and the other setters must not run before
     * the view exists.
     */
    private lateinit var viewModel: FeedbackPromptViewModel

    private lateinit var binding: DialogFragmentPreliminaryFeedbackBinding

    /**
     * Kept in registration order; a listener added twice is notified twice, and none are ever
     * removed.
     */
    private val listeners = ArrayList<OnCompleteListener>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentPreliminaryFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the host activity lets the activity share this view model's state; the
        // fragment itself is the owner only when not attached.
        viewModel = ViewModelProvider(activity ?: this).get(FeedbackPromptViewModel::class.java)

        // Observe view model
        viewModel.message.observe(viewLifecycleOwner, Observer { message -> setMessage(message) })
        // Only a true value does anything; false emissions are ignored by finish.
        viewModel.finished.observe(viewLifecycleOwner, Observer { finished -> finish(finished) })
        viewModel.positive.observe(viewLifecycleOwner, Observer { positive -> setPositiveText(positive) })
        viewModel.negative.observe(viewLifecycleOwner, Observer { negative -> setNegativeText(negative) })

        binding.btnNegative.setOnClickListener {
            viewModel.onNegativeButtonPressed()
        }
        binding.btnPositive.setOnClickListener {
            viewModel.onPositiveButtonPressed(activity)
        }
    }

    /**
     * Sets the body of the dialog.
     */
    fun setMessage(message: String) {
        binding.tvMessage.text = message
        // Prompts are recognised by exact text, so the view model must emit the resource strings
        // unchanged; visibility set here is never restored by later messages.
        if (message == getString(R.string.feedback_prompt_3)) {
            binding.graphicCL.visibility = View.GONE;
            binding.etFeedback.visibility = View.VISIBLE;
        } else if (message ==  getString(R.string.feedback_prompt_2)) {
            binding.btnNegative.visibility = View.GONE;
        }
    }

    /**
     * Sets the text for the positive button.
     */
    fun setPositiveText(text: String) {
        binding.btnPositive.text = text
    }

    /**
     * Sets the text for the negative button.
     */
    fun setNegativeText(text: String) {
        binding.btnNegative.text = text
    }

    /**
     * Dismisses the dialogs and notifies the registered listeners.
     */
    fun finish(isFinished: Boolean) {
        if (isFinished) {
            // The text field is visible only after the third prompt has been shown, so feedback
            // can be sent only from that step.
            if ((binding.etFeedback.visibility == View.VISIBLE) && viewModel.shouldSubmit){
                //Send Feedback
                var feedback = binding.etFeedback.text.toString()
                // Example: "a\r\nb\nc" becomes "a<br />b<br />c"; the \r\n branch is tried first,
                // so a Windows line break yields one tag, not two.
                feedback = feedback.replace(Regex("(\r\n|\n)"), "<br />")
                // Blank feedback is not sent, but the dialog is still dismissed and listeners
                // still run below.
                if (feedback.isNotBlank()) {
                    // The version constant is appended after a single space, following the already
                    // converted text.
                    feedback = "$feedback $APP_VERSION"
                    viewModel.sendFeedback(feedback)
                    dialog?.dismiss()
                }
            }
            dialog?.dismiss()
            // Runs on every true emission of finished, whether or not feedback was sent.
            for (listener in listeners)
                listener.onComplete()

        }
    }

    /**
     * Adds a listener that will be notified when the dialogs are finished.
     */
    fun addOnResultListener(onResultListener: OnCompleteListener) {
        listeners.add(onResultListener)
    }

    /**
     * When this fragment starts, use full width and wrapable height
     */
    override fun onStart() {
        super.onStart()
        // Dialog windows wrap their content by default; this widens the window to full width and
        // keeps its height wrapped.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background means only the inflated layout's own backgrounds show
        // around the content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {
        private const val TAG = "FeedbackPromptDialogFra"
        private const val APP_VERSION = "3.26-examplestudio"
    }
}
