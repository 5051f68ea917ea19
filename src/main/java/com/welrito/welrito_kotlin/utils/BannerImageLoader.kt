/*
 * Picks each banner item's image string for Glide, or passes any other path object through
 * unchanged, so the banner can be given BannerBean.DataBean items directly.
 */
package com.welrito.welrito_kotlin.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.welrito.welrito_kotlin.bean.BannerBean
import com.youth.banner.loader.ImageLoader

/**
 * 轮播图的图片加载器：banner条目取其图片地址，其他路径原样交给Glide。
 */
class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(if (path is BannerBean.DataBean) path.image else path).into(imageView)
    }
}
