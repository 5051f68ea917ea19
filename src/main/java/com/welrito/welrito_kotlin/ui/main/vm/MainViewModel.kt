/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package com.welrito.welrito_kotlin.ui.main.vm

import com.welrito.welrito_kotlin.base.BaseViewModel

class MainViewModel : BaseViewModel()
