/*
 * Holds the text and button labels of a three-step feedback dialog as LiveData and moves between
 * steps as the buttons are pressed. The screen observes message, positive and negative to relabel
 * itself, and finished to close. When finished turns true, shouldSubmit tells the screen whether
 * to pass the typed text to sendFeedback. sendFeedback posts the text to the server and reports
 * the outcome in a snackbar.
 */
package com.evberio.fitsw.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.R
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.utils.ReviewsUtil
import com.evberio.fitsw.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The steps of the feedback prompt: 1 asks whether the user enjoys the app; yes leads to 2, which
 * offers the Play review; no leads to 3, which asks for written feedback to send.
 */
class FeedbackPromptViewModel(application: Application) : BaseViewModel(application) {

    private val _message = MutableLiveData<String>()
    private val _positive = MutableLiveData<String>()
    private val _negative = MutableLiveData<String>()
    private val _finished = MutableLiveData(false)
    val message: LiveData<String> = _message
    val positive: LiveData<String> = _positive
    val negative: LiveData<String> = _negative
    val finished: LiveData<Boolean> = _finished

    /** Set when the user chose to send the feedback written at step 3. */
    var shouldSubmit = false
        private set

    /**
     * Step numbers handled are 1 and 2; every other value behaves as step 3.
     */
    private var step = 1

    init {
        // Sets the labels in the constructor, so a screen observing right away gets step 1 text.
        showStep(1)
    }

    private fun showStep(step: Int) {
        this.step = step
        val app = getApplication<Application>()
        // Any step other than 1 or 2 shows the written-feedback text of step 3.
        _message.value = app.getString(
            when (step) {
                1 -> R.string.feedback_prompt_1
                2 -> R.string.feedback_prompt_2
                else -> R.string.feedback_prompt_3
            }
        )
        _positive.value = app.getString(
            when (step) {
                1 -> R.string.feedback_yes
                2 -> R.string.feedback_rate
                else -> R.string.feedback_send
            }
        )
        // Only step 1 offers "not really"; steps 2 and 3 share the "no thanks" label.
        _negative.value = app.getString(if (step == 1) R.string.feedback_not_really else R.string.feedback_no_thanks)
    }

    fun onPositiveButtonPressed(activity: Activity?) {
        when (step) {
            1 -> showStep(2)
            2 -> {
                // Rated: the prompt is not shown again.
                ReviewsUtil.setShouldShow(false)
                // With a null activity the review flow is skipped, but the prompt is still turned
                // off and the dialog finishes.
                activity?.let { ReviewsUtil.launchReviewFlow(it, null) }
                _finished.value = true
            }
            else -> {
                // The flag is set before finished, so an observer reacting to finished reads
                // shouldSubmit as true.
                shouldSubmit = true
                _finished.value = true
            }
        }
    }

    fun onNegativeButtonPressed() {
        // "Not really" at step 1 leads to the written-feedback step; at steps 2 and 3 the dialog
        // just closes with shouldSubmit left false.
        if (step == 1) showStep(3) else _finished.value = true
    }

    fun sendFeedback(feedback: String) {
        // Without a user or a connection the feedback is dropped with no message shown.
        val user = getUser() ?: return
        if (!internetConnectionDetector.isConnectingToInternet) return
        val app = getApplication<Application>()
        disposable.add(
            NetworkService.Factory.create("mail")
                .sendFeedback(user.dataNoArray.email, user.dataNoArray.accessToken, feedback, "android", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.success == "1") {
                        // The flag is written to the app's private preferences file named after
                        // the package, and only when the server answers "1".
                        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean("sent_feedback", true).apply()
                        Utils.showSnackbar(app, app.getString(R.string.feedback_sent))
                    } else {
                        Utils.showSnackbar(app, app.getString(R.string.something_went_wrong))
                    }
                }, { Utils.showSnackbar(app, app.getString(R.string.something_went_wrong)) })
        )
    }
}
