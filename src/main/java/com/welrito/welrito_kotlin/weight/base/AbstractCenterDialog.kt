/*
 * Base for centred popups on XPopup's CenterPopupView: subclasses return a layout id from
 * setContentLayout, and showDialog wraps this view in an XPopup builder and shows it.
 */
package com.welrito.welrito_kotlin.weight.base

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

abstract class AbstractCenterDialog(context: Context):CenterPopupView(context){

    abstract fun setContentLayout():Int

    override fun getImplLayoutId(): Int {
        return setContentLayout()
    }

    fun showDialog(dismissOnTouchOutside:Boolean){
        // Unlike AbstractBottomDialog, isMoveUpToKeyboard is assigned on the object that show()
        // returns, so it is set after showing has begun.
        XPopup.Builder(context).dismissOnTouchOutside(dismissOnTouchOutside).asCustom(this).show().popupInfo.isMoveUpToKeyboard = false

    }
    @Deprecated(
        "This method will throws NullPointException,call showDialog() instead",
        ReplaceWith("super.show()", "com.lxj.xpopup.core.CenterPopupView")
    )
    /**
     * Only forwards to super; showDialog is the entry point.
     */
    override fun show(): BasePopupView {
        return super.show()
    }

}
