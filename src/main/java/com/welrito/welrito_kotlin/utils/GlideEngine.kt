/*
 * Glide-backed ImageEngine for the photo picker: three calls start asynchronous loads into an
 * ImageView, and getCacheBitmap fetches a bitmap synchronously.
 */
package com.welrito.welrito_kotlin.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * 相册的图片加载引擎，经Glide加载。
 */
object GlideEngine : ImageEngine {

    /**
     * Returns the object itself, letting Java callers write GlideEngine.getInstance() instead of
     * GlideEngine.INSTANCE.
     */
    fun getInstance(): GlideEngine = this

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        // Cross-fades the image in instead of swapping it abruptly.
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }

    override fun loadGifAsBitmap(context: Context, uri: Uri, imageView: ImageView) {
        // asBitmap decodes a GIF as a still bitmap, so it is not animated.
        Glide.with(context).asBitmap().load(uri).into(imageView)
    }

    override fun loadGif(context: Context, uri: Uri, imageView: ImageView) {
        // asGif keeps the GIF animated; a source that is not a GIF fails to load this way.
        Glide.with(context).asGif().load(uri).into(imageView)
    }

    /**
     * Blocks until loaded, so it is called off the main thread.
     */
    override fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap? =
        Glide.with(context).asBitmap().load(uri).submit(width, height).get()
}
