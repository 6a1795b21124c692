package com.evberio.fitsw.model.ondemand

/** The on-demand video categories. */
data class OnDemandCategories(val categories: List<Category>?) {
    data class Category(val id: Int, val name: String?)
}
