package com.welrito.welrito_kotlin.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Touch interception can throw IllegalArgumentException, for example with multi-touch inside
 * zoomable images.
 */
class PhotoViewPager :ViewPager {
    constructor(context: Context) : super(context){}
    constructor(context: Context, attr: AttributeSet) : super(context,attr){}
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // An IllegalArgumentException from the parent is swallowed and the event is not intercepted
        try {
            return super.onInterceptTouchEvent(ev)
        }catch (e:IllegalArgumentException){
        }
        return false
    }
}
