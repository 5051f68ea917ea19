package com.welrito.welrito_kotlin

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import com.welrito.welrito_kotlin.network.client.CustomOkHttpClient
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** One stand-in server per test sandbox; each test points the app's apiUrl setting at it. */
object TestServer {
    /**
     * Port 0 lets the system pick a free port; started on first use, it keeps its in-memory users,
     * codes and saved lists across tests.
     */
    val server: StubServer by lazy { StubServer.start(0) }

    fun use(): StubServer {
        AppPreferences.getInstance().apiUrl = server.baseUrl()
        return server
    }

    /** Signs [phone] in on the server through the app's own client and stores the user as LoginActivity does. */
    fun login(phone: String) {
        use()
        // The server keeps one code per phone and event and drops it once it is used, so each
        // login asks for a fresh one; phone must be 1 followed by ten digits.
        RetrofitClient.serverApi.sendSms(phone, "mobilelogin").blockingFirst()
        val user = RetrofitClient.serverApi.login(phone, server.lastCode(phone)).blockingFirst().data.userinfo
        AppPreferences.getInstance().apply {
            isLogin = true
            token = user.token
            avatar = user.avatar
            nick = user.nickname
            userId = user.user_id
        }
    }
}

/** Runs [act] while the app's requests go through a proxy on the closed [port], so they fail as with no network. */
fun withoutNetwork(act: (port: Int) -> Unit) {
    val port = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
    val props = mapOf("http.proxyHost" to "127.0.0.1", "http.proxyPort" to "$port", "http.nonProxyHosts" to "")
    val old = props.keys.associateWith { System.getProperty(it) }
    try {
        props.forEach { (k, v) -> System.setProperty(k, v) }
        // Pooled connections made earlier would not go through the new proxy.
        CustomOkHttpClient.client.connectionPool.evictAll()
        act(port)
    } finally {
        old.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
    }
}

/** Runs the main looper, its clock going forward, until [done] holds; the app's requests run on their own threads. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Moving the paused main looper's clock forward runs posted and delayed UI work; the sleep
        // gives the request threads time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** What the album hands back when [name].png, a blank width x height picture written to the cache, is chosen. */
fun albumResult(context: Context, name: String, width: Int, height: Int): Intent {
    val png = File(context.cacheDir, "$name.png")
    png.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(name, Uri.fromFile(png), png.path)))
}
