package com.evberio.fitsw.network

import com.evberio.fitsw.utils.CountingRequestBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor that is called on every Retrofit API call and, if the request has a body, wraps it so
 * that upload progress is reported to the progress listener
 */
class UploadProgressInterceptor(private val progressListener: CountingRequestBody.Listener) : Interceptor {

    /**
     * Requests with no body pass through unchanged. Otherwise the body is wrapped in a
     * CountingRequestBody and the method is kept, so the listener sees upload progress.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        return if (originalRequest.body() == null) {
            chain.proceed(originalRequest)
        } else {
            val progressRequest: Request = originalRequest.newBuilder()
                .method(
                    originalRequest.method(),
                    CountingRequestBody(
                        originalRequest.body()!!,
                        progressListener
                    )
                )
                .build()
            chain.proceed(progressRequest)
        }
    }
}
