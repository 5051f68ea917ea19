// Stands in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity), an outside
// library that no registry serves here. A small replacement: one picture chosen in the album.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Lacks the size, width and height of EasyPhotos' Photo.
 */
class Photo(var name: String, var uri: Uri, var path: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(uri, flags)
        dest.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(source: Parcel) = Photo(
                source.readString() ?: "",
                source.readParcelable(Uri::class.java.classLoader) ?: Uri.EMPTY,
                source.readString() ?: ""
            )
            override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
        }
    }
}
