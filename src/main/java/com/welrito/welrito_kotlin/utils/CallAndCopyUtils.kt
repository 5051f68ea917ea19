package com.welrito.welrito_kotlin.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 拨打电话、复制文本。
 */
object CallAndCopyUtils {

    /**
     * Opens the dialler with the number filled in; nothing is dialled without the user.
     */
    fun call(context: Context, phone: String) {
        // The number goes into the tel: URI as given.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // Needed when context is not an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun copy(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is the clip's label, not its content.
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
        toastShort(context, "已复制到剪贴板")
    }
}
