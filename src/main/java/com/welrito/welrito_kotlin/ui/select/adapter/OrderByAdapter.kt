/*
 * Lists sort options by their orderByText in tv_item rows. Calling selectItem with a position
 * stores it and rebinds all rows, so the matching row turns color_423BE6 and the rest turn black.
 */
package com.welrito.welrito_kotlin.ui.select.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.OrderByResBean

class OrderByAdapter(data: MutableList<OrderByResBean>) :
    BaseQuickAdapter<OrderByResBean, OrderByAdapter.ViewHolder>(R.layout.tv_item, data) {

    /**
     * -1 means no sort option is highlighted yet.
     */
    private var selectPosition: Int = -1

    override fun convert(holder: ViewHolder, item: OrderByResBean) {
        holder.commentTv.text = item.orderByText
        // The comparison uses adapterPosition, so selectItem must receive positions in the
        // adapter's own numbering.
        if (selectPosition == holder.adapterPosition) {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.color_423BE6))
        } else {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.black))
        }
    }

    fun selectItem(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val commentTv = itemView.findViewById<AppCompatTextView>(R.id.comment_tv)!!
    }
}
