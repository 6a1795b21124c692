/*
 * Handles YouTube player initialization for the image-tap path of DetailRecipeActivity, doing the
 * same as that activity's inline listener. On success it shows the player instead of the image,
 * stores the player and records fullscreen state on the activity's public fields. On failure it
 * restores the image and opens the recipe link.
 */
package com.evberio.fitsw.activity.recipes

import android.content.pm.ActivityInfo
import android.view.View
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class KeyFallbackInitListener(private val activity: DetailRecipeActivity) : YouTubePlayer.OnInitializedListener {
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer,
                                         b: Boolean) {
        activity.binding.youtubeStub.visibility = View.VISIBLE
        activity.binding.ivRecipeImage.visibility = View.GONE

        activity.mYoutubePlayer = youTubePlayer
        // Assumes the activity still holds a non-null recipe when initialization succeeds.
        youTubePlayer.loadVideo(activity.recipe!!.youtube_id)
        youTubePlayer.setFullscreenControlFlags(0)
        youTubePlayer.setOnFullscreenListener { fs ->
            activity.isVideoFullscreen = fs
            if (!fs) activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?,
                                         youTubeInitializationResult: YouTubeInitializationResult?) {
        activity.binding.youtubeStub.visibility = View.GONE
        activity.binding.ivRecipeImage.visibility = View.VISIBLE
        activity.goToLink()
    }
}
