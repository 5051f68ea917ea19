/*
 * Binds each home-list entry to a row of the home_item layout. BaseQuickAdapter calls convert for
 * each row with that row's ViewHolder. The holder looks up its views once, so convert only pushes
 * the entry's data into them. The picture is loaded with Glide, and the text fields are filled
 * straight from the entry. The tag names are handed to the label flow layout.
 */
package com.welrito.welrito_kotlin.ui.home.adapter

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
import com.welrito.welrito_kotlin.bean.HomeBean
import com.welrito.welrito_kotlin.weight.HomeLabelFlowLayout

/**
 * 首页列表适配器
 *
 * @see com.welrito.welrito_kotlin.ui.home.adapter.HomeListAdapter.ViewHolder
 */
class HomeListAdapter(data: MutableList<HomeBean.DataBean>) :
    BaseQuickAdapter<HomeBean.DataBean, HomeListAdapter.ViewHolder>(R.layout.home_item, data) {
    /**
     * Rows are recycled, so every field is set on each call; leaving one out would keep the
     * previous entry's value on screen.
     */
    override fun convert(holder: ViewHolder, item: HomeBean.DataBean) {
        // 首页图片
        if (item.images.isNullOrBlank()) {
            // With no image string, the placeholder drawable itself is loaded through the same
            // crop-and-round options, so empty rows keep the same look as rows with pictures.
            Glide.with(context).setDefaultRequestOptions(
                RequestOptions().frame(1000000).centerCrop().error(R.drawable.place_image_holder)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                    .placeholder(R.drawable.place_image_holder)
            ).load(R.drawable.place_image_holder).into(holder.homeImage)
        } else {
            // images holds comma-separated URLs and only the first is shown, so "a.jpg,b.jpg"
            // loads "a.jpg".
            val images = item.images.split(",")
            if (images.isNotEmpty()) {
                val url = images[0]
                Glide.with(context).setDefaultRequestOptions(
                    RequestOptions().frame(1000000).centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder)
                ).load(url).into(holder.homeImage)
            }
        }
        // 标题
        holder.homeTitle.text = item.name
        //面积
        if ("1" == item.cat) {
            // Entries whose cat is "1" show their type text in the area slot. Any other cat shows
            // the area with a square-metre sign, so area "120" becomes "120㎡".
            holder.homeArea.text = item.type
        } else {
            holder.homeArea.text = item.area + "㎡"
        }
        // 地址
        holder.homeAddress.text = item.address
        //标签
        val labelList = ArrayList<String>()
        // A fresh list of tag names is built on each bind and passed to setData, so the flow
        // layout always gets the current entry's labels.
        item.tags.forEach {
            labelList.add(it.name)
        }
        holder.homeLabelView.setData(labelList)
        //预计投资
        holder.homeMoneyTv.text = item.money + context.getString(R.string.pre_money)
    }

    /**
     * 首页列表视图
     * @property homeImage ImageView
     * @property homeTitle AppCompatTextView
     * @property homeArea AppCompatTextView
     * @property homeAddress AppCompatTextView
     * @property homeLabelView HomeLabelFlowLayout
     * @property homeMoneyTv AppCompatTextView
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val homeImage: ImageView
        val homeTitle: AppCompatTextView
        val homeArea: AppCompatTextView
        val homeAddress: AppCompatTextView
        val homeLabelView: HomeLabelFlowLayout
        val homeMoneyTv: AppCompatTextView

        /**
         * The views are found once per holder here rather than on every bind.
         */
        init {
            homeImage = itemView.findViewById(R.id.home_image)
            homeTitle = itemView.findViewById(R.id.home_title)
            homeArea = itemView.findViewById(R.id.home_area)
            homeAddress = itemView.findViewById(R.id.home_address)
            homeLabelView = itemView.findViewById(R.id.home_label_view)
            homeMoneyTv = itemView.findViewById(R.id.home_money_tv)
        }
    }
}
