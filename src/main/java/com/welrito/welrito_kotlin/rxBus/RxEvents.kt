/*
 * Groups bus event types; RefreshUserInfo carries no data, so its type alone is the signal.
 */
package com.welrito.welrito_kotlin.rxBus

object RxEvents {
    class RefreshUserInfo
}
