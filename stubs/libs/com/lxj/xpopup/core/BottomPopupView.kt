// Stands in for XPopup's BottomPopupView (com.lxj.xpopup.core), an outside library that no registry
// serves here. A small replacement: the content sits at the bottom of the activity.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

/**
 * No drag to dismiss, unlike XPopup.
 */
open class BottomPopupView(context: Context) : BasePopupView(context, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
