package com.evberio.fitsw.model.revamped

/** A task on a client's schedule. */
class Task : UserEvent()
