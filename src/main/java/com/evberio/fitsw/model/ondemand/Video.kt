package com.evberio.fitsw.model.ondemand

/** An on-demand video: its link and its length in minutes. */
data class Video(val id: Int, val title: String?, val description: String?, val url: String?, val duration: Int)
