/*
 * Holds one Retrofit instance for the app, built from the stored API URL or the fixed server URL
 * when that setting is empty. It uses the shared OkHttp client, the RxJava 3 call adapter and the
 * Gson converter. serverApi creates the ServerApi proxy from it.
 */
package com.welrito.welrito_kotlin.network.client

import com.welrito.welrito_kotlin.network.config.ServerApi
import com.welrito.welrito_kotlin.network.config.ServerUrl
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private var retrofitInstance: Retrofit? = null
    fun getRetrofit(): Retrofit? {
        if (retrofitInstance == null) {
            synchronized(RetrofitClient::class.java) {
                retrofitInstance = Retrofit.Builder()
                        .baseUrl(AppPreferences.getInstance().apiUrl.ifEmpty { ServerUrl.serverIP })
                        .client(CustomOkHttpClient.client)
                        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create()).build()
            }
        }
        return retrofitInstance
    }
    /**
     * Being lazy, serverApi is created once, so a stored API URL that changes after first use does
     * not reach it.
     */
    val serverApi by lazy {
        getRetrofit()!!.create(ServerApi::class.java)
    }
}
