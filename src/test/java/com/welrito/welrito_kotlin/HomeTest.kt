/*
 * Test of the home screen in MainActivity against TestServer. It waits until all three hot lists
 * are filled and the refresh layout is idle, checks each list's category and the banner, then
 * refreshes while adapter observers record the order in which the lists change. Afterwards it
 * clicks a list row and each entry button and checks the activity and extras each one starts.
 */
package com.welrito.welrito_kotlin

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
import com.welrito.welrito_kotlin.ui.home.adapter.HomeListAdapter
import com.welrito.welrito_kotlin.ui.main.MainActivity
import com.welrito.welrito_kotlin.ui.select.SelectActivity
import com.welrito.welrito_kotlin.ui.service.HelpFindActivity
import com.welrito.welrito_kotlin.ui.service.ServiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before fun server() { TestServer.use() }

    @Test fun bannerAndHotListsLoadInChainRefreshAndOpenScreens() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.home_refresh)
        // each list with the category it must show: 1 homes, 2 offices, 3 shops
        val lists = listOf(R.id.hot_house_rc to "1", R.id.hot_build_rc to "2", R.id.hot_shop_rc to "3")
            .map { (id, cat) -> a.findViewById<RecyclerView>(id) to cat }
        // Waits for all three lists and an idle layout before checking them.
        waitUntil { lists.all { it.first.adapter!!.itemCount > 0 } && refresh.state == RefreshState.None }
        // Every item in a list must carry that list's category.
        lists.forEach { (rv, cat) -> assertTrue((rv.adapter as HomeListAdapter).data.all { it.cat == cat }) }
        // The banner's first child is the ViewPager whose adapter holds the slides.
        val pager = a.findViewById<ViewGroup>(R.id.home_banner).getChildAt(0) as ViewPager
        assertTrue(pager.adapter!!.count > 0)

        // Each observer appends its list's category when the list reports a change, which records
        // the reload order.
        val order = mutableListOf<String>()
        lists.forEach { (rv, cat) ->
            rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { order += cat }
            })
        }
        assertTrue(refresh.autoRefresh())
        waitUntil { order.size == 3 && refresh.state == RefreshState.None }
        // A refresh reloads offices, then shops, then homes, one after another.
        assertEquals(listOf("2", "3", "1"), order)

        val house = lists[0].first
        house.getChildAt(0).performClick()
        val details = shadowOf(a).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // A row opens details with that item's id.
        assertEquals((house.adapter as HomeListAdapter).data[0].id, details.getIntExtra("id", 0))

        // Clicks a view and returns the intent it started.
        fun open(id: Int) = a.findViewById<View>(id).performClick().let { shadowOf(a).nextStartedActivity }
        assertEquals(ServiceActivity::class.java.name, open(R.id.service_btn).component!!.className)
        assertEquals(HelpFindActivity::class.java.name, open(R.id.help_me_btn).component!!.className)
        mapOf(R.id.zhufang_btn to 1, R.id.zhuzai_more_btn to 1, R.id.xiezilou_btn to 2,
            R.id.xiezilou_more_btn to 2, R.id.shangpu_btn to 3, R.id.shangpu_more_btn to 3).forEach { (id, type) ->
            val i = open(id)
            assertEquals(SelectActivity::class.java.name, i.component!!.className)
            assertEquals(type, i.getIntExtra("type", 0))
        }
    }
}
