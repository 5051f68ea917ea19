// Stands in for XPopup's PopupInfo (com.lxj.xpopup.core), an outside library that no registry serves
// here. A small replacement: the settings this app sets. Only atView, dismissOnTouchOutside,
// isClickThrough and hasShadowBg change what the stand-in popups do; the rest are kept as given.
package com.lxj.xpopup.core

import android.view.View

class PopupInfo {
    var atView: View? = null
    var isClickThrough = false
    var isViewMode = false
    var isRequestFocus = true
    var dismissOnTouchOutside = true
    var autoOpenSoftInput = false
    var enableDrag = true
    var hasShadowBg = true
    var isMoveUpToKeyboard = true
}
