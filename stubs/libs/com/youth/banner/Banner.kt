// Stands in for youth banner 1.4's Banner (com.youth.banner), an outside library that no registry
// serves here (only banner 2.x, with another API). A small replacement: a ViewPager with one page
// per item, each shown through the ImageLoader, moving on by itself every few seconds.
package com.youth.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.youth.banner.loader.ImageLoader

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private val images = ArrayList<Any>()
    private var loader: ImageLoader? = null
    private var started = false
    /**
     * From the last page this goes back to page 0, and no dot indicator is drawn. The library's
     * Banner loops forward without end through extra edge pages and draws dots by default.
     */
    private val turn = object : Runnable {
        override fun run() {
            if (images.size > 1) pager.currentItem = (pager.currentItem + 1) % images.size
            postDelayed(this, DELAY)
        }
    }
    private val adapter = object : PagerAdapter() {
        override fun getCount() = images.size
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun getItemPosition(item: Any) = POSITION_NONE
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            loader?.displayImage(container.context, images[position], view)
            container.addView(view)
            return view
        }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageLoader(imageLoader: ImageLoader): Banner = apply { loader = imageLoader }

    fun setImages(list: List<*>?): Banner = apply {
        images.clear()
        list?.filterNotNullTo(images)
    }

    fun start(): Banner = apply {
        if (pager.adapter == null) pager.adapter = adapter else adapter.notifyDataSetChanged()
        started = true
        removeCallbacks(turn)
        postDelayed(turn, DELAY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (started) {
            removeCallbacks(turn)
            postDelayed(turn, DELAY)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DELAY = 3000L
    }
}
