/*
 * Renders a list of strings as small tag chips inside a FlowLayout. setData copies the list into
 * dataList and rebuilds every child. initView removes all existing views and adds one TextView per
 * string in list order, so each call replaces the chips rather than appending to them.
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
import com.welrito.welrito_kotlin.compat.DimensionCompat
import com.welrito.welrito_kotlin.weight.flowLayout.FlowLayout

class HomeLabelFlowLayout : FlowLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private val dataList = ArrayList<String>()

    private var listener: ((View, String) -> Unit)? = null

    fun setOnItemClickListener(fn: ((View, String) -> Unit)) {
        listener = fn
    }

    /**
     * Copying into the field means later changes to the caller's list leave the chips unchanged
     * until setData is called again. An empty list leaves the layout with no children.
     */
    fun setData(dataList: List<String>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        initView()
    }

    private fun initView() {
        // Clearing first keeps repeated setData calls from stacking duplicates of earlier chips.
        removeAllViews()
        dataList.forEach {
            addItemView(it)
        }
    }

    private fun addItemView(tags: String) {
        // Each chip gets 1 dp of padding on all sides, 8 dp left and right margins, and 2 dp top
        // and bottom margins. All four values pass through dp2px.
        val hPadding = DimensionCompat.dp2px(context, 1f)
        val vPadding = DimensionCompat.dp2px(context, 1f)
        val vMargin = DimensionCompat.dp2px(context, 2f)
        val hMargin = DimensionCompat.dp2px(context, 8f)

        // Each chip gets its own drawable, so no chip shares background state with another. The
        // radius of 2f is set in raw pixels, not dp.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(context.resources.getColor(R.color.color_F2F2FF))
        gradientDrawable.cornerRadius = 2f

        // These params carry only the size and margins, and both width and height wrap the text.
        val itemView = TextView(context)
        val layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )

        layoutParams.setMargins(hMargin, vMargin, hMargin, vMargin)

        itemView.layoutParams = layoutParams
        itemView.setPadding(hPadding, vPadding, hPadding, vPadding)
        itemView.text = tags
        itemView.textSize = 11f
        itemView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_6964E3))
        itemView.background = gradientDrawable

        addView(itemView)
    }
}
