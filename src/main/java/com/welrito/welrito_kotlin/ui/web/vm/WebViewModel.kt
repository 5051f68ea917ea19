/*
 * Declares no members, so it carries only what BaseViewModel provides.
 */
package com.welrito.welrito_kotlin.ui.web.vm

import com.welrito.welrito_kotlin.base.BaseViewModel

class WebViewModel : BaseViewModel()
