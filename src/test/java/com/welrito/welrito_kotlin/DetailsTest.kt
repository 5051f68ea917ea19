/*
 * Tests of DetailsActivity against listings served by TestServer. open() passes the listing id as
 * the "id" extra and waits until the media tab layout has tabs, which marks the details as loaded.
 * The tests cover the shown fields and media tabs, the related list, actions that need a login,
 * and the save toggle, which they check against the server's saved list. Clicks that start
 * activities are read back through started(), which consumes one started intent per call.
 */
package com.welrito.welrito_kotlin

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.ui.account.LoginActivity
import com.welrito.welrito_kotlin.ui.detail.BigImageActivity
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
import com.welrito.welrito_kotlin.ui.detail.ReportActivity
import com.welrito.welrito_kotlin.utils.preference.AppPreferences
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
class DetailsTest {
    /**
     * Runs before each test, so every test talks to the test server.
     */
    @Before fun server() { TestServer.use() }

    private fun open(id: Int): DetailsActivity {
        // The id travels as an int in a Bundle under "id".
        val intent = Intent(App.instance, DetailsActivity::class.java).putExtras(Bundle().apply { putInt("id", id) })
        val a = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        waitUntil { a.findViewById<TabLayout>(R.id.details_tab_layout).tabCount > 0 }
        return a
    }

    private fun started(a: DetailsActivity) = shadowOf(a).nextStartedActivity

    /**
     * Compares the button's drawable state with the save_on mipmap, so it checks which picture is
     * shown rather than object identity.
     */
    private fun saveOn(a: DetailsActivity) =
        a.findViewById<ImageView>(R.id.save_btn).drawable.constantState == a.getDrawable(R.mipmap.details_save_on)!!.constantState

    @Test fun detailsShowMediaAndRelated() {
        val a = open(1)
        assertEquals("学府路精装两室一厅", a.findViewById<TextView>(R.id.name_tv).text.toString())
        assertEquals("张明", a.findViewById<TextView>(R.id.person_name_tv).text.toString())
        assertEquals(3, a.findViewById<ViewGroup>(R.id.label_view).childCount)
        val tabs = a.findViewById<TabLayout>(R.id.details_tab_layout)
        // Listing 1 has a video, so both the video and the image tab are present.
        assertEquals(listOf("视频", "图片"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        tabs.getTabAt(1)!!.select()
        // The image pager may not exist until the image tab is selected, so a missing pager counts
        // as zero children.
        waitUntil { (a.findViewById<ViewPager>(R.id.photo_pager)?.childCount ?: 0) > 0 }
        a.findViewById<ViewPager>(R.id.photo_pager).getChildAt(0).performClick()
        val big = started(a).also { assertEquals(BigImageActivity::class.java.name, it.component!!.className) }
        // The intent started from the pager is fed into a real BigImageActivity to check its
        // counter.
        val viewer = Robolectric.buildActivity(BigImageActivity::class.java, big).setup().get()
        // The viewer opens on the first of the listing's two images.
        assertEquals("1/2", viewer.findViewById<TextView>(R.id.v_toolbar_title).text.toString())

        val related = a.findViewById<RecyclerView>(R.id.like_rc)
        waitUntil { related.childCount > 0 }
        related.getChildAt(0).performClick()
        // The first related row leads to listing 2.
        assertEquals(2, started(a).extras!!.getInt("id"))
        // A listing without a video (no attachfile) shows the image tab alone.
        assertEquals(1, open(2).findViewById<TabLayout>(R.id.details_tab_layout).tabCount)
    }

    @Test fun actionsNeedLogin() {
        val a = open(3)
        // Without a login each action button opens LoginActivity; each loop pass consumes its own
        // started intent.
        for (id in listOf(R.id.save_btn, R.id.phone_btn, R.id.wx_btn, R.id.option_btn)) {
            a.findViewById<View>(id).performClick()
            assertEquals(LoginActivity::class.java.name, started(a).component!!.className)
        }
    }

    @Test fun loggedInActions() {
        TestServer.login("13900030001")
        val a = open(1)
        a.findViewById<View>(R.id.phone_btn).performClick()
        // The phone button starts an intent with the contact's tel: URI.
        assertEquals("tel:13800000001", started(a).dataString)
        a.findViewById<View>(R.id.wx_btn).performClick()
        assertEquals("微信号：zhangming_fang", a.findViewById<TextView>(R.id.wx_tv).text.toString())
        a.findViewById<View>(R.id.copy_btn).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("zhangming_fang", clip.getItemAt(0).text.toString())
        // Copying closes the dialog, so the copy button is gone.
        assertEquals(null, a.findViewById<View>(R.id.copy_btn))
        a.findViewById<View>(R.id.option_btn).performClick()
        assertEquals(ReportActivity::class.java.name, started(a).component!!.className)
        // The address opens a map choice; with no map app installed, the map button shows a toast
        // and closes the choice.
        a.findViewById<View>(R.id.address_tv).performClick()
        a.findViewById<View>(R.id.gaode_btn).performClick()
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast())
        assertEquals(null, a.findViewById<View>(R.id.gaode_btn))
    }

    @Test fun saveToggle() {
        TestServer.login("13900030002")
        val a = open(4)
        val user = AppPreferences.getInstance().userId
        // Asks the server for page 1 of this user's saved list and checks whether listing 4 is on
        // it.
        fun saved() = RetrofitClient.serverApi.collects(1, user).blockingFirst().data.data.any { it.info == 4 }
        assertFalse(saveOn(a))
        a.findViewById<View>(R.id.save_btn).performClick()
        // Saving is asynchronous, so the test waits for the icon before asking the server.
        waitUntil { saveOn(a) }
        assertTrue(saved())
        a.findViewById<View>(R.id.save_btn).performClick()
        waitUntil { !saveOn(a) }
        assertFalse(saved())
    }
}
