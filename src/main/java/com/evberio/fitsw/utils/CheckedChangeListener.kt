package com.evberio.fitsw.utils

import android.os.SystemClock
import android.widget.CompoundButton

/**
 * Passes on a change of a toggle unless it comes within debounceMs of the last one passed on.
 * Turning off is always passed on, so a recording started can be stopped at once.
 */
abstract class CheckedChangeListener(private val debounceMs: Long = 3000) : CompoundButton.OnCheckedChangeListener {

    private var lastChange = 0L

    abstract fun onDebounceCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val now = SystemClock.elapsedRealtime()
        if (isChecked && lastChange != 0L && now - lastChange < debounceMs) {
            buttonView.setOnCheckedChangeListener(null)
            buttonView.isChecked = false
            buttonView.setOnCheckedChangeListener(this)
            return
        }
        lastChange = now
        onDebounceCheckedChanged(buttonView, isChecked)
    }
}
