package com.evberio.fitsw.fragment.dashboard

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.utils.GlideApp

/**
 * Custom receiver for trainer profile image loading
 * Implements (String) -> Unit function interface
 */
private class TrainerImageLoader(
    private val activity: FragmentActivity,
    private val fragment: DashboardFragment
) : (String) -> Unit {
    /**
     * The chat avatar always gets a load request, even for a blank url, so the error drawable
     * appears there. The url is trimmed before loading.
     */
    override fun invoke(url: String) {
        GlideApp.with(activity)
            .load(url.trim())
            .error(ContextCompat.getDrawable(activity, R.drawable.ic_profile))
            .circleCrop()
            .into(fragment.binding.ivTrainerChat)

        // Also load into activity's top right if it's BaseActivity and the url isn't blank
        if (activity is BaseActivity && url.isNotBlank()) {
            // Skipped for blank urls, so the top-right view keeps whatever it already shows.
            GlideApp.with(activity)
                .load(url.trim())
                .error(ContextCompat.getDrawable(activity, R.drawable.ic_profile))
                .circleCrop()
                .into(activity.ivTopRight)
        }
    }
}
