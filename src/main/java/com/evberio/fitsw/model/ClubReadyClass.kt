package com.evberio.fitsw.model

/** A class of the club's schedule (date as MM-dd-yyyy) and the user's booking of it. */
class ClubReadyClass(
    val scheduleId: Int?, val date: String?, val title: String?, val startTime: String?, val endTime: String?,
    val description: String?, val instructorFirstName: String?, val instructorLastName: String?, val duration: Int?,
    val isBooked: Boolean?, val bookingId: Int?, val booking_status: Int?, val freeSpots: Int?, val bookingAllowed: Boolean?
)
