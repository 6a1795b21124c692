package com.evberio.fitsw.model.revamped

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A model handed between screens in a Bundle: it travels as its JSON form, the same form the
 * backend sends it in.
 */
interface GsonParcelable : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))
}

/** The Parcelable.Creator of a GsonParcelable model of class [type]. */
class GsonCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}
