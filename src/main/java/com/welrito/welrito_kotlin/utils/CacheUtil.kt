/*
 * Measures and empties the internal and external cache folders. Both functions work on the same
 * folder list.
 */
package com.welrito.welrito_kotlin.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 应用缓存（cacheDir与externalCacheDir）的大小与清理。
 */
object CacheUtil {

    fun getTotalCacheSize(context: Context): String {
        // walk goes into subfolders as well; only files count, because a folder's own length is
        // not its content.
        val size = cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } }
        return formatSize(size)
    }

    /**
     * Deletes what the cache folders hold, keeping the folders themselves.
     */
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * externalCacheDir can be null, e.g. when external storage is unavailable, and listOfNotNull
     * drops it then.
     */
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var i = 0
        // Divides by 1024 until below 1024 or at GB, e.g. 1536 bytes gives 1.5 and then KB.
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        // Two decimals rounded half up, trailing zeros dropped: 1536 bytes prints 1.5KB, and 0
        // prints 0B.
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[i]
    }
}
