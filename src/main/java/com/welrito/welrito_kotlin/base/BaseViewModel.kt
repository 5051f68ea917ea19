/*
 * Reply-handling base for view models: rxHttpSubscribe turns Kotlin lambdas into RxJava Consumers
 * and passes them, with this view model, to the imported rxHttpSubscribe helper. getErrorBean
 * turns a failure into an instance of the caller's reply class, so error and success results share
 * one type.
 */
package com.welrito.welrito_kotlin.base

import androidx.lifecycle.ViewModel
import com.welrito.welrito_kotlin.bean.BaseBean
import com.welrito.welrito_kotlin.network.intercepter.HttpError
import com.welrito.welrito_kotlin.rxBus.rxHttpSubscribe as httpSubscribe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * ViewModel基类：持有请求的订阅，在onCleared时统一解除。
 */
open class BaseViewModel : ViewModel() {

    val disposable = CompositeDisposable()

    fun <T : BaseBean> rxHttpSubscribe(observable: Observable<out T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        httpSubscribe(this, observable, Consumer<T> { onSuccess(it) }, Consumer<Throwable> { onError(it) })
    }

    /**
     * A failure as a reply of the requested class: code from HttpError, msg from the throwable.
     */
    fun <T : BaseBean> getErrorBean(throwable: Throwable, clazz: Class<T>): T {
        // Reflection needs a no-arg constructor on the class; without one, getDeclaredConstructor
        // throws instead of returning a reply.
        val bean = clazz.getDeclaredConstructor().newInstance()
        bean.code = HttpError.getErrCode(throwable)
        bean.msg = throwable.message
        return bean
    }

    override fun onCleared() {
        // Once disposed, a CompositeDisposable also disposes anything added to it afterwards, so
        // late subscriptions end at once.
        disposable.dispose()
        super.onCleared()
    }
}
