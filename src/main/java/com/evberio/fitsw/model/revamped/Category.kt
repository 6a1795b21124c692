package com.evberio.fitsw.model.revamped

import android.os.Parcelable

/** A category that programs are filed under, with the options it offers. */
data class Category(val id: Int?, val name: String?, val options: List<CategoryOption>?) : GsonParcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = GsonCreator(Category::class.java)
    }
}

data class CategoryOption(val id: Int?, val name: String?) {
    override fun toString() = name ?: ""
}
