/*
 * Central settings: server and image endpoints, database name, page size, image size and fixed
 * lengths, plus a debug flag read from the generated BuildConfig.
 */
package com.welrito.welrito_kotlin

object AppConfig {

    /**
     * 是否是DEBUG版本的标识
     */
    val debug: Boolean =BuildConfig.AppDebug

    const val serverIP = "https://app-server.example/api/"//服务器IP地址

    const val dbName = "DownVideo.db"//数据库名

    const val googleApp="https://play.google.com/store/apps/details?id=com.elbedex.tiktokins"//google的下载地址

    const val imageServer = "http://image-server.example"//图片服务器

    const val dataLimit: Int = 15//分页加载每页默认数量

    /*
      * bugly的AppId
      * */
    const val buglyAppId = "BUGLY_APP_ID"

    /**
     * 3 * 1000L evaluates to 3000 as a Long.
     */
    const val exitDuration: Long = 3 * 1000L

    const val channelName: String = "liveChat"

    //图片长度 宽
    const val width: Int = 300
    const val height: Int = 300

    const val passwordLength=6//密码长度

    const val tokenLength=64//token长度
}
