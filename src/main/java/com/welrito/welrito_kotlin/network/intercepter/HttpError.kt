/*
 * Maps a failed request to a status code or user feedback: an HttpException is routed by its HTTP
 * status, while any other throwable is shown as a short toast of its message.
 */
package com.welrito.welrito_kotlin.network.intercepter

import android.content.Context
import com.google.gson.Gson
import com.welrito.welrito_kotlin.bean.BaseBean
import com.welrito.welrito_kotlin.network.config.HttpCode
import com.welrito.welrito_kotlin.utils.toastShort
import retrofit2.HttpException

object HttpError {

    /**
     * Fallback returned by getErrCode for any throwable that is not an HttpException.
     */
    val errorCode = HttpCode.DEFAULT_ERROR.code

    fun getErrCode(throwable: Throwable) =
        if (throwable is HttpException) throwable.code() else errorCode

    /**
     * HttpException is handled by its status; any other failure shows its message.
     */
    fun execute(context: Context, throwable: Throwable) {
        if (throwable is HttpException) {
            handleHttpException(context, throwable)
        } else {
            toastShort(context, throwable.message)
        }
    }

    private fun handleHttpException(context: Context, throwable: Throwable) {
        val httpException = throwable as HttpException
        // Only the app-update and unauthorized statuses have branches; any other status matches
        // nothing and shows nothing.
        when (httpException.code()) {
            HttpCode.APP_UPDATE.code -> {
                val responseBody = httpException.response()?.errorBody()
                val errorBody: String = responseBody!!.string()

                val baseBean = Gson().fromJson(errorBody, BaseBean::class.java)
            }
            HttpCode.UNAUTHORIZED.code -> {
            }
        }
    }
}
