/*
 * Base fragment whose lifecycle drives subclasses in a fixed order. onCreateView inflates
 * setContentLayout() without attaching it, onViewCreated calls initFragment once the view exists,
 * and onActivityCreated calls initView after the host activity is created. Rx subscriptions are
 * cleared on detach and the shared LoadingDialog is dismissed in onDestroy. The loading, keyboard
 * and launch helpers mirror the activity base class but go through the host activity or context.
 */
package com.welrito.welrito_kotlin.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import com.welrito.welrito_kotlin.weight.LoadingDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/*
*
* Fragment基类*
* */
abstract class AbstractFragment : Fragment() {
    /**
     * RxJava生命周期管理
     */
    private val rxEvents = CompositeDisposable()

    /**
     *
     * 统一Loading加载弹框
     */
    private var loadingDialog: LoadingDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setContentLayout(), container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view already exists here, so initFragment may look up views in it.
        initFragment()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called after initFragment, once the host activity's onCreate has finished.
        initView()

    }

    protected abstract fun setContentLayout(): Int //设置布局xml

    protected abstract fun initFragment()

    protected abstract fun initView()

    protected fun subscribeEvent(event: Disposable) {
        this.rxEvents.add(event)
    }

    /**
     * 判断当前用户是否已经登录成功。
     */
    protected fun isLogin(): Boolean {
        return AppPreferences.getInstance().isLogin
    }

    /**
     * 显示LoadingDialog等待弹框。
     */
    protected fun showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) {
                loadingDialog?.show()
            }
        } else {
            // context!! requires the fragment to be attached; calling this after detach throws.
            loadingDialog = LoadingDialog(this.context!!)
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
            loadingDialog = LoadingDialog(this.context!!)
            loadingDialog?.dismiss()
        }

    }

    /**
     * 隐藏Activity中的软键盘。
     */
    protected fun hideKeyboard() {
        // If activity is null, the cast to the non-null InputMethodManager throws, so this must
        // run while the fragment is attached.
        val method = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        method.hideSoftInputFromWindow(this.activity?.window?.peekDecorView()?.windowToken, 0)
    }

    /**
     * 在Activity中显示软键盘。
     */
    protected fun showKeyboard() {
        val method = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        method.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

    }

    /**
     * 打开Activity。
     */
    protected fun launchActivity(targetActivity: Class<*>) {
        // The host activity serves as the intent's context.
        val intent = Intent(this.activity, targetActivity)
        startActivity(intent)
    }

    /**
     * 打开Activity。
     */
    protected fun launchActivity(targetActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(this.activity, targetActivity)

        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 打开Activity，并获取返回值。
     */
    protected fun launchActivityForResult(targetActivity: Class<*>, requestCode: Int) {
        val intent = Intent(this.activity, targetActivity)
        // Calling startActivityForResult on the fragment delivers the result to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode)
    }

    /**
     * 打开Activity，并获取返回值。
     */
    protected fun launchActivityForResult(targetActivity: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(this.activity, targetActivity)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }


    override fun onDestroy() {
        // Only the dialog is dismissed here; subscriptions end in onDetach.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * clear rather than dispose, so a fragment attached again can still add subscriptions.
     */
    override fun onDetach() {
        // 解除订阅
        this.rxEvents.clear()

        super.onDetach()
    }
}
