/*
 * Bottom dialog with two buttons: cancel_btn only closes it, while getBtn_btn runs the registered
 * callback and then closes it.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.weight.base.AbstractBottomDialog

class AvatarDialog(context: Context) : AbstractBottomDialog(context) {

    private var listener : (() -> Unit)?=null

    fun setOnListener(listener: () -> Unit){
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        // Because of the safe calls, a layout without one of these ids leaves that button unwired
        // instead of failing.
        findViewById<AppCompatTextView>(R.id.cancel_btn)?.setOnClickListener {
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.getBtn_btn)?.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
    }

    override fun setContentLayout(): Int = R.layout.avatar_dialog

}
