/*
 * Exposes NestedScrollView's scroll changes through a settable Kotlin callback. The callback
 * receives the new and old horizontal and vertical offsets after the parent has handled the
 * change.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class ObservableScrollView : NestedScrollView {
    private var onScrollChangeListener: ((Int, Int, Int, Int) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The arguments go to the callback in the order l, t, oldl, oldt. With no listener set, only
     * the parent's handling runs.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollChangeListener != null) {
            onScrollChangeListener!!.invoke(l, t, oldl, oldt)
        }
    }

    fun setOnScrollChangedListener(listener: (Int, Int, Int, Int) -> Unit) {
        onScrollChangeListener = listener
    }
}
