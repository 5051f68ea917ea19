/*
 * Tests of LoginActivity: a fresh activity is opened on TestServer before each test. The tests
 * cover the terms links, sending an SMS code and logging in with the code read back from the
 * server, the phone number rule, refusals before and at the server, and how failed requests reach
 * the screen. toastOf() clears earlier toasts, runs an action and waits for the next toast, so
 * each check reads only the toast that action raised. The last test swaps RetrofitClient's cached
 * client by reflection and restores it in a finally block.
 */
package com.welrito.welrito_kotlin

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.network.config.ServerApi
import com.welrito.welrito_kotlin.network.intercepter.HttpError
import com.welrito.welrito_kotlin.ui.account.LoginActivity
import com.welrito.welrito_kotlin.ui.account.vm.LoginViewModel
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.TemersActivity
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import java.net.ServerSocket
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var a: LoginActivity

    @Before fun open() {
        TestServer.use()
        a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun click(id: Int) = a.findViewById<View>(id).performClick()
    private fun type(id: Int, s: String?) = a.findViewById<TextView>(id).setText(s)

    private fun toastOf(action: () -> Unit): String {
        // Clearing first keeps an earlier toast from ending the wait.
        ShadowToast.reset()
        action()
        waitUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test fun logsInAndLinksTerms() {
        // The terms and privacy links open TemersActivity with type 1 and 2.
        for ((id, type) in listOf(R.id.login_user_temer_btn to 1, R.id.login_user_privacy_btn to 2)) {
            click(id)
            val i = shadowOf(a).nextStartedActivity
            assertEquals(TemersActivity::class.java.name to type, i.component!!.className to i.getIntExtra("type", 0))
        }
        val phone = "13900040001"
        type(R.id.phone_et, phone)
        assertEquals("发送成功", toastOf { click(R.id.getcode_btn) })
        // After a successful send the button shows the label for sending again.
        assertEquals(a.getString(R.string.get_msg_code_again), a.findViewById<TextView>(R.id.getcode_btn).text.toString())
        // The code is read from the test server for this phone number.
        type(R.id.sms_code_et, TestServer.server.lastCode(phone))
        // Login needs the agreement box ticked.
        a.findViewById<CheckBox>(R.id.login_check).isChecked = true
        click(R.id.login_btn)
        waitUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        AppPreferences.getInstance().run {
            // The stored nickname and avatar URL come from the server's reply.
            assertEquals("用户0001" to TestServer.server.baseUrl() + "img/avatar.png", nick to avatar)
            assertTrue(isLogin && token.isNotEmpty() && userId > 0)
        }
    }

    /** 13 to 19, then nine digits (the field takes at most 11); a refused number sends nothing, the label stays. */
    @Test fun phoneNumberRule() {
        val label = a.findViewById<TextView>(R.id.getcode_btn).text.toString()
        // Empty, a wrong second digit, ten digits, and a letter in the last place are all refused.
        for (bad in listOf("", "12900040002", "1390004000", "1390004000a")) {
            type(R.id.phone_et, bad)
            assertEquals(a.getString(R.string.error_phone), toastOf { click(R.id.getcode_btn) })
            // A refused number leaves no code on the server.
            assertNull(TestServer.server.lastCode(bad))
        }
        assertEquals(label, a.findViewById<TextView>(R.id.getcode_btn).text.toString())
        type(R.id.phone_et, "19900040002")
        assertEquals("发送成功", toastOf { click(R.id.getcode_btn) })
        assertNotNull(TestServer.server.lastCode("19900040002"))
    }

    @Test fun loginRefusals() {
        type(R.id.phone_et, "13900040003")
        toastOf { click(R.id.getcode_btn) }
        type(R.id.sms_code_et, "0")
        // With the box unticked, the agreement tip wins over the code check.
        assertEquals(a.getString(R.string.login_check_tip), toastOf { click(R.id.login_btn) })
        a.findViewById<CheckBox>(R.id.login_check).isChecked = true
        type(R.id.sms_code_et, " ")
        assertEquals(a.getString(R.string.input_sms_code), toastOf { click(R.id.login_btn) })
        type(R.id.sms_code_et, "0")
        // A well-formed wrong code is refused by the server, and its message is shown.
        assertEquals("验证码不正确", toastOf { click(R.id.login_btn) })
        assertFalse(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /** A closed port and an HTTP 404 reach the screen via getErrorBean (code from HttpError, message as toast).
     *  RetrofitClient reads apiUrl only once, so its client is rebuilt here and put back afterwards. */
    @Test fun failedRequestReachesScreenAsToast() {
        // Private static fields of RetrofitClient, opened by reflection so the client can be
        // rebuilt.
        val retrofit = RetrofitClient::class.java.getDeclaredField("retrofitInstance").apply { isAccessible = true }
        // The lazy delegate behind serverApi; its _value field holds the cached api.
        val lazy = RetrofitClient::class.java.getDeclaredField("serverApi\$delegate").apply { isAccessible = true }.get(null)
        val api = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        // Kept so the finally block can put the original client back.
        val saved = retrofit.get(null) to api.get(lazy)
        // A port taken and at once released by use, so connecting to it is refused.
        val port = ServerSocket(0).use { it.localPort }
        val data = ViewModelProvider(a)[LoginViewModel::class.java].smsCodeData
        type(R.id.phone_et, "13900040004")
        try {
            for ((url, code) in listOf("http://127.0.0.1:$port/api/" to HttpError.errorCode, TestServer.server.baseUrl() + "none/" to 404)) {
                AppPreferences.getInstance().apiUrl = url
                // Clearing the cached Retrofit makes getRetrofit build a new one from the changed
                // apiUrl.
                retrofit.set(null, null)
                api.set(lazy, RetrofitClient.getRetrofit()!!.create(ServerApi::class.java))
                val toast = toastOf { click(R.id.getcode_btn) }
                // The LiveData holds the error code and the same message the toast showed.
                assertEquals(code to toast, data.value!!.code to data.value!!.msg)
                assertTrue(toast, toast.contains(if (code == 404) "HTTP 404" else "127.0.0.1:$port"))
            }
        } finally {
            // Restores the original client and api, then points the app at the test server again
            // for later tests.
            retrofit.set(null, saved.first)
            api.set(lazy, saved.second)
            TestServer.use()
        }
    }
}
