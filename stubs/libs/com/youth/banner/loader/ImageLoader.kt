// Stands in for youth banner 1.4's ImageLoader (com.youth.banner.loader), an outside library that
// no registry serves here (only banner 2.x, with another API). A small replacement.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

/** Shows one banner item (whatever was passed to Banner.setImages) in the given image view. */
abstract class ImageLoader {
    abstract fun displayImage(context: Context, path: Any, imageView: ImageView)
}
