/*
 * Lays children out left to right and starts a new line when the next child's width including
 * margins no longer fits. onMeasure sums the line heights and the widest line to size the view,
 * and onLayout repeats the same wrap test to place each child. Gone children are skipped in both
 * passes, and every child must carry MarginLayoutParams, which the overrides at the end ensure.
 */
package com.welrito.welrito_kotlin.weight.flowLayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * 流式布局：子View从左到右排列，一行放不下时换行，保留各自的margin。
 */
open class FlowLayout : ViewGroup {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // With no width limit everything goes on one line.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Lets each child size itself within this view's spec, padding and the child's margins
            // already taken off.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // lineWidth > 0 keeps a child wider than maxWidth on a line of its own instead of an
            // empty line first; e.g. with maxWidth 300 and widths 120, 120, 120, the third wraps
            // because 240 + 120 > 300.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                usedHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
            // Tracks the widest line, so in the example above the width is 240 plus padding.
            usedWidth = maxOf(usedWidth, lineWidth)
        }
        // The last line never triggers a wrap, so its height is added after the loop.
        usedHeight += lineHeight
        // resolveSize keeps the wanted size within the parent's limits, using the given size when
        // the mode is EXACTLY.
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Right edge of the content area in this view's own coordinates.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Same wrap rule as onMeasure, checked against the laid-out width, so the lines come
            // out as they were counted.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // The margins are taken off inside the slot, so the child's box starts after its left
            // and top margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }

    /**
     * The cast to MarginLayoutParams in both passes relies on these overrides turning every
     * child's params into margin params.
     */
    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams

    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    /**
     * Reading the params from XML attributes keeps the layout_margin values set in XML.
     */
    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)
}
