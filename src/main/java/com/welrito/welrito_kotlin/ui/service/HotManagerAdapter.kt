/*
 * Binds each hot broker into hot_manager_item. It loads the avatar with Glide, sets the name, and
 * formats the broker's num into today_find_num. The wx and phone icons forward their clicks to the
 * adapter's item-child click listener with the row's position. The owning screen then tells the
 * two icons apart by view id.
 */
package com.welrito.welrito_kotlin.ui.service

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

class HotManagerAdapter(data: MutableList<HotBrokerBean.DataBean>):
    BaseQuickAdapter<HotBrokerBean.DataBean, HotManagerAdapter.ViewHolder>(R.layout.hot_manager_item, data) {
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val brokerImage: ImageView = itemView.findViewById(R.id.manager_image)
        val brokerTv: AppCompatTextView = itemView.findViewById(R.id.manager_name)
        val managerDes: AppCompatTextView = itemView.findViewById(R.id.manager_des)
        val managerWx: AppCompatImageView = itemView.findViewById(R.id.manager_wx)
        val managerPhone: AppCompatImageView = itemView.findViewById(R.id.manager_phone)
    }

    override fun convert(holder: ViewHolder, item: HotBrokerBean.DataBean) {

        // When img is null or blank, the placeholder drawable itself is loaded with the same
        // options. Such rows still get the cropped, rounded look instead of showing stale content.
        if (item.img.isNullOrBlank()) {
            Glide.with(context)
                .setDefaultRequestOptions(RequestOptions()
                    .frame(1000000)
                    .centerCrop()
                    .error(R.drawable.place_image_holder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                    .placeholder(R.drawable.place_image_holder))
                .load(R.drawable.place_image_holder)
                .into(holder.brokerImage)
        }else{
            Glide.with(context)
                .setDefaultRequestOptions(RequestOptions()
                    .frame(1000000)
                    .centerCrop()
                    .error(R.drawable.place_image_holder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                    .placeholder(R.drawable.place_image_holder))
                .load(item.img)
                .into(holder.brokerImage)
        }



        holder.brokerTv.text = item.name
        // item.num is substituted into the today_find_num format string. The format specifier in
        // that resource must accept num's type, or String.format throws.
        holder.managerDes.text  = String.format(context.getString(R.string.today_find_num), item.num)

        holder.managerWx.setOnClickListener {
            // The listener may be unset, in which case the safe call makes the tap a no-op. The
            // position is read when the tap happens, so it reflects the row's current place.
            getOnItemChildClickListener()?.onItemChildClick(
                this,
                it,
                holder.adapterPosition
            )
        }

        // This mirrors the wx handler. Both icons report through the same callback and differ only
        // by the view passed.
        holder.managerPhone.setOnClickListener {
            getOnItemChildClickListener()?.onItemChildClick(
                this,
                it,
                holder.adapterPosition
            )
        }


    }
}
