// Stands in for XPopup's PartShadowPopupView (com.lxj.xpopup.impl), an outside library that no
// registry serves here. A small replacement: the content and its shade start just under
// popupInfo.atView, so the anchor and what is above it stay in sight.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.Gravity
import android.view.View
import com.lxj.xpopup.core.BasePopupView

open class PartShadowPopupView(context: Context) : BasePopupView(context, Gravity.TOP) {
    /**
     * Always below the anchor; XPopup's may open above it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val anchor = popupInfo.atView
        val host = parent as? View
        if (anchor != null && host != null) {
            val a = IntArray(2).also { anchor.getLocationInWindow(it) }
            val h = IntArray(2).also { host.getLocationInWindow(it) }
            shadowTop = maxOf(0, a[1] + anchor.height - h[1])
            (implView?.layoutParams as? MarginLayoutParams)?.topMargin = shadowTop
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
