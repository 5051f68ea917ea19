// Stands in for EasyPhotos (com.huantansheng.easyphotos), an outside library that no registry
// serves here. A small replacement: createAlbum(...).start(requestCode) opens EasyPhotosActivity,
// which hands the chosen picture back as an ArrayList<Photo> under RESULT_PHOTOS.
// No camera tile, puzzle or clean menu: those settings are only kept.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.ui.EasyPhotosActivity

object EasyPhotos {
    const val RESULT_PHOTOS = "keyOfEasyPhotosResult"

    /** The engine of the album being opened, read by EasyPhotosActivity. */
    internal var imageEngine: ImageEngine? = null

    @Suppress("UNUSED_PARAMETER")
    fun createAlbum(activity: Activity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity, imageEngine)

    @Suppress("UNUSED_PARAMETER")
    class AlbumBuilder(private val activity: Activity, private val engine: ImageEngine) {
        // Ignored here; EasyPhotos uses the authority for the camera's photo file.
        fun setFileProviderAuthority(authority: String) = this
        fun setPuzzleMenu(show: Boolean) = this
        fun setCleanMenu(show: Boolean) = this

        fun start(requestCode: Int) {
            imageEngine = engine
            activity.startActivityForResult(Intent(activity, EasyPhotosActivity::class.java), requestCode)
        }
    }
}
