/*
 * Binds each community listing to a row with a rounded cover image, the time, the name and the
 * listing's info fields, plus a nested three-column grid of its photos drawn by ImageListAdapter.
 * BaseQuickAdapter inflates communtiy_item, creates the inner ViewHolder and calls convert for
 * each bound position. convert uses the item's admin value as the cover source and splits
 * info.images into strings for a fresh ImageListAdapter on the row's nested RecyclerView. Tapping
 * any photo in that grid starts DetailsActivity for the listing's info_id.
 */
package com.welrito.welrito_kotlin.ui.community.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.CommuntiyBean
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity

class CommuntiyListAdapter(data: MutableList<CommuntiyBean.DataBean.DataBeanX>) :
    BaseQuickAdapter<CommuntiyBean.DataBean.DataBeanX, CommuntiyListAdapter.ViewHolder>(
        R.layout.communtiy_item,
        data
    ) {

    /**
     * Every field of a recycled row is reassigned here; a row without info or images shows them
     * empty.
     */
    override fun convert(holder: ViewHolder, item: CommuntiyBean.DataBean.DataBeanX) {
        if (item.admin.isNullOrBlank()) {
            // A blank admin value loads the placeholder drawable itself, so the recycled ImageView
            // is overwritten rather than left showing the previous row's cover.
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
            // These are the same options as the blank case. frame(1000000) is Glide's video frame
            // time in microseconds, so one second in, and it matters only if the source is a
            // video. The drawable shows while loading and on failure, and the image is cropped and
            // then given corners with a 10 px radius.
            Glide.with(context)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(R.drawable.place_image_holder)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                        .placeholder(R.drawable.place_image_holder)
                )
                .load(item.admin)
                .into(holder.communtiyImage)

        }
        holder.communtiyTime.text = item.createtime
        holder.communtiyDes.text = item.name
        // The grid is cleared first because it is only rebuilt when info has non-blank images;
        // otherwise a recycled row would still show the previous listing's photos.
        holder.imageRc.adapter = null
        val info = item.info
        if (info != null) {
            // Area gets a square-metre suffix, e.g. area 80 gives "80㎡", and money has the
            // pre_money string appended after it.
            holder.communtiySize.text = "${info.area}㎡"
            holder.communtiyAddress.text = info.address
            holder.communtiyName.text = info.estate
            holder.communtiyMoney.text = "${info.money}${context.getString(R.string.pre_money)}"
            holder.communtiyOption.text = info.type
            if (!info.images.isNullOrBlank()) {
                // Sources are comma-separated. For example, "a.jpg,b.jpg," gives three entries,
                // and ImageListAdapter shows the trailing empty one as a placeholder because it is
                // blank.
                val images = info.images.split(",")
                if (images.isNotEmpty()) {
                    val imageItems = mutableListOf<String>()
                    for (s in images) {
                        imageItems.add(s)
                    }
                    // A new three-column grid and adapter are made on every bind, so five images
                    // fill two rows (3 + 2).
                    holder.imageRc.layoutManager = GridLayoutManager(context, 3)
                    holder.imageRc.itemAnimator = DefaultItemAnimator()
                    val listAdapter = ImageListAdapter(imageItems)
                    holder.imageRc.adapter = listAdapter
                    listAdapter.notifyDataSetChanged()
                    // Every cell opens the same screen. Position is ignored, and the listing's
                    // info_id goes under the extra key "id".
                    listAdapter.setOnItemClickListener { adapter, view, position ->
                        val bundle = Bundle()
                        bundle.putInt("id", item.info_id)
                        val intent = Intent(context, DetailsActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
        } else {
            holder.communtiySize.text = ""
            holder.communtiyAddress.text = ""
            holder.communtiyName.text = ""
            holder.communtiyMoney.text = ""
            holder.communtiyOption.text = ""
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val communtiyImage: ImageView = itemView.findViewById(R.id.communtiy_image)
        val communtiyName: AppCompatTextView = itemView.findViewById(R.id.communtiy_name)
        val communtiySize: AppCompatTextView = itemView.findViewById(R.id.communtiy_size)
        val communtiyMoney: AppCompatTextView = itemView.findViewById(R.id.communtiy_money)
        val communtiyAddress: AppCompatTextView = itemView.findViewById(R.id.communtiy_address)
        val communtiyDes: AppCompatTextView = itemView.findViewById(R.id.communtiy_des)
        val communtiyTime: AppCompatTextView = itemView.findViewById(R.id.communtiy_time)
        val communtiyOption: AppCompatTextView = itemView.findViewById(R.id.communtiy_option)
        val imageRc: RecyclerView = itemView.findViewById(R.id.image_rc)
    }

}
