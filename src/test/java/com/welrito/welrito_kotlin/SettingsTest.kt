/*
 * Tests the settings screen for a signed-in user. The test covers the cache-size label and
 * clearing the cache, the version label, and which screen each entry opens. It also covers logout,
 * which must leave MainActivity as the only task and reset the stored login. A second test makes
 * logout fail with a token the server rejects, and expects the login to be kept and no screen to
 * open. SettingActivity gets small click and next helpers, where next pops the most recently
 * started intent.
 */
package com.welrito.welrito_kotlin

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.CooperationActivity
import com.welrito.welrito_kotlin.ui.me.DeleteAccountActivity
import com.welrito.welrito_kotlin.ui.me.FeedBackActivity
import com.welrito.welrito_kotlin.ui.me.SettingActivity
import com.welrito.welrito_kotlin.ui.me.TemersActivity
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before fun server() { TestServer.use() }

    private fun SettingActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun SettingActivity.next() = shadowOf(this).nextStartedActivity

    @Test fun settingsScreen() {
        TestServer.login("13900050201")
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // Writes a 3 KB file one folder deep in the app cache, so the size label has a known
        // total.
        File(cache, "te/old.bin").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3 * 1024))
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val size = activity.findViewById<TextView>(R.id.catch_tv)
        assertEquals("3KB", size.text)
        activity.click(R.id.catch_btn)
        assertEquals("0KB", size.text)
        // Clearing removes every file but keeps the cache directory itself.
        assertTrue(cache.exists() && cache.walk().none { it.isFile })
        assertEquals("v1.0.1", activity.findViewById<TextView>(R.id.version_code_tv).text)

        mapOf(R.id.success_btn to FeedBackActivity::class.java, R.id.delete_account_btn to DeleteAccountActivity::class.java)
            .forEach { (button, screen) ->
            activity.click(button)
            assertEquals(screen.name, activity.next().component!!.className)
        }
        activity.click(R.id.cooperation_btn)
        // The cooperation screen is built from the intent that settings started, to check the
        // title it shows.
        val coop = Robolectric.buildActivity(CooperationActivity::class.java, activity.next()).setup().get()
        assertEquals(coop.getString(R.string.connect_our), coop.findViewById<TextView>(R.id.v_toolbar_title).text)
        // Terms and privacy both open TemersActivity; the type extra, 1 or 2, tells them apart.
        mapOf(R.id.terms_btn to 1, R.id.privacy_btn to 2).forEach { (button, type) ->
            activity.click(button)
            val started = activity.next()
            assertEquals(TemersActivity::class.java.name, started.component!!.className)
            assertEquals(type, started.getIntExtra("type", 0))
        }

        activity.click(R.id.logout_btn)
        var main: Intent? = null
        // Logout waits for the server, so the loop idles until an activity start appears and keeps
        // its intent.
        waitUntil { activity.next()?.also { main = it } != null }
        assertEquals(MainActivity::class.java.name, main!!.component!!.className)
        // The clear-task flag means the old screens are dropped behind MainActivity.
        assertTrue(main!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        AppPreferences.getInstance().apply {
            assertFalse(isLogin)
            // After logout the token is empty and the user id is 0, not null.
            assertEquals("", token)
            assertEquals(0, userId)
        }
    }

    @Test fun failedLogoutKeepsLogin() {
        TestServer.login("13900050202")
        // With a token the server does not know, logout fails.
        AppPreferences.getInstance().token = "stale"
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.click(R.id.logout_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast shows the server's refusal text.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertTrue(AppPreferences.getInstance().isLogin)
        assertEquals(null, activity.next())
    }
}
