package com.evberio.fitsw.utils

import android.app.TimePickerDialog
import android.content.Context

/** The time picker of scheduled messages. */
class IntervalTimePickerDialog(
    context: Context,
    listener: OnTimeSetListener,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean
) : TimePickerDialog(context, listener, hourOfDay, minute, is24HourView)
