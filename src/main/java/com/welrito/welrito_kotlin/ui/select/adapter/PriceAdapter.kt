/*
 * Binds each PriceResBean's priceString into one row of the shared tv_item layout. The row whose
 * adapter position equals selectPosition gets color_423BE6 text, and every other row gets black.
 * selectItem changes that position.
 */
package com.welrito.welrito_kotlin.ui.select.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.PriceResBean

class PriceAdapter(data: MutableList<PriceResBean>):
    BaseQuickAdapter<PriceResBean, PriceAdapter.ViewHolder>(R.layout.tv_item, data) {

    /**
     * -1 matches no adapter position, so no price row is highlighted until selectItem is called.
     */
    private var selectPosition: Int = -1
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val commentTv: AppCompatTextView = itemView.findViewById(R.id.comment_tv)
    }

    override fun convert(holder: ViewHolder, item: PriceResBean) {
        holder.commentTv.text = item.priceString

        if (selectPosition == holder.adapterPosition) {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.color_423BE6))
        } else {
            holder.commentTv.setTextColor(context.resources.getColor(R.color.black))
        }
    }

    /** 指定选择某条数据  */
    fun selectItem(position: Int) {
        selectPosition = position
        // A full rebind is needed so the previously selected row also returns to black, since the
        // color is decided only inside convert.
        notifyDataSetChanged()
    }
}
