/*
 * Test of MainActivity's bottom tabs and back key. shown() returns the one visible fragment, and
 * tap() clicks a tab and runs the main looper so the switch takes effect. The test checks tab
 * switching, that the third tab opens LoginActivity when nobody is logged in while the home tab
 * stays selected, and that only a second back press finishes the activity.
 */
package com.welrito.welrito_kotlin

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import com.flyco.tablayout.CommonTabLayout
import com.welrito.welrito_kotlin.ui.account.LoginActivity
import com.welrito.welrito_kotlin.ui.community.CommuntiyFragment
import com.welrito.welrito_kotlin.ui.home.HomeFragment
import com.welrito.welrito_kotlin.ui.main.MainActivity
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
class MainTest {
    @Before fun server() { TestServer.use() }

    @Test fun opensOnHomeSwitchesTabsGatesMeAndLeavesOnSecondBack() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = a.findViewById<CommonTabLayout>(R.id.tab_layout)
        // single() requires exactly one visible fragment.
        fun shown() = a.supportFragmentManager.fragments.single { it.isVisible }
        // Idling the main looper lets the fragment transaction started by the click run.
        fun tap(i: Int) { (tabs.getChildAt(0) as ViewGroup).getChildAt(i).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(shown() is HomeFragment)
        assertEquals(0, tabs.currentTab)
        tap(1)
        assertTrue(shown() is CommuntiyFragment)
        tap(0)
        assertTrue(shown() is HomeFragment)
        tap(2) // nobody logged in: login opens, the shown tab and its indicator stay
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(shown() is HomeFragment)
        assertEquals(0, tabs.currentTab)

        // The same key-down event is sent twice.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        a.dispatchKeyEvent(back)
        // The first back press only shows a toast and keeps the activity open.
        assertEquals("再按一次退出找房", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.dispatchKeyEvent(back)
        assertTrue(a.isFinishing)
    }
}
