/*
 * Subscribe helpers that add each subscription to the view model's disposable container. HTTP
 * variants do their work on the IO scheduler, the rest on the computation scheduler, and every
 * variant delivers on the Android main thread. Overloads with a Throwable consumer leave errors to
 * the caller.
 */
package com.welrito.welrito_kotlin.rxBus

import com.welrito.welrito_kotlin.App
import com.welrito.welrito_kotlin.base.BaseViewModel
import com.welrito.welrito_kotlin.bean.BaseBean
import com.welrito.welrito_kotlin.network.intercepter.HttpError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T : BaseBean> rxHttpSubscribe(viewModel: BaseViewModel, observable: Observable<out T>, consumer: Consumer<in T>) {
    viewModel.disposable.add(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, Consumer { e -> HttpError.execute(App.instance, e) }))
}

fun <T : BaseBean> rxHttpSubscribe(viewModel: BaseViewModel, observable: Observable<out T>, consumer: Consumer<in T>, tConsumer: Consumer<Throwable>) {
    viewModel.disposable.add(observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, tConsumer))
}

/**
 * No error consumer is given, so an error here reaches RxJavaPlugins.onError as an
 * OnErrorNotImplementedException.
 */
fun <T> rxSubscribe(viewModel: BaseViewModel, observable: Observable<out T>, consumer: Consumer<in T>) {
    viewModel.disposable.add(observable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer))
}

fun <T> rxSubscribe(viewModel: BaseViewModel, observable: Observable<out T>, consumer: Consumer<in T>, tConsumer: Consumer<Throwable>) {
    viewModel.disposable.add(observable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, tConsumer))
}
