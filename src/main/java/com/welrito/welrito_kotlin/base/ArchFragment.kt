package com.welrito.welrito_kotlin.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * Fragment with a ViewModel of the type argument, made in onCreate, so before initFragment and
 * initView.
 */
abstract class ArchFragment<VM : BaseViewModel> : AbstractFragment() {

    protected lateinit var viewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The super call comes first, so the fragment is created before the ViewModel is made.
        super.onCreate(savedInstanceState)
        // This cast needs a direct subclass with a concrete type argument, or it throws
        // ClassCastException.
        val clazz = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // The ViewModel is scoped to this fragment, not to its activity, so each fragment gets its
        // own instance.
        viewModel = ViewModelProvider(this).get(clazz)
    }
}
