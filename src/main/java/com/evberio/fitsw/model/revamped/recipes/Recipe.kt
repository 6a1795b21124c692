/*
 * Carries one of the account's recipes between screens by writing the whole object to a single
 * JSON string with Gson and parsing it back in CREATOR.
 */
package com.evberio.fitsw.model.revamped.recipes

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** One of the account's own recipes, as the backend lists it; handed between screens as its JSON. */
class Recipe(
    val id: String,
    val name: String?,
    val directions: String?,
    val ingredients: String?,
    val add_ins: String?,
    val link: String?,
    val image: String?,
    val youtube_id: String?,
    val macros: List<Macro>?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Recipe> {
            // Reads back the single string that writeToParcel wrote, so each side must stay
            // exactly one string for the Parcel to line up.
            override fun createFromParcel(source: Parcel): Recipe = Gson().fromJson(source.readString(), Recipe::class.java)
            override fun newArray(size: Int) = arrayOfNulls<Recipe>(size)
        }
    }
}
