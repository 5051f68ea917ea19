// Stands in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos.engine), an outside library
// that no registry serves here. A small replacement: how the album screen loads pictures.
package com.huantansheng.easyphotos.engine

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)
    fun loadGifAsBitmap(context: Context, uri: Uri, imageView: ImageView)
    fun loadGif(context: Context, uri: Uri, imageView: ImageView)
    fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap?
}
