/*
 * Decides when to prompt the user for feedback and launches the Play in-app review flow, storing
 * its state in shared preferences. initialize must run first, because every other member uses the
 * lateinit manager or appPrefs. launchFeedbackFlow shows the prompt only when the stored flag is
 * true and more than 30 days have passed since it was last shown, and it records the time whenever
 * it shows the prompt. registerInteraction counts interactions and reports when 15 are reached,
 * and launchReviewFlow requests ReviewInfo and then starts the review with it.
 */
package com.evberio.fitsw.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.evberio.fitsw.fragment.app.FeedbackPromptDialogFragment
import com.evberio.fitsw.model.OnCompleteListener
import java.util.Date
import kotlin.jvm.JvmStatic

object ReviewsUtil {
    private const val TAG = "ReviewsUtil"
    private const val SHOULD_SHOW = "should_show_feedback_dialog"
    private const val LAST_SHOWN = "last_shown_feedback_dialog"
    private const val DAYS_BETWEEN_PROMPTS = 30
    private const val INTERACTIONS = "review_interactions"
    private const val REQUIRED_INTERACTIONS = 15

    /**
     * Reading either lateinit field before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var manager: ReviewManager

    private lateinit var appPrefs: SharedPreferences

    @JvmStatic
    fun initialize(context: Context) {
        manager = ReviewManagerFactory.create(context)
        appPrefs = context.getSharedPreferences("com.fitsw.app_preferences", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun launchFeedbackFlow(fragmentManager: FragmentManager, onResultListener: OnCompleteListener?) {
        Log.d(TAG, "launchFeedbackFlow: ")
        if (shouldShow()) {
            val dialog = FeedbackPromptDialogFragment()
            if (onResultListener != null)
                dialog.addOnResultListener(onResultListener)
            dialog.show(fragmentManager, "feedback_prompt")
            // The time is recorded as soon as the prompt is shown, so the 30-day wait starts
            // whatever the user answers.
            setLastShown()
        } else {
            // Completes right away so the caller continues along the same path whether or not a
            // prompt appeared.
            onResultListener?.onComplete()
        }
    }

    @JvmStatic
    fun launchReviewFlow(activity: Activity, onCompleteListener: com.google.android.gms.tasks.OnCompleteListener<Void>?) {
        Log.d(TAG, "launchReviewFlow: ")
        // The request is asynchronous, and the listener below runs once it finishes.
        val request: Task<ReviewInfo> = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d(TAG, "launchReviewFlow: success")
                // We got the ReviewInfo object
                val reviewInfo = task.result

                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // The caller's listener is attached to the launch task, so when the request fails
                // only the error is logged and the listener is never called.
                onCompleteListener?.let { flow.addOnCompleteListener(it) }

            } else {
                // There was some problem, log or handle the error code.
                Log.e(TAG, "launchReviewFlow: error: " + task.exception)
            }
        }
    }

    @JvmStatic
    fun getInteractions(): Int {
        return appPrefs.getInt(INTERACTIONS, 0)
    }

    @JvmStatic
    fun registerInteraction(): Boolean {
        // Adds one per call, so the 15th call stores 15 and returns true, and later calls keep
        // returning true because nothing here resets the count.
        val interactions = getInteractions() + 1
        Log.d(TAG, "registerInteraction: $interactions")
        appPrefs.edit().putInt(INTERACTIONS, interactions).apply()
        return interactions>=REQUIRED_INTERACTIONS
    }

    /**
     * With the strict comparison and integer division, a last showing 31 days ago passes, while
     * one exactly 30 days and some hours ago gives 30 and does not.
     */
    private fun shouldShow(): Boolean {
        val currentDate = Date()
        val shouldShow = appPrefs.getBoolean(SHOULD_SHOW, true)
        // Elapsed milliseconds divided by 86,400,000 (one day). With no stored time the default 0
        // makes this far exceed 30, so the first check passes.
        val lastShownDays = (currentDate.time-getLastShown())/86400000
        Log.d(TAG, "shouldShow: $shouldShow last shown: $lastShownDays")
        return shouldShow && lastShownDays>DAYS_BETWEEN_PROMPTS
    }

    /**
     * Setting this to false makes shouldShow fail regardless of the date.
     */
    fun setShouldShow(show: Boolean) {
        appPrefs.edit().putBoolean(SHOULD_SHOW, show).apply()
    }

    fun getLastShown(): Long {
        return appPrefs.getLong(LAST_SHOWN, 0)
    }

    /**
     * Stores epoch milliseconds, which shouldShow subtracts from the current time.
     */
    fun setLastShown() {
        val currentDate = Date()
        appPrefs.edit().putLong(LAST_SHOWN, currentDate.time).apply()
    }
}
