/*
 * Turns a Unix time in seconds into a relative Chinese phrase by comparing it with the current
 * time in seconds. The phrase is picked by the first bracket that the elapsed seconds fall under.
 */
package com.welrito.welrito_kotlin.utils

/**
 * 把Unix时间戳（秒）转成“n分钟前”之类的文字。
 */
object GetTimeAgo {
    private const val MINUTE = 60L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    fun getTimeAgo(updatetime: Long): String {
        // currentTimeMillis is divided by 1000 to match the seconds input; a future time gives a
        // negative diff and falls into the first branch.
        val diff = System.currentTimeMillis() / 1000 - updatetime
        return when {
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            diff < 30 * DAY -> "${diff / DAY}天前"
            // Months are 30-day steps, e.g. 90 days gives 3; from 365 days on the count switches
            // to years.
            diff < 365 * DAY -> "${diff / (30 * DAY)}个月前"
            else -> "${diff / (365 * DAY)}年前"
        }
    }
}
