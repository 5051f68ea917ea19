// Stands in for XPopup's BasePopupView (com.lxj.xpopup.core), an outside library that no registry
// serves here. A small replacement: show() lays the popup over its activity's content view,
// inflating getImplLayoutId() into itself and running onCreate() once; dismiss() takes it away and
// runs onDismiss(); a touch outside the content dismisses it when dismissOnTouchOutside is set.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class BasePopupView(context: Context, private val gravity: Int = Gravity.CENTER) : FrameLayout(context) {
    var popupInfo = PopupInfo()

    /** The inflated getImplLayoutId() layout. */
    protected var implView: View? = null

    /** Where the shade starts; PartShadowPopupView moves it under its anchor. */
    protected var shadowTop = 0
    private var created = false
    private val shadowPaint = Paint().apply { color = 0x7F000000 }

    protected open fun getImplLayoutId(): Int = 0
    protected open fun onCreate() {}
    protected open fun onDismiss() {}

    /**
     * No open or close animation, and the back key does not close it; XPopup animates and by
     * default dismisses on back.
     */
    open fun show(): BasePopupView {
        if (parent != null) return this
        val host = activityOf(context)?.findViewById<ViewGroup>(android.R.id.content) ?: return this
        if (implView == null && getImplLayoutId() != 0) {
            implView = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false).also {
                (it.layoutParams as FrameLayout.LayoutParams).gravity = gravity
                addView(it)
            }
        }
        host.addView(this, FrameLayout.LayoutParams(-1, -1))
        if (!created) {
            created = true
            onCreate()
        }
        return this
    }

    open fun dismiss() {
        val host = parent as? ViewGroup ?: return
        host.removeView(this)
        onDismiss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = implView
        val inside = v != null && ev.x >= v.left && ev.x < v.right && ev.y >= v.top && ev.y < v.bottom
        if (!inside && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            if (popupInfo.dismissOnTouchOutside) dismiss()
            // Click-through lets the views below take the touch.
            return !popupInfo.isClickThrough
        }
        super.dispatchTouchEvent(ev)
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (popupInfo.hasShadowBg) {
            canvas.drawRect(0f, shadowTop.toFloat(), width.toFloat(), height.toFloat(), shadowPaint)
        }
        super.dispatchDraw(canvas)
    }

    private tailrec fun activityOf(c: Context?): Activity? = when (c) {
        is Activity -> c
        is ContextWrapper -> activityOf(c.baseContext)
        else -> null
    }
}
