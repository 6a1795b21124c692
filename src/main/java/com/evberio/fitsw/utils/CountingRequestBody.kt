/*
 * Wraps an OkHttp request body so an upload can report its progress. The content type and length
 * come from the wrapped body, and its bytes pass through a counting sink that calls the listener
 * after each write.
 */
package com.evberio.fitsw.utils

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/** Sends the delegate's bytes and tells the listener how many have been written so far. */
class CountingRequestBody(private val delegate: RequestBody, private val listener: Listener) : RequestBody() {

    interface Listener {
        fun onRequestProgress(bytesWritten: Long, contentLength: Long)
    }

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val counting = Okio.buffer(object : ForwardingSink(sink) {
            var written = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // Counts add up, so a 1000-byte body written as 400 and then 600 bytes reports
                // (400, 1000) and then (1000, 1000).
                listener.onRequestProgress(written, total)
            }
        })
        delegate.writeTo(counting)
        // Without the flush, bytes still in the buffer would never pass the counter.
        counting.flush()
    }
}
