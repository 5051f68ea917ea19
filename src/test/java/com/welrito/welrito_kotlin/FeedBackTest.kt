/*
 * Tests of FeedBackActivity: send() types text into the feedback field and presses commit. A real
 * message must reach TestServer with the user's id and close the screen, while empty or blank text
 * is refused with a toast.
 */
package com.welrito.welrito_kotlin

import android.widget.EditText
import com.welrito.welrito_kotlin.ui.me.FeedBackActivity
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedBackTest {
    @Before fun server() { TestServer.use() }

    /**
     * Returns the activity so the caller can check whether it finished or stayed.
     */
    private fun send(text: String): FeedBackActivity {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.feed_book_et).setText(text)
        activity.findViewById<android.view.View>(R.id.commit_btn).performClick()
        return activity
    }

    @Test fun feedbackReachesServer() {
        TestServer.login("13900050301")
        val activity = send("te: 地图加载太慢")
        // The screen finishes only after a successful send, which makes finishing the signal to
        // read the server.
        waitUntil { activity.isFinishing }
        // single() requires exactly one stored feedback with this text.
        val sent = TestServer.server.feedbacks().single { it["info"] == "te: 地图加载太慢" }
        assertEquals("1", sent["type"])
        // The user field holds the logged-in user id as a string.
        assertEquals(AppPreferences.getInstance().userId.toString(), sent["users"])
    }

    @Test fun blankTextRefused() {
        // Both an empty text and whitespace with a newline count as blank.
        listOf("", "  \n").forEachIndexed { i, text ->
            val activity = send(text)
            // The toast count is not reset between passes, so i + 1 shows that each blank send
            // raised exactly one toast.
            assertEquals(i + 1, ShadowToast.shownToastCount())
            assertEquals(activity.getString(R.string.feed_book_tip), ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
        }
    }
}
