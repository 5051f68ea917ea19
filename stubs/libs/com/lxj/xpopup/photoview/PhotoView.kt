// Stands in for PhotoView as bundled in XPopup (com.lxj.xpopup.photoview), an outside library that
// no registry serves here. A small replacement: a plain image view fitting its picture.
package com.lxj.xpopup.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        // No pinch or double-tap zoom, unlike PhotoView.
        scaleType = ScaleType.FIT_CENTER
    }
}
