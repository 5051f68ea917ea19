/*
 * Binds each liked item to a row from the home_item layout, and BaseQuickAdapter calls convert
 * with the ViewHolder it created for that row. The image comes from the first entry of the
 * comma-separated images string, or from the placeholder drawable when that string is null or
 * blank. Both loads use centre crop and corners rounded with radius 10. The rest of convert fills
 * in the name, the area with a square-metre sign, the address, the money followed by a string
 * resource, and the tag names for the flow layout.
 */
package com.welrito.welrito_kotlin.ui.detail.adapter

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
import com.welrito.welrito_kotlin.bean.LikesBean
import com.welrito.welrito_kotlin.weight.HomeLabelFlowLayout

class LikeListAdapter(data: MutableList<LikesBean.DataBean>) : BaseQuickAdapter<LikesBean.DataBean, LikeListAdapter.ViewHolder>(
    R.layout.home_item, data
) {


    /**
     * Looks up the child views once per holder, so convert only has to assign values to them.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val homeImage: ImageView = itemView.findViewById(R.id.home_image)
        val homeTitle: AppCompatTextView = itemView.findViewById(R.id.home_title)
        val homeArea: AppCompatTextView = itemView.findViewById(R.id.home_area)
        val homeAddress: AppCompatTextView = itemView.findViewById(R.id.home_address)
        val homeMoneyTv: AppCompatTextView = itemView.findViewById(R.id.home_money_tv)
        val homeLabelView: HomeLabelFlowLayout = itemView.findViewById(R.id.home_label_view)
    }

    override fun convert(holder: ViewHolder, item: LikesBean.DataBean) {
        val imagesString = item.images
        // When there is no image string, the placeholder itself is loaded with the same options,
        // so the row keeps the same crop and rounded corners.
        if (imagesString.isNullOrBlank()){
            // Glide reads frame(1000000) as a frame time in microseconds, and uses it when the
            // source is a video.
            Glide.with(context)
                .setDefaultRequestOptions(RequestOptions()
                    .frame(1000000)
                    .centerCrop()
                    .error(R.drawable.place_image_holder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                    .placeholder(R.drawable.place_image_holder))
                .load(R.drawable.place_image_holder)
                .into(holder.homeImage)
        } else{
            // Only the first URL is shown, so "a.jpg,b.jpg" loads "a.jpg", and the pieces are not
            // trimmed.
            val imagesSplit = imagesString.split(",")
            if (imagesSplit.isNotEmpty()){
                Glide.with(context)
                    .setDefaultRequestOptions(RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder))
                    .load(imagesSplit[0])
                    .into(holder.homeImage)
            }
        }

        holder.homeTitle.text = item.name
        // The unit is appended with no space, so "85" becomes "85㎡".
        holder.homeArea.text = item.area + "㎡"
        val tagsList: MutableList<String> = ArrayList()
        // Only the tag names are copied, in their original order, for the flow layout.
        for (i in item.tags.indices){
            tagsList.add(item.tags[i].name)
        }
        holder.homeLabelView.setData(tagsList)
        holder.homeAddress.text = item.address
        // The pre_money resource text goes after the amount, so "3000" is shown as "3000" followed
        // by that text.
        holder.homeMoneyTv.text = item.money + context.getString(R.string.pre_money)
    }


}
