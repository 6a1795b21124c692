package com.evberio.fitsw.model

/** Told when a flow (e.g. the feedback prompt) is over. */
interface OnCompleteListener {
    fun onComplete()
}
