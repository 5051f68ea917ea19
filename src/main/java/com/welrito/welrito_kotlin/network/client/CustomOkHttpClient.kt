/*
 * Builds one shared OkHttp client on first read of client and returns that stored instance on
 * later reads. Every request passes through an interceptor that adds a multipart Content-Type
 * header. Body-level logging is added only when the app config's debug flag is set. Reads and
 * connects time out after 15 seconds, and retries on connection failure are on.
 */
package com.welrito.welrito_kotlin.network.client

import com.welrito.welrito_kotlin.AppConfig
import com.welrito.welrito_kotlin.network.intercepter.HttpLogger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class CustomOkHttpClient {
    companion object {
        private lateinit var instance: OkHttpClient
        val client: OkHttpClient
            get() {
                if (!Companion::instance.isInitialized) {
                    create()
                }
                return instance
            }

        private fun create() {
            val logInterceptor = HttpLoggingInterceptor(HttpLogger())
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // This runs as an application interceptor, so it rewrites the request once before
            // OkHttp handles redirects or retries.
            val headerInterceptor = Interceptor { chain ->
                val builder = chain.request().newBuilder()
                builder.addHeader("Content-Type", "multipart/form-data")
                chain.proceed(builder.build())
            }
            val builder = OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
            if (AppConfig.debug) {
                // As a network interceptor, the logger sees each request as it goes on the wire,
                // including redirects and the headers OkHttp adds itself.
                builder.addNetworkInterceptor(logInterceptor)
            }
            builder.retryOnConnectionFailure(true)
            builder.readTimeout(15, TimeUnit.SECONDS)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            instance = builder.build()
        }
    }
}
