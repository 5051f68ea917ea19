/*
 * Confirmation bottom dialog: sure_btn runs the registered callback and then closes, and
 * cancel_btn only closes. With no callback set, sure_btn also only closes.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.weight.base.AbstractBottomDialog

class DeleteAccountDialog(context: Context) : AbstractBottomDialog(context) {

    private var listener : (() -> Unit)?=null

    fun setOnListener(listener: () -> Unit){
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatTextView>(R.id.cancel_btn)?.setOnClickListener {
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.sure_btn)?.setOnClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            listener?.invoke()
            dismiss()
        }
    }

    override fun setContentLayout(): Int = R.layout.delete_account_dialog

}
