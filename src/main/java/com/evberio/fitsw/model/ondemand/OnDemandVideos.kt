package com.evberio.fitsw.model.ondemand

/** The on-demand videos of a category. */
data class OnDemandVideos(val videos: List<Video>?)
