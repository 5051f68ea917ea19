/*
 * Forwards each line from OkHttp's logging interceptor to LogUtils.i, so lines are printed only
 * when LogUtils was initialised with debug on.
 */
package com.welrito.welrito_kotlin.network.intercepter

import com.welrito.welrito_kotlin.utils.LogUtils
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 网络请求日志，经LogUtils输出。
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtils.i(message)
    }
}
