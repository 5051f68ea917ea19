package com.welrito.welrito_kotlin.utils

import android.content.Context
import android.widget.Toast

/**
 * 短时Toast；context或msg为空时不显示。
 */
fun toastShort(context: Context?, msg: String?) {
    // A null context or msg is dropped here instead of reaching makeText.
    if (context != null && msg != null) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Same as above with the context as receiver; the JVM name differs because both compile to
 * toastShort(Context, String).
 */
@JvmName("toastShortOn")
fun Context?.toastShort(msg: String?) = toastShort(this, msg)
