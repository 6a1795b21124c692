package com.evberio.fitsw.model.revamped

/** A client's events of one kind: still open, completed and not met. */
class Compliance(val open: Int?, val genericComplete: Int?, val genericNotMet: Int?)
