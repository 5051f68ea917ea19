/*
 * Base activity that screens extend: it applies the saved app language to the context before
 * anything loads, wraps the subclass layout in a shared root, and wires the toolbar's back
 * navigation. onCreate calls initActivity, sets the shared layout, inflates setContentLayout()
 * into abstract_root, then calls initView, so only initView may look up the subclass's views. Rx
 * subscriptions and the single LoadingDialog live until onDestroy, which disposes and dismisses
 * them. A tap outside the focused EditText hides the keyboard.
 */
package com.welrito.welrito_kotlin.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.welrito.welrito_kotlin.R
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.weight.LoadingDialog
import com.welrito.welrito_kotlin.weight.TitleToolbar
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

/**
 *
 * Activity基类
 * 处理一些Activity通用的操作
 * 封装常用的UI操作，或工具类操作
 */
abstract class AbstractActivity : AppCompatActivity() {


    /**
     * 统一Loading加载弹框
     */
    private var loadingDialog: LoadingDialog? = null


    /**
     * RxJava请求生命周期管理
     */
    private val rxEvents = CompositeDisposable()


    override fun attachBaseContext(newBase: Context?) {
        // The language override has to be applied here, before the activity loads any resources,
        // so strings and layouts resolve in the chosen locale.
        super.attachBaseContext(initLanguage(newBase))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any content view is set, so view lookups fail here; they belong in initView.
        initActivity()

        setContentView(R.layout.activity_abstract)

        initLayout()

        initView()

    }

    /*私有方法*/
    private fun initLayout() {
        findViewById<LinearLayoutCompat>(R.id.abstract_root).layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        // Passing abstract_root as the root attaches the inflated subclass layout to it as its
        // last child.
        LayoutInflater.from(this).inflate(setContentLayout(), findViewById<LinearLayoutCompat>(R.id.abstract_root))

        // Safe calls: a layout without this toolbar simply skips the back handler and the white
        // background.
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)?.setNavigationOnClickListener {
            finish()
        }
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

    }


    /**
     * 显示标题栏。
     */
    protected fun showToolbar() {
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)?.visibility = View.VISIBLE

    }

    /**
     * 隐藏标题栏。
     */
    protected fun hideToolbar() {
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)?.visibility = View.GONE

    }

    /*Activity方法*/
    protected abstract fun setContentLayout(): Int //设置布局xml

    protected abstract fun initActivity()

    protected abstract fun initView()

    /**
     * 判断当前用户是否已经登录成功。
     */
    protected fun isLogin(): Boolean {
        return AppPreferences.getInstance().isLogin
    }


    /**
     * RxJava订阅管理
     */
    fun subscribeEvent(event: Disposable) {

        // Everything added here is disposed in onDestroy; once disposed, the composite disposes
        // any later addition immediately.
        this.rxEvents.add(event)
    }

    /**
     * 按照当前用户选择的语言，对APP中显示的语言信息进行相应的设置。
     */
    private fun initLanguage(context: Context?): Context? {
        // Works on a copy so the incoming context's own configuration is never modified.
        val configuration = Configuration(context?.resources?.configuration)

        val locale: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            locale = configuration.locales.get(0)
        } else {
            locale = configuration.locale
        }

        // Overrides only when a language code is saved and differs from the current one. With
        // system en and saved ar, it builds Locale(ar, saved country), makes it the JVM default
        // and sets it on the configuration. A blank saved code keeps the system language.
        if (!AppPreferences.getInstance().languageCode.isBlank() && locale.language != AppPreferences.getInstance().languageCode) {
            val localeNew = Locale(AppPreferences.getInstance().languageCode, AppPreferences.getInstance().languageCountry)
            Locale.setDefault(localeNew)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                configuration.setLocale(localeNew)
            } else {
                configuration.locale = localeNew
            }
        }
        // The returned context carries the possibly changed configuration, and the activity's
        // resources come from it.
        return context!!.createConfigurationContext(Configuration(configuration))
    }

    /**
     * 隐藏Activity中的软键盘。
     */
    protected fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus.
        manager.hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
    }

    /**
     * 在Activity中显示软键盘。
     */
    protected fun showKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

    }


    /**
     * True only when the focused view is an EditText and the touch lies outside its window
     * rectangle. For example, a 300x50 field at (0,100) keeps the keyboard for a touch at
     * (150,120) but hides it for one at (150,200). Edges count as outside because the comparisons
     * are strict.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    protected fun launchActivity(targetActivity: Class<*>) {
        val intent = Intent(this, targetActivity)
        startActivity(intent)
    }

    protected fun launchActivity(targetActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(this, targetActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    protected fun launchActivityForResult(targetActivity: Class<*>, requestCode: Int) {
        val intent = Intent(this, targetActivity)
        startActivityForResult(intent, requestCode)
    }

    protected fun launchActivityForResult(targetActivity: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(this, targetActivity)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * 设置全面屏幕，但是状态栏的文字是黑色
     */
    protected fun immersiveStyle() {
        // Both branches apply the same style from API 23 on: a white status bar with dark icons,
        // content drawn beneath it, and a transparent spacer of status-bar height inserted as the
        // root's first child to push content back below the bar. Below API 23 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.statusBarColor = resources.getColor(R.color.white)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val view = View(this)
            view.setBackgroundColor(Color.TRANSPARENT)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
            findViewById<LinearLayoutCompat>(R.id.abstract_root)?.addView(view, 0)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.white)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val view = View(this)
            view.setBackgroundColor(Color.TRANSPARENT)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
            findViewById<LinearLayoutCompat>(R.id.abstract_root)?.addView(view, 0)

        }
    }

    /**
     * 设置全面屏幕，但是状态栏的文字是白色
     */
    protected fun immersiveStatus() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No spacer is added here, so content is drawn under the transparent bar;
            // LIGHT_STATUS_BAR asks for dark status icons.
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

    }

    protected fun fullScreenStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the window may extend into a cutout on the short edges; earlier versions
            // hide the status bar and lay content out fullscreen instead.
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    protected fun getNotchParams() {
        // The display cutout API exists from API 28 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val decorView = window.decorView
        // Posting waits until the decor view is attached, since rootWindowInsets is null before
        // that.
        decorView.post {
            val displayCutout = decorView.rootWindowInsets?.displayCutout

            val rects = displayCutout?.boundingRects

            val notchSize = rects?.size

        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Looks up the platform's status bar height dimension by name; an id of 0 means not
            // found and the result stays 0, as it also does below API 23.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }


    /**
     * 显示LoadingDialog等待弹框。
     */
    protected fun showLoadingDialog() {
        // One dialog per activity is reused, and show is skipped while it is already visible, so
        // repeated calls never stack dialogs.
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) {
                loadingDialog?.show()
            }
        } else {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.show()
        }
    }

    /**
     * 关闭LoadingDialog等待弹框。
     */
    protected fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        } else {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.dismiss()
        }

    }

    /**
     * 拦截触摸事件，实现键盘逻辑。
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, so a drag or release never hides the keyboard; the event is
        // always passed on to super afterwards.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private var activityResultListener: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    fun setOnActivityResultListener(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        this.activityResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super has handled the result, for every request code, so the listener must
        // filter by requestCode itself.
        this.activityResultListener?.invoke(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // 解除订阅
        this.rxEvents.dispose()
        // Dismissing before super.onDestroy keeps the dialog window from outliving its activity.
        loadingDialog?.dismiss()

        super.onDestroy()
    }
}
