package com.welrito.welrito_kotlin

import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Before fun server() { TestServer.use() }

    @Test fun homeLoads() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.hot_house_rc)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
    }
}
