/*
 * Binds broker rows in hot_broker_item: a rounded-corner avatar through Glide, the broker's name,
 * and two icon buttons. Both buttons forward their clicks to the adapter's item-child click
 * listener, and the owner tells them apart by the clicked view.
 */
package com.welrito.welrito_kotlin.ui.me.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.HotBrokerBean

class HotBrokerAdapter(data: MutableList<HotBrokerBean.DataBean>) : BaseQuickAdapter<HotBrokerBean.DataBean, HotBrokerAdapter.ViewHolder>(R.layout.hot_broker_item, data) {
    override fun convert(holder: ViewHolder, item: HotBrokerBean.DataBean) {
        // A blank img still goes through Glide with the placeholder drawable. That way it gets the
        // same rounded crop, and it replaces any load still pending for the entry this recycled
        // row showed before.
        if (item.img.isNullOrBlank()) {
            Glide.with(context)
                    .setDefaultRequestOptions(RequestOptions().frame(1000000L).centerCrop().error(R.drawable.place_image_holder)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                            .placeholder(R.drawable.place_image_holder))
                    .load(R.drawable.place_image_holder)
                    .into(holder.brokerImage)
        } else {
            Glide.with(context)
                    .setDefaultRequestOptions(RequestOptions().frame(1000000L).centerCrop().error(R.drawable.place_image_holder)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                            .placeholder(R.drawable.place_image_holder))
                    .load(item.img)
                    .into(holder.brokerImage)
        }
        holder.brokerTv.text = item.name
        // The position is read when the click happens, so it follows moves. It can be NO_POSITION
        // (-1) while the row is being removed. With no listener set, the safe call does nothing.
        holder.meWxTn.setOnClickListener {
            getOnItemChildClickListener()?.onItemChildClick(this@HotBrokerAdapter, it, holder.adapterPosition)
        }
        // Same forwarding as the other button, and the listener receives this button as the
        // clicked view.
        holder.mePhoneBtn.setOnClickListener {
            getOnItemChildClickListener()?.onItemChildClick(this@HotBrokerAdapter, it, holder.adapterPosition)
        }
    }

    /**
     * The !! lookups throw when the holder is created if the layout lacks one of these ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val brokerImage = itemView.findViewById<ImageView>(R.id.broker_image)!!
        val brokerTv = itemView.findViewById<AppCompatTextView>(R.id.broker_tv)!!
        val meWxTn = itemView.findViewById<AppCompatImageView>(R.id.me_wx_tn)!!
        val mePhoneBtn = itemView.findViewById<AppCompatImageView>(R.id.me_phone_btn)!!
    }
}
