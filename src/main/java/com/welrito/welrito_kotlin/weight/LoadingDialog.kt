/*
 * Loading dialog that keeps its window open when the user touches outside it.
 */
package com.welrito.welrito_kotlin.weight

import android.app.Dialog
import android.content.Context
import com.welrito.welrito_kotlin.R

/**
 * 统一的加载弹框（布局dialog_loading，样式DialogStyle）。
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.DialogStyle) {
    init {
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
