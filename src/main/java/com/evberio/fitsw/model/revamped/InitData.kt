package com.evberio.fitsw.model.revamped

/** Unread counts the home screen keeps for its badges. */
data class InitData(val newMessages: Int?, val newNotifications: Int?)
