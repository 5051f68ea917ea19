/*
 * Test of the third tab, MeFragment, for a logged-in user. It waits for the fragment's view,
 * checks the nickname, lays out the hot broker list by hand to use a row's call and copy buttons,
 * checks the activity each entry opens, and saves a new nickname in PersonInfoActivity to see it
 * shown on the tab.
 */
package com.welrito.welrito_kotlin

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.me.FollowActivity
import com.welrito.welrito_kotlin.ui.me.MeFragment
import com.welrito.welrito_kotlin.ui.me.PersonInfoActivity
import com.welrito.welrito_kotlin.ui.me.SettingActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MeTest {
    @Test fun meTab() {
        TestServer.login("13900040009")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        (main.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        // The fragment is looked up by its class name as tag; its view exists only after the tab
        // switch has run.
        waitUntil { main.supportFragmentManager.findFragmentByTag(MeFragment::class.java.name)?.view != null }
        val me = main.supportFragmentManager.findFragmentByTag(MeFragment::class.java.name)!!.requireView()
        val nick = me.findViewById<TextView>(R.id.nick_name)
        assertEquals("用户0009", nick.text.toString())

        // hot brokers: call opens the dialler, WeChat is copied
        val rc = me.findViewById<RecyclerView>(R.id.hot_rc)
        waitUntil { rc.adapter!!.itemCount == 3 }
        // The list is measured at 1080 px wide and laid out by hand so its first row has a view
        // holder.
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        rc.layout(0, 0, 1080, rc.measuredHeight)
        val row = rc.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("张明", row.findViewById<TextView>(R.id.broker_tv).text.toString())
        row.findViewById<View>(R.id.me_phone_btn).performClick()
        val dial = shadowOf(main).nextStartedActivity
        // The call button starts a dial intent with the broker's number.
        assertEquals(Intent.ACTION_DIAL to "tel:13800000001", dial.action to dial.dataString)
        row.findViewById<View>(R.id.me_wx_tn).performClick()
        assertEquals("zhangming_fang", main.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())

        // entries: saved list, history, profile, settings
        for ((id, target) in listOf(R.id.follow_btn to FollowActivity::class.java, R.id.scan_btn to FollowActivity::class.java,
                R.id.person_info_btn to PersonInfoActivity::class.java, R.id.setting_btn to SettingActivity::class.java)) {
            me.findViewById<View>(id).performClick()
            val i = shadowOf(main).nextStartedActivity
            // The saved and history entries pass type 1 and 2; the profile and settings entries
            // pass none, so the lookup gives null on both sides.
            assertEquals(target.name to mapOf(R.id.follow_btn to 1, R.id.scan_btn to 2)[id], i.component!!.className to i.extras?.getInt("type"))
        }

        // a saved profile change (PersonInfoActivity posts RefreshUserInfo) shows on the tab
        val info = Robolectric.buildActivity(PersonInfoActivity::class.java).setup().get()
        info.findViewById<View>(R.id.name_btn).performClick()
        // Returns a result with the new name as if the edit screen had sent it.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("name", "新昵称9"))
        // The toolbar menu text saves the profile and finishes the screen.
        info.findViewById<View>(R.id.v_toolbar_menu_text).performClick()
        waitUntil { info.isFinishing }
        assertEquals("新昵称9", nick.text.toString())
        // Takes MainActivity through the rest of its lifecycle.
        controller.pause().stop().destroy()
    }
}
