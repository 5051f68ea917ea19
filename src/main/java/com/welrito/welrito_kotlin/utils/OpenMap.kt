package com.welrito.welrito_kotlin.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开第三方地图导航。
 */
object OpenMap {

    /**
     * Navigation to the address in the Gaode (Amap) app; toasts when no installed app takes it.
     */
    fun goGaodeMap(context: Context, lat: Double, lng: Double, address: String?) {
        // The address is URI-encoded so spaces or & cannot break the query. A null address sends
        // an empty poiname.
        val uri = "androidamap://navi?sourceApplication=${context.packageName}" +
                "&poiname=${Uri.encode(address ?: "")}&lat=$lat&lon=$lng&dev=0&style=2"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Limits the intent to the Gaode app, so no other map app can take it.
        intent.setPackage("com.autonavi.minimap")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The check comes first because startActivity throws ActivityNotFoundException when no app
        // handles the intent.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            toastShort(context, "未安装高德地图")
        }
    }
}
