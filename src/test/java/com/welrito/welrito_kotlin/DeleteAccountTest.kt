/*
 * Tests of DeleteAccountActivity for a user logged in through TestServer.login. Each test uses its
 * own phone number, clicks the delete button, then confirms or cancels in the dialog, and checks
 * the stored login in AppPreferences and the activity that was started.
 */
package com.welrito.welrito_kotlin

import android.content.Intent
import android.view.View
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.DeleteAccountActivity
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {
    /**
     * The login comes before the activity is built, so the activity starts with a logged-in user.
     */
    private fun open(phone: String): DeleteAccountActivity {
        TestServer.login(phone)
        return Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
    }

    private fun DeleteAccountActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test fun deletesAccount() {
        val a = open("13900040014")
        a.click(R.id.delete_btn)
        a.click(R.id.sure_btn)
        // The deletion reply comes asynchronously, so the test waits for the next activity before
        // reading it.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val i = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, i.component!!.className)
        // Exactly these two flags are expected, so MainActivity starts on a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, i.flags)
        AppPreferences.getInstance().run {
            assertFalse(isLogin)
            // After deletion the stored token is empty and the user id is 0.
            assertEquals("" to 0, token to userId)
        }
    }

    /** Cancel closes the dialog and sends nothing; a refused deletion shows the reply and keeps the login. */
    @Test fun cancelOrRefusalKeepsLogin() {
        val a = open("13900040015")
        a.click(R.id.delete_btn)
        a.click(R.id.cancel_btn)
        // The confirm button lives only in the dialog, so its absence shows that cancel closed the
        // dialog.
        assertNull(a.findViewById(R.id.sure_btn))
        // An id of -1 makes the server refuse the deletion, which the rest of the test checks.
        AppPreferences.getInstance().userId = -1
        a.click(R.id.delete_btn)
        a.click(R.id.sure_btn)
        waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(AppPreferences.getInstance().isLogin)
        // A refused deletion starts nothing.
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
