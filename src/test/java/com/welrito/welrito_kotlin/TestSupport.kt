package com.welrito.welrito_kotlin

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import unnamed.AppPreferences

/** One stand-in server per test sandbox; each test points the app's apiUrl setting at it. */
object TestServer {
    val server: StubServer by lazy { StubServer.start(0) }

    fun use(): StubServer {
        AppPreferences.getInstance().apiUrl = server.baseUrl()
        return server
    }
}

/** Runs the main looper, its clock going forward, until [done] holds; the app's requests run on their own threads. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
