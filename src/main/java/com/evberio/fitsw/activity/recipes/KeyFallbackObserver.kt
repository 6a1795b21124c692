/*
 * Receives the backend's answer to a request for the player key. A reply flagged "1" with a
 * non-empty key stores that key in PrefManager and initializes the YouTube player fragment with
 * it, with KeyFallbackInitListener as the callback. A bad reply and a failed call both show the
 * same generic snackbar.
 */
package com.evberio.fitsw.activity.recipes

import com.evberio.fitsw.R
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/** Takes the player key fetched from the backend: keeps it and starts the recipe's video with it. */
class KeyFallbackObserver(
    private val yt: YouTubePlayerSupportFragmentX,
    private val activity: DetailRecipeActivity
) : SingleObserver<ApiResponse<String>> {

    /**
     * The Disposable is not kept, so this observer cannot cancel the request.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(response: ApiResponse<String>) {
        // Both checks are needed: success must be the string "1" and data must hold a key.
        if (response.success == "1" && !response.data.isNullOrEmpty()) {
            // Stored as PrefManager's secretKey before the player is initialized with the same
            // value.
            PrefManager.getInstance(activity).secretKey = response.data
            yt.initialize(response.data, KeyFallbackInitListener(activity))
        } else {
            Utils.showSnackbar(activity, activity.getString(R.string.something_went_wrong))
        }
    }

    /**
     * A failed call gets the same message as a rejected reply.
     */
    override fun onError(e: Throwable) {
        Utils.showSnackbar(activity, activity.getString(R.string.something_went_wrong))
    }
}
