package com.evberio.fitsw.fragment.dashboard

/**
 * Custom receiver for progress updates
 * Implements (Int?) -> Unit function interface
 */
private class ProgressObserver(private val receiver: DashboardFragment) : (Int?) -> Unit {
    /**
     * Passes the progress on as-is, null included, to handleProgress.
     */
    override fun invoke(progress: Int?) {
        receiver.handleProgress(progress)
    }
}
