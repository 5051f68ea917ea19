/*
 * Binds each AreasBan.DataBean name into one row of tv_item. The row at selectPosition is colored
 * color_423BE6 and every other row black, and selectItem moves the highlight and rebinds every
 * row.
 */
package com.welrito.welrito_kotlin.ui.select.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.AreasBan

class ProvinceAdapter(data: MutableList<AreasBan.DataBean>):
    BaseQuickAdapter<AreasBan.DataBean, ProvinceAdapter.ViewHolder>(R.layout.tv_item, data) {

    /**
     * Starting at 0 means the first province row is highlighted before any selection is made,
     * unlike PriceAdapter, which starts with none.
     */
    private var selectPosition: Int = 0
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val commentTv: AppCompatTextView = itemView.findViewById(R.id.comment_tv)
    }

    override fun convert(holder: ViewHolder, item: AreasBan.DataBean) {
        holder.commentTv.text = item.name
        // holder.adapterPosition is read at bind time, so the color follows the row's current
        // position in the list.
        if (selectPosition == holder.adapterPosition) {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.color_423BE6))
        } else {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.black))
        }
    }

    /** 指定选择某条数据  */
    fun selectItem(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }
}
