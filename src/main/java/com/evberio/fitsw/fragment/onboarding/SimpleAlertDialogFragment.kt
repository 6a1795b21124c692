package com.evberio.fitsw.fragment.onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A title, a message and up to two buttons whose actions the caller sets before showing it. It is
 * set up like a builder, not a fragment of its own: it shows its alert in a DialogFragment.
 */
class SimpleAlertDialogFragment private constructor(
    private val title: String,
    private val message: String,
    private val cancelable: Boolean
) {
    private var positive: Pair<String, () -> Unit>? = null
    private var negative: Pair<String, () -> Unit>? = null
    private var shown: AlertFragment? = null

    fun setPositiveButton(text: String, action: () -> Unit) { positive = text to action }

    fun setNegativeButton(text: String, action: () -> Unit) { negative = text to action }

    fun show(manager: FragmentManager, tag: String) {
        shown = AlertFragment().also {
            it.alert = this
            it.show(manager, tag)
        }
    }

    fun dismiss() {
        shown?.dismiss()
    }

    /** The shown alert; recreated without its builder, it closes. */
    class AlertFragment : DialogFragment() {
        var alert: SimpleAlertDialogFragment? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val alert = alert ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
            isCancelable = alert.cancelable
            return AlertDialog.Builder(requireContext())
                .setTitle(alert.title)
                .setMessage(alert.message)
                .apply {
                    alert.positive?.let { (text, action) -> setPositiveButton(text) { _, _ -> action() } }
                    alert.negative?.let { (text, action) -> setNegativeButton(text) { _, _ -> action() } }
                }
                .create()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, message: String, cancelable: Boolean) = SimpleAlertDialogFragment(title, message, cancelable)
    }
}
