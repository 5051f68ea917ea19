/*
 * Robolectric tests of the profile screen: one picks a new avatar through the album and renames
 * the user, the other checks that blank nicknames are refused. Each test signs in its own phone
 * number on the test server through TestServer.login, then builds PersonInfoActivity. typeName
 * drives UpdateNameActivity from PersonInfoActivity's name button. When the name screen finishes,
 * typeName hands its result back to PersonInfoActivity by hand, because Robolectric builds each
 * activity separately and does not pass results between them.
 */
package com.welrito.welrito_kotlin

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import com.welrito.welrito_kotlin.ui.me.PersonInfoActivity
import com.welrito.welrito_kotlin.ui.me.UpdateNameActivity
import com.welrito.welrito_kotlin.ui.me.vm.MeViewModel
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Runs before every test, so the app's apiUrl already points at the test server when any
     * activity is built.
     */
    @Before fun server() { TestServer.use() }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Opens UpdateNameActivity as [person] does and saves [name] there. */
    private fun typeName(person: PersonInfoActivity, name: String): UpdateNameActivity {
        person.click(R.id.name_btn)
        // The captured intent is used twice: to build the name screen and to route its result back
        // to the same request.
        val started = shadowOf(person).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(UpdateNameActivity::class.java, started.intent).setup().get()
        screen.findViewById<EditText>(R.id.nick_name_et).setText(name)
        screen.click(R.id.v_toolbar_menu_text)
        // A refused name leaves the screen open, so no result reaches PersonInfoActivity and its
        // label stays as it was; blankNicknameRefused relies on this.
        if (screen.isFinishing) shadowOf(person).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return screen
    }

    @Test fun newAvatarAndNickname() {
        TestServer.login("13900050101")
        val person = Robolectric.buildActivity(PersonInfoActivity::class.java).setup().get()
        shadowOf(person.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        person.click(R.id.update_avatar_btn)
        // getBtn_btn is looked up under the activity's content view after the avatar tap, and
        // pressing it is expected to start the album for a result.
        person.findViewById<ViewGroup>(android.R.id.content).findViewById<View>(R.id.getBtn_btn).performClick()
        val album = shadowOf(person).nextStartedActivityForResult
        assertEquals(EasyPhotosActivity::class.java.name, album.intent.component!!.className)

        // Returns a 1080x1320 blank PNG named te_pick, the way the album library reports a chosen
        // picture.
        shadowOf(person).receiveResult(album.intent, Activity.RESULT_OK, albumResult(person, "te_pick", 1080, 1320))
        val upload = ViewModelProvider(person).get(MeViewModel::class.java).uploadAvatarData
        // The upload runs off the main thread; waitUntil keeps the main looper running until the
        // view model's upload LiveData holds a reply.
        waitUntil { upload.value != null }
        val url = upload.value!!.data!!.url!!
        val small = File(person.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "te_pick.png")
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(small.path, bounds)
        // The app keeps a reduced copy of the picture under the external pictures directory: 1080
        // wide in, 540 wide out. A bounds-only decode reads the size without loading pixels.
        assertEquals(540, bounds.outWidth)
        // The file served at the returned URL must match the reduced copy byte for byte, which
        // shows that the resized file was uploaded.
        assertArrayEquals(small.readBytes(), URL(url).readBytes())

        typeName(person, "te新昵称")
        assertEquals("te新昵称", person.findViewById<TextView>(R.id.nick_name_tv).text.toString())
        // Saving on the profile screen ends with the activity finishing; only after that do the
        // preferences hold the new nickname and the uploaded avatar URL.
        person.click(R.id.v_toolbar_menu_text)
        waitUntil { person.isFinishing }
        AppPreferences.getInstance().apply {
            assertEquals("te新昵称", nick)
            assertEquals(url, avatar)
        }
    }

    @Test fun blankNicknameRefused() {
        TestServer.login("13900050102")
        val person = Robolectric.buildActivity(PersonInfoActivity::class.java).setup().get()
        val label = person.findViewById<TextView>(R.id.nick_name_tv).text.toString()
        listOf("", "   ").forEachIndexed { i, name ->
            val screen = typeName(person, name)
            assertFalse(screen.isFinishing)
            // Each refused attempt adds exactly one toast, so after attempt i the total is i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount())
            assertEquals(screen.getString(R.string.name_tip), ShadowToast.getTextOfLatestToast())
        }
        assertEquals(label, person.findViewById<TextView>(R.id.nick_name_tv).text.toString())
        // Without this check, a blank label would make the unchanged-label assertion above pass
        // trivially.
        assertTrue(label.isNotBlank())
    }
}
