// Stands in for XPopup's CenterPopupView (com.lxj.xpopup.core), an outside library that no registry
// serves here. A small replacement: the content sits in the middle of the activity.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class CenterPopupView(context: Context) : BasePopupView(context, Gravity.CENTER)
