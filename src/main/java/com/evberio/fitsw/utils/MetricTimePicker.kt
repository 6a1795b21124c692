/*
 * Shows a modal minutes-and-seconds picker and converts between "MM:SS" strings and total seconds.
 * setTimeMetric can seed both pickers from an earlier "MM:SS" value and tracks picker changes in
 * local variables. On OK it passes minutes*60+seconds to the listener and closes. The other
 * functions convert the same format in both directions, and checkIfTime screens a string for it.
 */
package com.evberio.fitsw.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.evberio.fitsw.R

fun setTimeMetric(title: String, pastValue: String?, context: Context, listener: NewTimeMetric) {
    // These mirror the pickers through their change listeners, and the OK handler reads them
    // rather than the pickers.
    var minutes = 0
    var seconds = 0
    var totalSeconds = 0
    val dialog = Dialog(context)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.metric_time_picker_layout)
    // Not cancelable, so the dialog closes only through OK, which always reports a value to the
    // listener.
    dialog.setCancelable(false)

    val textTitle = dialog.findViewById<TextView>(R.id.title)
    val okBtn = dialog.findViewById<Button>(R.id.okBtn)

    val pickerMinutes = dialog.findViewById<NumberPicker>(R.id.number_picker_minutes)
    val pickerSeconds = dialog.findViewById<NumberPicker>(R.id.number_picker_seconds)
    textTitle.text = title

    pickerMinutes.minValue = 0
    pickerMinutes.maxValue = 99
    pickerMinutes.setOnValueChangedListener { _, _, newVal ->
        minutes = newVal
    }

    pickerSeconds.minValue = 0
    pickerSeconds.maxValue = 59
    pickerSeconds.setOnValueChangedListener { _, _, newVal ->
        seconds = newVal
    }

    // Expects "M:S" with integer parts on both sides of the colon, since toInt throws
    // NumberFormatException otherwise.
    pastValue?.let {
        minutes = pastValue.substringBefore(":").toInt()
        seconds = pastValue.substringAfter(":").toInt()
        pickerMinutes.value = minutes
        pickerSeconds.value = seconds
    }

    okBtn.setOnClickListener {
        // For example, 2 minutes and 5 seconds give 125.
        totalSeconds = (minutes * 60) + seconds
        listener.setTimeSeconds(totalSeconds)
        dialog.dismiss()
    }

    dialog.show()
}

/**
 * Pads single digits to two, so 125 gives minutes 2 and seconds 5, which returns "02:05".
 */
fun metricToTime(metric: Int): String {
    val minutes = metric / 60
    val seconds = metric - (minutes * 60)
    val minutesString = if (minutes < 10) "0$minutes" else minutes
    val secondsString = if (seconds < 10) "0$seconds" else seconds
    return "$minutesString:$secondsString"
}

/**
 * Returns 0 for an empty string or when either part fails to parse as an integer; "01:30" gives
 * 90.
 */
fun timeToMetric(time: String): Int {
    var totalSeconds = 0
    if (time.isNotEmpty()) {
        val minString = time.substringBefore(":")
        val secString = time.substringAfter(":")
        val minutes = minString.toIntOrNull()
        val seconds = secString.toIntOrNull()
        if(minutes!=null && seconds!=null) {
            totalSeconds = (minutes * 60) + seconds
        }
    }
    return totalSeconds
}

fun timeToSeparateValues(time: String): Pair<Int, Int> {
    val mints = time.substringBefore(":").toInt()
    val seconds = time.substringAfter(":").toInt()
    return Pair(mints, seconds)
}

/**
 * False when the whole string is letters; otherwise true only for five-character strings
 * containing a colon, such as "12:34".
 */
fun checkIfTime(string: String): Boolean {
    if("[a-zA-Z]+".toRegex().matches(string)) return false
    return string.contains(":") && string.length==5
}
