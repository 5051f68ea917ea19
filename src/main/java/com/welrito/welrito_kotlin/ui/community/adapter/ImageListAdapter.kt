/*
 * Shows one row's photos as rounded thumbnails inside the nested grid that CommuntiyListAdapter
 * builds from the comma-split info.images value. BaseQuickAdapter inflates image_item for each
 * cell, creates the ViewHolder and calls convert with one image source string.
 */
package com.welrito.welrito_kotlin.ui.community.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R

class ImageListAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, ImageListAdapter.ViewHolder>(R.layout.image_item, data) {

    override fun convert(holder: ViewHolder, item: String) {
        // A blank entry, such as the empty piece left by a trailing comma, loads the placeholder
        // drawable rather than an empty source. Both branches use the same options, including a 10
        // px corner radius after cropping.
        if (item.isBlank()) {
            Glide.with(context)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder)
                )
                .load(R.drawable.place_image_holder)
                .into(holder.communtiyImage)
        } else {
            Glide.with(context)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder)
                )
                .load(item)
                .into(holder.communtiyImage)

        }
    }

    /**
     * Holds the cell's single ImageView, looked up once when the cell is created.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val communtiyImage: ImageView = itemView.findViewById(R.id.communtiy_image)
    }
}
