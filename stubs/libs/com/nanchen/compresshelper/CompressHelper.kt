// Stands in for CompressHelper (com.nanchen.compresshelper), an outside library that no registry
// serves here. A small replacement: compressToFile decodes the picture scaled within
// maxWidth x maxHeight and writes it in the chosen format and quality as
// "<fileName>.<format>" in the destination folder (by default the cache folder).
package com.nanchen.compresshelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

class CompressHelper private constructor(
    private val maxWidth: Float,
    private val maxHeight: Float,
    private val quality: Int,
    private val format: Bitmap.CompressFormat,
    private val fileName: String,
    private val folder: String
) {
    /** The compressed copy of [file]; [file] itself when it can't be decoded. */
    fun compressToFile(file: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return file
        val scale = minOf(1f, maxWidth / bounds.outWidth, maxHeight / bounds.outHeight)
        var sample = 1
        while (bounds.outWidth * scale * sample * 2 <= bounds.outWidth) sample *= 2
        val decoded = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return file
        val w = maxOf(1, (bounds.outWidth * scale).toInt())
        val h = maxOf(1, (bounds.outHeight * scale).toInt())
        val bitmap = if (decoded.width == w && decoded.height == h) decoded else Bitmap.createScaledBitmap(decoded, w, h, true)
        val out = File(folder, fileName + "." + format.name.lowercase())
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(format, quality, it) }
        return out
    }

    class Builder(context: Context) {
        private var maxWidth = 720f
        private var maxHeight = 960f
        private var quality = 80
        private var format = Bitmap.CompressFormat.JPEG
        private var fileName: String? = null
        private var folder: String = context.cacheDir.absolutePath

        fun setMaxWidth(value: Float) = apply { maxWidth = value }
        fun setMaxHeight(value: Float) = apply { maxHeight = value }
        fun setQuality(value: Int) = apply { quality = value }
        fun setFileName(value: String?) = apply { fileName = value }
        fun setCompressFormat(value: Bitmap.CompressFormat) = apply { format = value }
        fun setDestinationDirectoryPath(value: String?) = apply { if (value != null) folder = value }

        fun build() = CompressHelper(
            maxWidth, maxHeight, quality, format,
            fileName ?: System.currentTimeMillis().toString(), folder
        )
    }
}
