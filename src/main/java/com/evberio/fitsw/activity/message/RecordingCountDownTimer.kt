/*
 * Counts down a 60-second audio recording in one-second ticks, updating the remaining-time label
 * and unchecking the record toggle when time runs out.
 */
package com.evberio.fitsw.activity.message

import android.os.CountDownTimer
import com.evberio.fitsw.R

class RecordingCountDownTimer(private val activity: MessagesActivity) : CountDownTimer(
    MAX_MILLIS.toLong(), 1000L
) {

    companion object {
        private const val MAX_MILLIS = 60000
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59400 ms shows as 59.
        val remainingTime = millisUntilFinished / 1000
        activity.binding.remainingRecordTime.text = activity.resources.getString(
            R.string.audio_recording_remaining_time,
            remainingTime
        )
    }

    override fun onFinish() {
        activity.binding.recordAudioToggle.isChecked = false
    }
}
