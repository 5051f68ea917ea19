/*
 * Logs at info level under one tag, gated by a flag that init sets.
 */
package com.welrito.welrito_kotlin.utils

import android.util.Log

/**
 * 日志工具，仅在debug时输出。
 */
object LogUtils {
    private const val TAG = "welrito"
    /**
     * Stays false until init is called, so nothing is logged before then.
     */
    private var debug = false

    fun init(debug: Boolean) {
        this.debug = debug
    }

    fun i(msg: String) {
        if (debug) Log.i(TAG, msg)
    }
}
