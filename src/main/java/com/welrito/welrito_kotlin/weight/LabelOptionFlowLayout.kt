/*
 * Lays out plain strings as tag chips inside a FlowLayout. setData copies the list, and initView
 * rebuilds the children from scratch with one TextView per string in list order, so repeated calls
 * never accumulate chips.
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

class LabelOptionFlowLayout : FlowLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    private val dataList = ArrayList<String>()

    private var listener: ((View, String) -> Unit)? = null

    fun setOnItemClickListener(fn: ((View, String) -> Unit)) {
        listener = fn
    }

    /**
     * Copying keeps the chips tied to this snapshot. Later edits to the caller's list show up only
     * after another setData call, and an empty list clears the layout.
     */
    fun setData(dataList: List<String>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        initView()
    }

    private fun initView() {
        // Every chip is removed before rebuilding, so the children always match dataList one to
        // one.
        removeAllViews()
        dataList.forEach {
            addItemView(it)
        }
    }

    private fun addItemView(tags: String) {
        // Each chip gets 4 dp of padding left and right, 1 dp top and bottom, and an 8 dp margin
        // on every side. All of these pass through dp2px.
        val hPadding = DimensionCompat.dp2px(context, 4f)
        val vPadding = DimensionCompat.dp2px(context, 1f)
        val margin = DimensionCompat.dp2px(context, 8f)

        // A fresh drawable per chip avoids shared background state. The corner radius of 2f is in
        // raw pixels.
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
        itemView.text = tags
        itemView.textSize = 11f
        itemView.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_6964E3))
        itemView.background = gradientDrawable

        addView(itemView)
    }
}
