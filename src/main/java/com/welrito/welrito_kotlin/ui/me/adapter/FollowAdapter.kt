/*
 * Binds saved entries to follow_item rows: it shows the first of the comma-separated images
 * through Glide, a label chosen by cat, then address, name and time, plus a checkbox for
 * multi-select. The selection lives in checkList, which the owning screen can read. openSelect
 * shows or hides every checkbox by rebinding all rows. Because rows are recycled, each bind
 * restores the checkbox from checkList rather than trusting the view's old state.
 */
package com.welrito.welrito_kotlin.ui.me.adapter

import android.view.View
import android.widget.CheckBox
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
import com.welrito.welrito_kotlin.bean.ColloectionBean

/**
 *   Describe:   关注列表适配器
 */
class FollowAdapter(data: MutableList<ColloectionBean.DataBean.DataBeanX>) : BaseQuickAdapter<ColloectionBean.DataBean.DataBeanX, FollowAdapter.ViewHolder>(R.layout.follow_item, data) {
    override fun convert(holder: ViewHolder, item: ColloectionBean.DataBean.DataBeanX) {
        if (item.images.isNullOrBlank()) {
            // A load still pending for the entry this row showed before is cancelled first.
            Glide.with(context).clear(holder.followImage)
            holder.followImage.setImageResource(R.drawable.place_image_holder)
        }

        else {
            // Only the first image is shown, so "a.jpg,b.jpg" loads a.jpg.
            var images = item.images.split(",")
            if (images.isNotEmpty()) {

                val firstImage = images.get(0)
                // Rounded corners of 10 px are applied after a centre crop. frame(1000000L) asks
                // for the frame at one second (Glide counts in microseconds) when the source is a
                // video. The placeholder drawable shows while loading and on error.
                Glide.with(context)
                        .setDefaultRequestOptions(RequestOptions().frame(1000000L).centerCrop().error(R.drawable.place_image_holder)
                                .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                                .placeholder(R.drawable.place_image_holder))
                        .load(firstImage)
                        .into(holder.followImage)
            }
        }
        // A cat of "1" shows type. Any other value, null included, shows segmentation.
        if (item.cat == "1") {
            holder.followType.text = item.type

        } else {
            holder.followType.text = item.segmentation
        }
        holder.followAddress.text = item.address
        holder.followTitle.text = item.name
        holder.followTimeTv.text = item.createtime
        if (isOpenSelectAll) {
            holder.checkItem.visibility = View.VISIBLE
        } else {
            holder.checkItem.visibility = View.GONE
        }
        // Membership uses the bean's equals, so a recycled row never keeps a tick from the entry
        // it showed before.
        holder.checkItem.isChecked = checkList.contains(item)
        // The checkbox has already toggled when this runs, so isChecked is the new state. The
        // contains checks keep checkList free of duplicates.
        holder.checkItem.setOnClickListener {
            if (holder.checkItem.isChecked) {
                if (!checkList.contains(item)) {
                    checkList.add(item)
                }
            } else {
                if (checkList.contains(item)) {
                    checkList.remove(item)
                }
            }
        }
    }


    /**
     * Views are looked up once per holder. The !! throws at creation if the layout lacks one of
     * these ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val followImage = itemView.findViewById<ImageView>(R.id.follow_image)!!
        val followTitle = itemView.findViewById<AppCompatTextView>(R.id.follow_title)!!

        val followType = itemView.findViewById<AppCompatTextView>(R.id.follow_type)!!
        val followAddress = itemView.findViewById<AppCompatTextView>(R.id.follow_address)!!
        val followTimeTv = itemView.findViewById<AppCompatTextView>(R.id.follow_time_tv)!!
        val checkItem = itemView.findViewById<CheckBox>(R.id.check_item)!!
    }

    /**
     * openSelect never clears this list, so selections survive hiding and showing the checkboxes.
     */
    val checkList = mutableListOf<ColloectionBean.DataBean.DataBeanX>()
    private var isOpenSelectAll = false
    /**
     * notifyDataSetChanged rebinds every visible row, which applies the new checkbox visibility to
     * all of them.
     */
    fun openSelect(isSelect: Boolean) {
        isOpenSelectAll = isSelect
        notifyDataSetChanged()
    }
}
