package com.welrito.welrito_kotlin.ui.service

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.ServiceBean

class ServiceListAdapter(data:  MutableList<ServiceBean.DataBean>)
    : BaseQuickAdapter<ServiceBean.DataBean, ServiceListAdapter.ViewHolder>(R.layout.service_item, data)   {

    override fun convert(holder: ViewHolder, item: ServiceBean.DataBean) {
        // Null, empty or whitespace-only paths load the placeholder drawable directly, so a
        // recycled cell is overwritten rather than keeping an earlier row's image.
        if (item.images.isNullOrBlank()){
                Glide.with(context)
                    .setDefaultRequestOptions(RequestOptions()
                        .frame(1000*1000).centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder))
                    .load(R.drawable.place_image_holder)
                    .into(holder.serviceImage)
        }else{
            // relative paths are resolved against the resource server
            if (!item.images.startsWith("https://")) {
                Glide.with(context)
                    .setDefaultRequestOptions(RequestOptions()
                        .frame(1000*1000).centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder))
                    .load("https://images.example/api" + item.images)
                    .into(holder.serviceImage)
            }else{
                Glide.with(context)
                    .setDefaultRequestOptions(RequestOptions()
                        .frame(1000*1000).centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder))
                    .load(item.images)
                    .into(holder.serviceImage)
            }
        }
        holder.serviceTitle.text = item.name
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Views are looked up once per holder, and the !! makes holder creation fail if
         * service_item lacks either id.
         */
        val serviceImage: ImageView = itemView.findViewById(R.id.service_image)!!
        val serviceTitle: AppCompatTextView = itemView.findViewById(R.id.service_title)!!
    }
}
