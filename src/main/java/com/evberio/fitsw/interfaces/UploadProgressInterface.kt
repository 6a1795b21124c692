package com.evberio.fitsw.interfaces

/** Receives the progress of a file upload; it may be called off the main thread. */
interface UploadProgressInterface {
    fun setUploadValues(bytesWritten: Long, contentLength: Long)
}
