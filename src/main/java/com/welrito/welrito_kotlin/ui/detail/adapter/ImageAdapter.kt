/*
 * Supplies the pages of a ViewPager, one PhotoView per entry in a list of image URLs that may hold
 * null, with each image loaded through Glide. A tap or a long press on a page reports that page's
 * position to the listener lambdas set through the two setters. The view added to the container is
 * also the key returned for the page, and destroyItem removes that same view.
 */
package com.welrito.welrito_kotlin.ui.detail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.lxj.xpopup.photoview.PhotoView

class ImageAdapter(
    private val mContext: Context,
    private val dataList: ArrayList<String?>
) : PagerAdapter() {

    private var onItemClickListener: ((Int) -> Unit)? = null
    private var onItemLongClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: (Int) -> Unit) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = dataList.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The entry may be null and is passed to Glide unchanged, and this adapter sets no error
        // drawable.
        val imageUrl = dataList[position]
        val imageView = PhotoView(mContext).apply {
            // No scale type is set here, so the PhotoView keeps its own default.
            Glide.with(mContext).load(imageUrl).into(this)
            setOnClickListener { triggerClick(position) }
            // Returning true consumes the long press, so no click follows it when the finger
            // lifts.
            setOnLongClickListener {
                onItemLongClickListener?.invoke(position)
                true
            }
        }
        container.addView(imageView)
        return imageView
    }

    // Forces every page to be recreated on notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    private fun triggerClick(position: Int) {
        onItemClickListener?.invoke(position)
    }

}
