/*
 * Named result codes with an Int value: SUCCESS is 1, while APP_UPDATE and UNAUTHORIZED reuse HTTP
 * status numbers.
 */
package com.welrito.welrito_kotlin.network.config

enum class HttpCode(val code: Int) {
    SUCCESS(1), APP_UPDATE(426), DEFAULT_ERROR(2333333), UNAUTHORIZED(401),
}
