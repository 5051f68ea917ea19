package com.welrito.welrito_kotlin

import com.welrito.welrito_kotlin.utils.GetTimeAgo
import org.junit.Assert.assertEquals
import org.junit.Test

class TimeAgoTest {
    @Test fun bracketsOfTheDetailsTime() {
        // -100 is a time 100 s in the future; it must read the same as 30 s ago.
        val day = 24 * 3600L
        // Seconds ago -> text; values sit inside their brackets so a clock tick cannot move them.
        mapOf(
            -100L to "刚刚", 30L to "刚刚", 150L to "2分钟前", 3 * 3600L + 50 to "3小时前",
            5 * day to "5天前", 65 * day to "2个月前", 800 * day to "2年前"
        ).forEach { (ago, text) ->
            assertEquals(text, GetTimeAgo.getTimeAgo(System.currentTimeMillis() / 1000 - ago))
        }
    }
}
