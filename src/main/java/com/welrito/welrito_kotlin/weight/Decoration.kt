/*
 * Draws horizontal divider lines for a RecyclerView. getItemOffsets reserves height pixels above
 * or below a row, and onDraw paints that exact band, both deciding through hasBottom and the
 * showFirst check, so the space and the line always match.
 */
package com.welrito.welrito_kotlin.weight

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线：颜色color、高度height(px)的横线画在行与行之间；showFirst另在首行上方画一条，
 * showLast另在末行下方画一条。
 */
class Decoration(color: Int, private val height: Int, private val showFirst: Boolean, private val showLast: Boolean) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint().also { it.color = color }

    /**
     * The last row only gets a bottom line if showLast is set, e.g. with 3 items rows 0 and 1
     * always do and row 2 only then.
     */
    private fun hasBottom(position: Int, count: Int) = position < count - 1 || showLast

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Rows being removed have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) return
        if (position == 0 && showFirst) outRect.top = height
        // state.itemCount is used so the last row is known even while the adapter is changing.
        if (hasBottom(position, state.itemCount)) outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        // Lines span the parent's width between its paddings, not the child's width.
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            // Paints the band above the first row that getItemOffsets left empty.
            if (position == 0 && showFirst) c.drawRect(left, (child.top - height).toFloat(), right, child.top.toFloat(), paint)
            // Paints just below the row's bottom edge, in the space set aside by outRect.bottom.
            if (hasBottom(position, state.itemCount)) c.drawRect(left, child.bottom.toFloat(), right, (child.bottom + height).toFloat(), paint)
        }
    }
}
