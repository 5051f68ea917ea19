/*
 * Turns a list of TagsBean entries into tag chips inside a FlowLayout, showing each entry's name.
 * setData copies the list and calls initView. initView removes every existing child and adds one
 * TextView per entry in list order, so each call replaces the previous chips.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.bean.DetailsBean
import com.welrito.welrito_kotlin.compat.DimensionCompat
import com.welrito.welrito_kotlin.weight.flowLayout.FlowLayout

class LabelFlowLayout : FlowLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private val dataList = ArrayList<DetailsBean.DataBean.TagsBean>()

    private var listener: ((View, String) -> Unit)? = null

    fun setOnItemClickListener(fn: ((View, String) -> Unit)) {
        listener = fn
    }

    /**
     * Because the list is copied, later changes to the caller's list have no effect until the next
     * setData. An empty list ends with no chips at all.
     */
    fun setData(dataList: List<DetailsBean.DataBean.TagsBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        initView()
    }

    private fun initView() {
        // Without this removal, each setData call would add a second set of chips after the old
        // ones.
        removeAllViews()
        dataList.forEach {
            addItemView(it)
        }
    }

    private fun addItemView(tags: DetailsBean.DataBean.TagsBean) {
        // Each chip gets 4 dp of padding left and right, 1 dp top and bottom, and an 8 dp margin
        // on all four sides. All of these pass through dp2px.
        val hPadding = DimensionCompat.dp2px(context, 4f)
        val vPadding = DimensionCompat.dp2px(context, 1f)
        val margin = DimensionCompat.dp2px(context, 8f)

        // A new drawable is made for each chip, so backgrounds are never shared. The corner radius
        // of 2f is raw pixels, not dp.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(context.resources.getColor(R.color.color_F2F2FF))
        gradientDrawable.cornerRadius = 2f

        val itemView = TextView(context)
        val layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )

        layoutParams.setMargins(margin, margin, margin, margin)

        itemView.layoutParams = layoutParams
        itemView.setPadding(hPadding, vPadding, hPadding, vPadding)
        // Only the entry's name is shown on the chip.
        itemView.text = tags.name
        itemView.textSize = 11f
        itemView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_6964E3))
        itemView.background = gradientDrawable

        addView(itemView)
    }
}
