/*
 * Shows a bottom dialog with two buttons. The cancel button only closes it, while the gaode_btn
 * button runs the callback from setOnListener, if one was set, and then closes it.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.weight.base.AbstractBottomDialog

class GuideDialog(context: Context) : AbstractBottomDialog(context) {
    private var listener: (() -> Unit)? = null

    fun setOnListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun setContentLayout(): Int {
        return R.layout.guide_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatTextView>(R.id.cancel_btn)?.setOnClickListener {
            dismiss()
        }
        // The callback runs before dismiss, so it fires while the dialog is still showing. If no
        // listener was set, this button behaves like cancel.
        findViewById<AppCompatTextView>(R.id.gaode_btn)?.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
    }
}
