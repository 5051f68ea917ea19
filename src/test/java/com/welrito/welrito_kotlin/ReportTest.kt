/*
 * Tests the report screen, which sends a text and one picture to the server's feedback list. The
 * first test signs in and checks that the album opens only once storage permission is granted. It
 * then feeds back a picture, waits until the picture is shown, sends the text and reads the stored
 * record from the server. The second test checks the order of the checks: the text is validated
 * before the picture, and nothing reaches the server while either one is missing.
 */
package com.welrito.welrito_kotlin

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import com.welrito.welrito_kotlin.ui.detail.ReportActivity
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @Before fun server() { TestServer.use() }

    /**
     * Fills the report text and presses the toolbar's send text. The refusal tests read the toast
     * that follows right away.
     */
    private fun send(a: ReportActivity, text: String) {
        a.findViewById<EditText>(R.id.report_et).setText(text)
        a.findViewById<View>(R.id.v_toolbar_menu_text).performClick()
    }

    @Test fun reportSendsTextAndPicture() {
        TestServer.login("13900030003")
        val a = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        a.findViewById<View>(R.id.report_btn).performClick()
        // Without the permission, the first tap only asks for read access and does not start the
        // album.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
        assertNotEquals(EasyPhotosActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.findViewById<View>(R.id.report_btn).performClick()
        val album = shadowOf(a).nextStartedActivity
        assertEquals(EasyPhotosActivity::class.java.name, album.component!!.className)

        // A 60x40 picture named pick stands as the chosen image.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, albumResult(a, "pick", 60, 40))
        // The picture is loaded asynchronously, so sending before it appears would risk the
        // missing-picture refusal.
        waitUntil { a.findViewById<ImageView>(R.id.report_photo).drawable != null }

        send(a, "虚假房源 tc")
        waitUntil { a.isFinishing }
        // The server's feedback records are string maps. Picking the last one with this text skips
        // records left by other tests in the same sandbox.
        val sent = TestServer.server.feedbacks().last { it["info"] == "虚假房源 tc" }
        assertEquals("2", sent["type"])
        // The record is tied to the signed-in user's id, sent as text.
        assertEquals(AppPreferences.getInstance().userId.toString(), sent["users"])
        // The picture is uploaded first, and the report carries its URL under the server's uploads
        // path.
        assertTrue(sent["images"]!!.startsWith(TestServer.server.baseUrl() + "uploads/"))
    }

    @Test fun blankTextAndMissingPictureRefused() {
        // No login is needed here, because both refusals happen before any request.
        val a = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        val before = TestServer.server.feedbacks().size
        send(a, "  ")
        assertEquals(a.getString(R.string.input_report_info), ShadowToast.getTextOfLatestToast())
        send(a, "没有图片")
        assertEquals(a.getString(R.string.input_report_picture), ShadowToast.getTextOfLatestToast())
        // Neither refusal added a record on the server.
        assertEquals(before, TestServer.server.feedbacks().size)
    }
}
