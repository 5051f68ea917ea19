package com.welrito.welrito_kotlin.base

import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * Activity with a ViewModel of the type argument, made in initActivity, before the layout and
 * initView.
 */
abstract class ArchActivity<VM : BaseViewModel> : AbstractActivity() {

    protected lateinit var viewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun initActivity() {
        // This cast works only when the concrete class extends ArchActivity<SomeViewModel>
        // directly. Otherwise it throws ClassCastException.
        val clazz = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // ViewModelProvider returns the instance kept for this activity, so a rotation reuses it.
        viewModel = ViewModelProvider(this).get(clazz)
    }
}
