/*
 * Supplies the pages of a ViewPager, one image view per URL in the list, with each image loaded
 * through Glide and the placeholder drawable shown when loading fails. Each page reads the click
 * listeners only when it is touched, so the setters work whether they run before or after the
 * pages are built. Each page is added to the container when it is created, removed when it is
 * destroyed, and the view itself is used as the page's key.
 */
package com.welrito.welrito_kotlin.ui.detail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.welrito.welrito_kotlin.R

class BannerImageAdapter(
    private val mContext: Context,
    private val dataList: ArrayList<String>
) : PagerAdapter() {

    /**
     * Stays null until the setter runs, and then a tap does nothing.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null
    private var onItemLongClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: (Int) -> Unit) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    /**
     * instantiateItem returns the view itself as the key, so matching a page to its key is a
     * direct comparison.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = dataList.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The pager asks only for positions from 0 up to getCount() - 1, so the index stays within
        // the list.
        val imageUrl = dataList[position]
        val imageView = AppCompatImageView(mContext).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(mContext)
                .load(imageUrl)
                .error(R.drawable.place_image_holder)
                .into(this)
            setOnClickListener { triggerClick(position) }
            // Returning true consumes the long press, so releasing the finger afterwards does not
            // also fire the click listener.
            setOnLongClickListener {
                onItemLongClickListener?.invoke(position)
                true
            }
        }
        // The pager does not attach the page itself, so the view has to be added here before it is
        // returned.
        container.addView(imageView)
        return imageView
    }

    // Forces every page to be recreated on notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    private fun triggerClick(position: Int) {
        onItemClickListener?.invoke(position)
    }

}
