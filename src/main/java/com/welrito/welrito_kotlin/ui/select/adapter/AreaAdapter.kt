/*
 * Shows area names as a single-choice text list. The screen calls selectItem with a tapped
 * position, which stores it and rebinds every row. convert then colours the row whose
 * adapterPosition matches in color_423BE6 and every other row black.
 */
package com.welrito.welrito_kotlin.ui.select.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.AreasBan

class AreaAdapter(data: MutableList<AreasBan.DataBean.SonBean>) :
    BaseQuickAdapter<AreasBan.DataBean.SonBean, AreaAdapter.ViewHolder>(R.layout.tv_item, data) {

    /**
     * -1 means nothing is selected, so every row starts black.
     */
    private var selectPosition: Int = -1

    override fun convert(holder: ViewHolder, item: AreasBan.DataBean.SonBean) {
        holder.commentTv.text = item.name
        if (selectPosition == holder.adapterPosition) {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.color_423BE6))
        } else {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.black))
        }
    }

    fun selectItem(position: Int) {
        selectPosition = position
        // A full rebind is required because the previously highlighted row must turn back to
        // black.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val commentTv = itemView.findViewById<AppCompatTextView>(R.id.comment_tv)!!
    }
}
