/*
 * Shared event bus: post hands an object to current subscribers, and receive filters the stream by
 * class; past events are not replayed.
 */
package com.welrito.welrito_kotlin.rxBus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object RxBus {


    private val subject = PublishSubject.create<Any>()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T> receive(event: Class<T>): Observable<T> = subject.hide().ofType(event)


}
