/*
 * Compound title bar that inflates its layout into itself and keeps references to the nav area,
 * nav text, title, menu text and menu image. Setters fill the title and make the nav or menu text
 * visible, and listeners attach to those views. The views are looked up once in init, so the
 * public methods only touch cached references.
 */
package com.welrito.welrito_kotlin.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrito.welrito_kotlin.R

/**
 * 标题栏：左侧返回（图标+文字），中间标题，右侧菜单（文字或图片），布局为view_title_toolbar。
 */
class TitleToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val navLayout: LinearLayout
    private val navText: TextView
    private val titleText: TextView
    private val menuText: TextView
    private val menuImg: ImageView

    init {
        // attachToRoot true adds the inflated views as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_title_toolbar, this, true)
        // !! throws at construction if the layout lacks this id, so the layout and these ids must
        // stay in step.
        navLayout = findViewById(R.id.v_toolbar_ll_nav)!!
        navText = findViewById(R.id.v_toolbar_nav_text)!!
        titleText = findViewById(R.id.v_toolbar_title)!!
        menuText = findViewById(R.id.v_toolbar_menu_text)!!
        menuImg = findViewById(R.id.v_toolbar_menu_img)!!
    }

    /**
     * JVM setter is setTitle(CharSequence), so it does not clash with setTitle(String) below.
     */
    var title: CharSequence
        get() = titleText.text
        set(value) {
            // Same effect as setTitle(String); the property form also lets callers read the
            // current title back.
            titleText.text = value
        }

    fun setTitle(title: String) {
        titleText.text = title
    }

    fun setTitle(resId: Int) {
        // Uses TextView's resource overload, so resId must be a string resource id.
        titleText.setText(resId)
    }

    fun setNavigationText(text: String) {
        navText.text = text
        // The nav text is made visible only here; until this is called, its visibility stays as
        // the layout set it.
        navText.visibility = View.VISIBLE
    }

    fun setNavigationOnClickListener(listener: View.OnClickListener) {
        // The listener goes on the whole nav layout, so taps on the icon or the text both reach
        // it.
        navLayout.setOnClickListener(listener)
    }

    fun setMenuText(text: String) {
        menuText.text = text
        // Only the text is made visible here; no method here changes the menu image's visibility.
        menuText.visibility = View.VISIBLE
    }

    /**
     * The menu text and the menu image share one listener.
     */
    fun setMenuOnClickListener(listener: View.OnClickListener) {
        menuText.setOnClickListener(listener)
        menuImg.setOnClickListener(listener)
    }
}
