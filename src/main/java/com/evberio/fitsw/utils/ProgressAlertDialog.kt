/*
 * Wraps a non-cancelable AlertDialog whose custom title is a centered TextView and whose body is a
 * horizontal ProgressBar. The bar gets a generated view id at construction so that setProgress can
 * find it inside the dialog later. show returns the instance for chaining, and both show and
 * dismiss check the dialog's state first.
 */
package com.evberio.fitsw.utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Displays a blocking alert dialog with a progress bar and a title. May be updated using [setProgress]
 */
class ProgressAlertDialog(context: Context, title: String) {
    private val dialog: AlertDialog
    /**
     * Holds the generated id, because setProgress finds the bar again through the dialog rather
     * than keeping a reference.
     */
    private val progressId: Int

    init {
        val titleView = TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(0, 50, 0, 50)
            textSize = 20f
            text = title
        }
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            setPadding(40, 10, 40, 10)
            // Max stays 0 until the first setProgress call supplies the content length.
            max = 0
            progress = 0
            id = View.generateViewId()
        }
        progressId = progressBar.id
        val builder = AlertDialog.Builder(context)
            .setCustomTitle(titleView)
            .setCancelable(false)
            .setView(progressBar)
        dialog = builder.create()
    }

    fun setProgress(bytesWritten: Int, contentLength: Int) {
        // The lookup goes through the dialog, and the null-safe calls skip the update when it
        // finds nothing. Max is set before progress so progress is checked against the new limit,
        // since setting 500 against a max of 0 would be clamped.
        val progressBar = dialog.findViewById<ProgressBar>(progressId)
        progressBar?.max = contentLength
        progressBar?.progress = bytesWritten
    }

    fun show() : ProgressAlertDialog {
        if (!dialog.isShowing) {
            dialog.show()
        }
        return this
    }

    fun dismiss(activity: Activity) {
        // Skips the dismiss when the activity is already finishing.
        if (dialog.isShowing && !activity.isFinishing) {
            dialog.dismiss()
        }
    }
}
