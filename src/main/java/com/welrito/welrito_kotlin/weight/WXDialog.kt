/*
 * Shows a centered dialog with one agent's avatar, name and wx value, plus a close button and a
 * copy button. The data arrives through setData, and onCreate reads that stored agent once to fill
 * the views. So setData has to run before onCreate, or the views keep their layout defaults. The
 * copy button reads the agent again when tapped and then closes the dialog.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.DetailsBean
import com.welrito.welrito_kotlin.utils.CallAndCopyUtils
import com.welrito.welrito_kotlin.weight.base.AbstractCenterDialog

class WXDialog(context: Context) : AbstractCenterDialog(context) {
    /**
     * Stays null until setData is called, and every use below is guarded by agent?.apply.
     */
    private var agent: DetailsBean.DataBean.AgentBean? = null

    override fun setContentLayout(): Int {
        return R.layout.wx_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatImageView>(R.id.wx_close_btn)?.apply {
            this.setOnClickListener {
                dismiss()
            }
        }
        agent?.apply {
            // When img is null or blank, the placeholder drawable itself is loaded with the same
            // options: center crop, 10-pixel rounded corners, and the frame at 1,000,000
            // microseconds for video sources.
            if (this.img.isNullOrBlank()) {
                Glide.with(context!!).setDefaultRequestOptions(
                    RequestOptions().frame(1000000).centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder)
                )
                    .load(R.drawable.place_image_holder).into(findViewById<AppCompatImageView>(R.id.user_head))
            } else {
                Glide.with(context!!)
                    .setDefaultRequestOptions(
                        RequestOptions().frame(1000000).centerCrop()
                            .error(R.drawable.place_image_holder)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                            .placeholder(R.drawable.place_image_holder)
                    )
                    .load(this.img).into(findViewById<AppCompatImageView>(R.id.user_head))
            }
            findViewById<AppCompatTextView>(R.id.name_tv).apply {
                // This runs inside agent?.apply, so agent was non-null when the block began.
                text = this@WXDialog.agent!!.name
            }
            findViewById<AppCompatTextView>(R.id.wx_tv).apply {
                text = "微信号：" + this@WXDialog.agent!!.wx
            }
        }
        findViewById<AppCompatImageView>(R.id.copy_btn)?.apply {
            setOnClickListener {
                // With no agent, nothing is copied, but the dialog is still dismissed.
                agent?.apply {
                    CallAndCopyUtils.copy(this@WXDialog.context!!, this.wx)
                }
                this@WXDialog.dismiss()
            }
        }
    }

    /**
     * A call made after onCreate changes only what the copy button copies, not the views already
     * filled.
     */
    fun setData(agent: DetailsBean.DataBean.AgentBean) {
        this.agent = agent
    }
}
