package com.evberio.fitsw.model

/** The outcome of a call that reports back through a listener instead of a stream. */
interface OnResultListener<T> {
    fun onSuccess(data: T)
    fun onFailure()
}
