// Stands in for XPopup (com.lxj.xpopup), an outside library that no registry serves here.
// A small replacement written from this app's calls: only the members the app uses.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo

class XPopup {
    /** Collects popup settings; asCustom hands them to the popup and returns it. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private val info = PopupInfo()

        fun atView(view: View?) = apply { info.atView = view }
        fun isClickThrough(value: Boolean) = apply { info.isClickThrough = value }
        fun isViewMode(value: Boolean) = apply { info.isViewMode = value }
        fun isRequestFocus(value: Boolean) = apply { info.isRequestFocus = value }
        fun dismissOnTouchOutside(value: Boolean) = apply { info.dismissOnTouchOutside = value }
        fun autoOpenSoftInput(value: Boolean) = apply { info.autoOpenSoftInput = value }

        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.popupInfo = info
            return popup
        }
    }
}
