/*
 * Shows a swipeable pager of the image URLs passed in the fragment arguments, and opens a
 * full-screen viewer at the page the user taps. newInstance stores the list under "photos".
 * initView reads it back, builds a BannerImageAdapter and attaches it to the pager. It then wires
 * item clicks to launch BigImageActivity with the whole list and the tapped position.
 */
package com.welrito.welrito_kotlin.ui.detail.fragment

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.base.ArchFragment
import com.welrito.welrito_kotlin.ui.detail.BigImageActivity
import com.welrito.welrito_kotlin.ui.detail.adapter.BannerImageAdapter
import com.welrito.welrito_kotlin.ui.detail.vm.DetailsViewModel

class BannerFrgament : ArchFragment<DetailsViewModel>() {

    private val photos = ArrayList<String>()
    override fun initFragment() {

    }

    override fun initView() {
        // Clearing first keeps the list from doubling if initView runs again on the same fragment
        // instance.
        photos.clear()
        arguments?.getStringArrayList("photos")?.let { photos.addAll(it) }
        if (photos.isNotEmpty()) {

            adapter = BannerImageAdapter(requireContext(), photos)
            view?.findViewById<ViewPager>(R.id.photo_pager)!!.apply {
                adapter = this@BannerFrgament.adapter
                // The limit equals the page count, so every page stays loaded. For example, with 5
                // photos all 5 pages are kept instead of being recreated on swipe.
                offscreenPageLimit = photos.size
            }

            adapter.setOnItemClickListener { position ->
                val bundle = Bundle()
                bundle.putStringArrayList("photo", photos)
                bundle.putInt("current", position)
                launchActivity(BigImageActivity::class.java, bundle)
            }
        }
    }

    private lateinit var adapter: BannerImageAdapter


    override fun setContentLayout(): Int = R.layout.fragment_banner

    companion object {

        fun newInstance(): BannerFrgament {
            val fragment = BannerFrgament()
            // With empty arguments the photo list stays empty, so initView attaches no adapter and
            // no click handler.
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(photos: ArrayList<String>): BannerFrgament {
            val bannerFrgament = BannerFrgament()
            val bundle = Bundle().apply {
                putStringArrayList("photos", photos)
            }
            bannerFrgament.arguments = Bundle(bundle)
            return bannerFrgament
        }
    }
}
