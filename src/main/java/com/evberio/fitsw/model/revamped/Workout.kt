package com.evberio.fitsw.model.revamped

/** A workout on a client's schedule. */
class Workout : UserEvent()
