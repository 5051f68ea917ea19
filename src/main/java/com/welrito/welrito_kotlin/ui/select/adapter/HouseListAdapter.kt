/*
 * Binds each house listing to a home_item card. convert loads the first picture, then fills in the
 * title, area, tag labels, address and price. Images arrive as one comma-separated string; a
 * missing or blank value loads the placeholder drawable instead. Both branches use identical Glide
 * options, so the placeholder and the photo are cropped and rounded alike.
 */
package com.welrito.welrito_kotlin.ui.select.adapter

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
import com.welrito.welrito_kotlin.bean.HouseBean
import com.welrito.welrito_kotlin.weight.HomeLabelFlowLayout

class HouseListAdapter(data: MutableList<HouseBean.DataBean.DataBeanX>) :
    BaseQuickAdapter<HouseBean.DataBean.DataBeanX, HouseListAdapter.ViewHolder>(
        R.layout.home_item,
        data
    ) {

    override fun convert(holder: ViewHolder, item: HouseBean.DataBean.DataBeanX) {
        // Loading the placeholder explicitly, rather than skipping the load, replaces any picture
        // a recycled holder still shows from an earlier item.
        if (item.images.isNullOrBlank()) {
            Glide.with(context)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder)
                ).load(R.drawable.place_image_holder).into(holder.homeImage)
        } else {
            // Only the first entry is loaded; for example, "a.jpg,b.jpg" shows a.jpg. Entries are
            // not trimmed.
            val images = item.images.split(",")
            if (images.isNotEmpty())
                Glide.with(context)
                    .setDefaultRequestOptions(
                        RequestOptions()
                            .frame(1000000)
                            .centerCrop()
                            .error(R.drawable.place_image_holder)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                            .placeholder(R.drawable.place_image_holder)
                    ).load(images[0]).into(holder.homeImage)
        }

        holder.homeTitle.text = item.name

        // Area is a string with the square-metre sign appended; for example, "85" shows as "85㎡".
        holder.homeArea.text = item.area + "㎡"

        // Tag names are copied in order into a fresh list on every bind. An empty tags list yields
        // an empty label list.
        var labelList = mutableListOf<String>()

        item.tags.forEach {
            labelList.add(it.name)
        }

        holder.homeLabelView.setData(labelList)

        holder.homeAddress.text = item.address

        // The pre_money string resource is appended directly after the amount text.
        holder.homeMoneyTv.text = item.money + context.getString(R.string.pre_money)
    }

    /**
     * Views are looked up once per holder. The !! makes creation fail if home_item lacks any of
     * these ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val homeImage = itemView.findViewById<ImageView>(R.id.home_image)!!
        val homeTitle = itemView.findViewById<AppCompatTextView>(R.id.home_title)!!
        val homeArea = itemView.findViewById<AppCompatTextView>(R.id.home_area)!!
        val homeAddress = itemView.findViewById<AppCompatTextView>(R.id.home_address)!!
        val homeMoneyTv = itemView.findViewById<AppCompatTextView>(R.id.home_money_tv)!!
        val homeLabelView = itemView.findViewById<HomeLabelFlowLayout>(R.id.home_label_view)!!
    }
}
