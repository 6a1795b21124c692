/*
 * Shows external resources as clickable cards, each with a title, plus a description, video length
 * and category that appear only when present. The adapter reads the resources list directly for
 * count and binding, and updateList swaps that list and redraws everything. A tap on a card passes
 * that resource to the optional listener.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.application.FitswApplication
import com.evberio.fitsw.databinding.AdapterResourcesOverviewBinding
import com.evberio.fitsw.model.revamped.resources.ExternalResource

class ResourcesAdapter(
    var resources: List<ExternalResource>,
    val listener: ResourceUpdateListener?,
    val isClient: Boolean
) : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ResourcesViewHolder(
            AdapterResourcesOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun getItemCount(): Int = resources.size

    fun updateList(resources: List<ExternalResource>?) {
        // A null list is stored as an empty list, so the adapter then shows no rows.
        this.resources = resources ?: emptyList()
        notifyDataSetChanged()
    }

    inner class ResourcesViewHolder(var binding: AdapterResourcesOverviewBinding) :
        BaseViewHolder(binding.root) {

        override fun bind(position: Int) {
            val resource = resources[position]
            // A resource without a title still takes a row, but its card content is hidden.
            binding.cardContentCL.visibility = if (resource.title.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.resourceTitleTV.text = resource.title
            // Each optional field sets visibility in both branches because a recycled holder keeps
            // the previous binding's state.
            if (resource.description.isNullOrBlank()) {
                binding.resourceDescriptionTV.visibility = View.GONE
            } else {
                binding.resourceDescriptionTV.text = resource.description
                binding.resourceDescriptionTV.visibility = View.VISIBLE
            }
            if (resource.video_length.isNullOrBlank()) {
                binding.resourceVideoDurationTV.visibility = View.GONE
            } else {
                // The length is inserted into a string resource read from the application context
                // rather than the view's context.
                binding.resourceVideoDurationTV.text = String.format(
                    FitswApplication.getContext().getString(R.string.resource_video_length),
                    resource.video_length
                )
                binding.resourceVideoDurationTV.visibility = View.VISIBLE
            }
            // A category_id of 0 hides the category chip; any other id shows category_name.
            if (resource.category_id == 0) {
                binding.resourceCategoryCV.visibility = View.GONE
            } else {
                binding.resourceCategoryTV.text = resource.category_name
                binding.resourceCategoryCV.visibility = View.VISIBLE
            }
            binding.cardContentCL.setOnClickListener {
                listener?.onItemClicked(resource)
            }

        }
    }

    interface ResourceUpdateListener {
        fun onItemClicked(resource: ExternalResource)
    }
}
