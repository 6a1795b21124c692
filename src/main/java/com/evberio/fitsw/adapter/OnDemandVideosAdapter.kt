/*
 * Keeps the full video list in videos and the filtered list in shown, and every row position and
 * count refers to shown. setFilters rebuilds shown from videos and redraws. updateList replaces
 * videos and then filters with the criteria given. Until one of them is called, shown holds every
 * video unfiltered.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterResourcesOverviewBinding
import com.evberio.fitsw.enums.VideoDurationEnum
import com.evberio.fitsw.model.ondemand.Video

/**
 * The on-demand videos that pass the filters: a title containing the search text, and a length in
 * one of the chosen durations (any length when none is chosen). A tapped row goes to the listener.
 */
class OnDemandVideosAdapter(
    private var videos: List<Video>,
    val listener: OnDemandVideoUpdateListener?,
    val isClient: Boolean
) : BaseAdapter() {

    private var shown: List<Video> = videos

    interface OnDemandVideoUpdateListener {
        fun onItemClicked(resource: Video)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        VideoViewHolder(AdapterResourcesOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = shown.size

    fun updateList(videos: List<Video>, durations: List<VideoDurationEnum>, search: CharSequence?) {
        this.videos = videos
        setFilters(durations, search)
    }

    fun setFilters(durations: List<VideoDurationEnum>, search: CharSequence?) {
        // The search ignores case, and a null search becomes an empty string, which every title
        // contains. A missing title counts as empty, so it passes only an empty or null search.
        // For example, "yoga" keeps "Morning YOGA".
        shown = videos.filter { video ->
            video.title.orEmpty().contains(search ?: "", true) &&
                    (durations.isEmpty() || durations.any { it.matches(video.duration) })
        }
        notifyDataSetChanged()
    }

    inner class VideoViewHolder(val binding: AdapterResourcesOverviewBinding) : BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            val video = shown[position]
            binding.resourceTitleTV.text = video.title
            binding.resourceDescriptionTV.text = video.description
            binding.resourceVideoDurationTV.text =
                binding.root.context.getString(R.string.resource_video_length, "${video.duration} min")
            binding.resourceCategoryCV.visibility = View.GONE
            binding.cardContentCL.setOnClickListener { listener?.onItemClicked(video) }
        }
    }
}
