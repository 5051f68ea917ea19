/*
 * Stores itself as the global instance on startup, then initialises logging with the build's debug
 * flag; reading instance before onCreate throws.
 */
package com.welrito.welrito_kotlin

import android.app.Application
import com.welrito.welrito_kotlin.utils.LogUtils
import kotlin.properties.Delegates

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this

        LogUtils.init(AppConfig.debug)
    }


    companion object {
        /**
         * App的全局单例对象。
         */
        var instance: App by Delegates.notNull()
    }

}
