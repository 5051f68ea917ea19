/*
 * Lists house types as single-choice chips. selectItem stores the chosen position and rebinds all
 * rows. convert gives the row matching that position a blue background with white text, and every
 * other row a grey background with black text.
 */
package com.welrito.welrito_kotlin.ui.select.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.HouseTypeBean

class HouseTypeAdapter(data: MutableList<HouseTypeBean.DataBean>) :
    BaseQuickAdapter<HouseTypeBean.DataBean, HouseTypeAdapter.ViewHolder>(
        R.layout.house_type_item,
        data
    ) {

    /**
     * -1 leaves every chip grey until selectItem is first called.
     */
    private var selectPosition: Int = -1

    override fun convert(holder: ViewHolder, item: HouseTypeBean.DataBean) {
        holder.typeTv.text = item.name
        if (selectPosition == holder.adapterPosition) {
            holder.typeTv.setBackgroundResource(R.drawable.shape_blue_e3_radus_2)
            holder.typeTv.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.typeTv.setBackgroundResource(R.drawable.shape_gray_e6_radus_2)
            holder.typeTv.setTextColor(context.resources.getColor(R.color.black))
        }
    }

    fun selectItem(position: Int) {
        selectPosition = position
        // Rebinding everything repaints both the old selection back to grey and the new one to
        // blue.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val typeTv = itemView.findViewById<AppCompatTextView>(R.id.type_tv)!!
    }
}
