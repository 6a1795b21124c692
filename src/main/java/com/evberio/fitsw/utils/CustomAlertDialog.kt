/*
 * Builds and shows AlertDialogs that share one look: a centered 20sp title TextView with 50px
 * vertical padding. The info dialog has one neutral button, and the confirmation dialog sends both
 * of its buttons to one listener. The poll dialog lists inflated custom buttons vertically and
 * reports the index of the one tapped. Each method shows the dialog before returning it, so
 * callers only keep the reference to dismiss it later.
 */
package com.evberio.fitsw.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evberio.fitsw.R

object CustomAlertDialog {

    fun showInfoDialog(context: Context?, title: String?, message: String?, buttonText: String?): Dialog {
        val dialogBuilder = AlertDialog.Builder(context)
        // centered title view
        val titleText = TextView(context)
        titleText.gravity = Gravity.CENTER
        titleText.setPadding(0, 50, 0, 50)
        titleText.textSize = 20f
        titleText.text = title
        dialogBuilder.setCustomTitle(titleText)


        dialogBuilder.setMessage(message)
        // With a null listener the button only dismisses the dialog.
        dialogBuilder.setNeutralButton(
            buttonText, null)
        // create dialog box
        val alert = dialogBuilder.create()
        alert.show()
        return alert
    }

    /**
     * Resolves the three string resource ids and delegates to the String overload.
     */
    fun showInfoDialog(context: Context, title: Int, message: Int, buttonText: Int): Dialog {
        return showInfoDialog(context, context.resources.getString(title), context.resources.getString(message), context.resources.getString(buttonText))
    }

    fun showConfirmationDialog(context: Context?, title: String?, message: String?, buttonConfirm: String?, buttonCancel: String?, listener: DialogInterface.OnClickListener): Dialog {
        val dialogBuilder = AlertDialog.Builder(context)
        // centered title view
        val titleText = TextView(context)
        titleText.gravity = Gravity.CENTER
        titleText.setPadding(0, 50, 0, 50)
        titleText.textSize = 20f
        titleText.text = title
        dialogBuilder.setCustomTitle(titleText)


        dialogBuilder.setMessage(message)
        // The single listener tells the buttons apart by its which argument,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        dialogBuilder.setPositiveButton(
            buttonConfirm, listener)
        dialogBuilder.setNegativeButton(
            buttonCancel, listener)
        // create dialog box
        val alert = dialogBuilder.create()
        alert.show()
        return alert
    }

    fun showPollDialog(context: Context?, title: String?, message: String?, buttons: Array<String>, listener: DialogInterface.OnClickListener): Dialog {

        // An empty array would leave a non-cancelable dialog with no way to close it.
        if(buttons.isEmpty()){
            throw IllegalArgumentException("Poll dialog must have at least one button")
        }

        val dialogBuilder = AlertDialog.Builder(context)

        // centered title view
        val titleText = TextView(context)
        titleText.gravity = Gravity.CENTER
        titleText.setPadding(0, 50, 0, 50)
        titleText.textSize = 20f
        titleText.text = title
        // Back press and outside taps can't close the dialog, so the user must pick one of the
        // buttons.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setCustomTitle(titleText)


        dialogBuilder.setMessage(message)

        val layout = LinearLayout(context)
        layout.setPadding(15, 15, 15, 15)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialogBuilder.setView(layout)

        // create dialog box
        val dialog = dialogBuilder.create()

        // The dialog is created before this loop so each click lambda can pass it to the listener.
        for(buttonText in buttons) {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 15, 0, 15)
            val button = LayoutInflater.from(context).inflate(R.layout.custom_button, null)
            button.findViewById<TextView>(R.id.button).text = buttonText
            button.findViewById<TextView>(R.id.button).setOnClickListener {
                // indexOf returns the first match, so with duplicate labels such as
                // ["Yes","No","Yes"] the third button reports 0. These custom buttons don't
                // dismiss the dialog, so the listener has to.
                listener.onClick(dialog, buttons.indexOf(buttonText))
            }
            button.layoutParams = layoutParams
            layout.addView(button)
        }

        dialog.show()
        return dialog
    }
}
