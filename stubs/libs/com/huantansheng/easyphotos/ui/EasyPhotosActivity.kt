// Stands in for EasyPhotos' album screen (com.huantansheng.easyphotos.ui), an outside library that
// no registry serves here. A small replacement built in code: a grid of the device's pictures
// (MediaStore), each shown through the ImageEngine; a tap returns that picture with RESULT_OK.
package com.huantansheng.easyphotos.ui

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo

class EasyPhotosActivity : Activity() {
    private val photos = ArrayList<Photo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPhotos()
        val side = resources.displayMetrics.widthPixels / COLUMNS
        setContentView(RecyclerView(this).apply {
            layoutManager = GridLayoutManager(context, COLUMNS)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = photos.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(side, side)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val view = holder.itemView as ImageView
                    val photo = photos[position]
                    EasyPhotos.imageEngine?.loadPhoto(view.context, photo.uri, view)
                    view.setOnClickListener { choose(photo) }
                }
            }
        })
    }

    /**
     * Unlike the library's album, which lets the user switch between picture folders, this lists
     * every external image in one grid, newest modified first.
     */
    private fun loadPhotos() {
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val path = c.getString(2) ?: continue
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0))
                photos.add(Photo(c.getString(1) ?: path.substringAfterLast('/'), uri, path))
            }
        }
    }

    private fun choose(photo: Photo) {
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(photo)))
        finish()
    }

    private companion object {
        const val COLUMNS = 3
    }
}
