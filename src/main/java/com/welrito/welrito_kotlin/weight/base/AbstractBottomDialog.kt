/*
 * Base for bottom-sheet popups built on XPopup's BottomPopupView. Subclasses supply a layout id
 * through setContentLayout, and getImplLayoutId passes it to the library. Popups are shown through
 * the showDialog overloads. Each one wraps this view in an XPopup builder, sets popupInfo flags,
 * and then calls show. A listener set with setOnDismissListener runs after the library's own
 * onDismiss.
 */
package com.welrito.welrito_kotlin.weight.base

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

abstract class AbstractBottomDialog(context: Context):BottomPopupView(context){

    /**
     * Holds at most one callback and stays null until one is set, so onDismiss invokes nothing by
     * default.
     */
    private var onDismissListener:(()->Unit)? = null

    abstract fun setContentLayout():Int

    override fun getImplLayoutId(): Int {
        return setContentLayout()
    }
    /**
     * Drag is always on and the keyboard never opens by itself. keyboardOn only decides whether
     * the sheet moves up when the keyboard shows.
     */
    fun showDialog(dismissOnTouchOutside:Boolean,keyboardOn:Boolean){
        XPopup
            .Builder(context)
            .dismissOnTouchOutside(dismissOnTouchOutside).asCustom(this)
            .let {
                it.popupInfo.enableDrag = true
                it.popupInfo.autoOpenSoftInput = false
                it.popupInfo.isMoveUpToKeyboard = keyboardOn

                it.show()
            }
    }


    /**
     * Same as the two-argument form, but hasBack also sets hasShadowBg; the two-argument form
     * leaves that flag at the builder's value.
     */
    fun showDialog(dismissOnTouchOutside:Boolean,keyboardOn:Boolean,hasBack:Boolean){
        XPopup
            .Builder(context)
            .dismissOnTouchOutside(dismissOnTouchOutside).asCustom(this)
            .let {
                // The flags are set on popupInfo after asCustom and before show, so the popup is
                // shown with them already in place.
                it.popupInfo.enableDrag = true
                it.popupInfo.hasShadowBg = hasBack
                it.popupInfo.autoOpenSoftInput = false
                it.popupInfo.isMoveUpToKeyboard = keyboardOn

                it.show()
            }
    }


    /**
     * The only overload that lets the caller turn dragging off.
     */
    fun showDialog(dismissOnTouchOutside:Boolean,keyboardOn:Boolean,hasBack:Boolean,enableDrag:Boolean){
        XPopup
                .Builder(context)
                .dismissOnTouchOutside(dismissOnTouchOutside).asCustom(this)
                .let {
                    it.popupInfo.enableDrag = enableDrag
                    it.popupInfo.hasShadowBg = hasBack
                    it.popupInfo.autoOpenSoftInput = false
                    it.popupInfo.isMoveUpToKeyboard = keyboardOn

                    it.show()
                }
    }


    @Deprecated(
        "This method will throws NullPointException,call showDialog() instead",
        ReplaceWith("super.show()", "com.lxj.xpopup.core.BottomPopupView")
    )
    /**
     * Only forwards to super; callers are directed to showDialog, which attaches this view to an
     * XPopup builder before showing.
     */
    override fun show(): BasePopupView {
        return super.show()
    }

    /**
     * 监听弹窗被dismiss
     */
    fun setOnDismissListener(listener:()->Unit){
        // Replaces any listener set earlier.
        onDismissListener = listener
    }


    override fun onDismiss() {
        // The callback runs only after super.onDismiss has returned.
        super.onDismiss()
        onDismissListener?.invoke()
    }
}
