/*
 * Shows the image strings passed in the launching intent as a swipeable full-screen pager, with
 * the toolbar title showing the position as "n/total". initView reads the "photo" list and the
 * "current" index from the extras, gives the list to ImageAdapter and opens the pager at that
 * index. A page-change listener keeps the title in step while swiping, and tapping an image closes
 * the screen.
 */
package com.welrito.welrito_kotlin.ui.detail

import androidx.viewpager.widget.ViewPager
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchActivity
import com.welrito.welrito_kotlin.ui.detail.adapter.ImageAdapter
import com.welrito.welrito_kotlin.ui.detail.vm.DetailsViewModel
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_big_image.*

class BigImageActivity : ArchActivity<DetailsViewModel>() {
    private lateinit var adapter: ImageAdapter
    // This is the list the adapter gets, and the title reads its size, so it is cleared and
    // refilled before the adapter is built.
    private val photos = arrayListOf<String?>()

    override fun setContentLayout(): Int = R.layout.activity_big_image

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // Without extras the toolbar shows, but it has no back text and the pager is never filled.
        if (intent.extras == null)
            return
        abstract_tool_bar.setNavigationText(getString(R.string.back))
        photos.clear()
        intent.extras!!.getStringArrayList("photo")?.let { photos.addAll(it) }
        // getInt gives 0 when "current" is missing, so the first image opens. For example, current
        // 2 with 5 photos gives the title "3/5".
        var curPos = intent.extras!!.getInt("current")
        if (photos.isNotEmpty()) {
            abstract_tool_bar.setTitle("${curPos + 1}/${photos.size}")
            adapter = ImageAdapter(this, photos)
            photo_pager.adapter = adapter
            // Passing false jumps straight to the page without a scroll animation.
            photo_pager.setCurrentItem(curPos, false)
            adapter.setOnItemClickListener { finish() }
            photo_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // position is zero-based, hence the +1 in the title.
                override fun onPageSelected(position: Int) {
                    abstract_tool_bar.setTitle("${position + 1}/${photos.size}")
                }

            })

        }
    }

}
