/*
 * Tests the house-list search screen against the test server's listings. The tests check the form
 * body of each list request, read back from the app's HTTP log, together with the house ids the
 * list then shows. open builds SelectActivity with a category type and waits for the first page.
 * query clears the log, runs an action and waits for both a newly logged request and an idle
 * refresh layout, so each result belongs only to that action. choose and tap drive the popup
 * filter lists. The expected bodies show which filters are left out when they hold their neutral
 * value, and how paging moves.
 */
package com.welrito.welrito_kotlin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.welrito.welrito_kotlin.ui.select.SelectActivity
import com.welrito.welrito_kotlin.ui.select.adapter.HouseListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectTest {
    @Before fun server() { TestServer.use() }

    /** Opens SelectActivity as HomeFragment does and waits for its first page. */
    private fun open(type: Int): SelectActivity {
        // The type extra selects the category, which is sent as cat: 1, 2 and 3 are used below.
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectActivity::class.java)
            .putExtras(Bundle().apply { putInt("type", type) })
        // The log is cleared before building, so the first logged request that sent() finds
        // belongs to this screen.
        ShadowLog.clear()
        return Robolectric.buildActivity(SelectActivity::class.java, intent).setup().get().also { settle(it) }
    }

    private fun layout(a: SelectActivity) = a.findViewById<SmartRefreshLayout>(R.id.house_list_refresh)

    private fun ids(a: SelectActivity) =
        (a.findViewById<RecyclerView>(R.id.house_list_rv).adapter as HouseListAdapter).data.map { it.id }

    /** The form body of the last index/infos request, as the app's HttpLogger logged it. */
    private fun sent() = ShadowLog.getLogsForTag("welrito").lastOrNull { it.msg.startsWith("cat=") }?.msg

    /**
     * Both conditions are needed: a logged request can show up before its reply is displayed, and
     * an idle layout alone could mean no request was made yet.
     */
    private fun settle(a: SelectActivity) = waitUntil { sent() != null && layout(a).state == RefreshState.None }

    /** Runs [act] and returns the list request it led to, once its reply is shown. */
    private fun query(a: SelectActivity, act: () -> Unit): String? {
        // Clearing first ensures that sent() cannot return the body of an earlier request.
        ShadowLog.clear()
        act()
        settle(a)
        return sent()
    }

    /** Taps row [pos] of the shown popup's list [rv]. */
    private fun tap(a: SelectActivity, rv: Int, pos: Int) {
        // The popup's list may not be laid out yet, or the row may be off screen; each try scrolls
        // to it and retries until a view holder exists.
        waitUntil { a.findViewById<RecyclerView>(rv)?.run { scrollToPosition(pos); findViewHolderForAdapterPosition(pos) } != null }
        a.findViewById<RecyclerView>(rv).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /** Presses the option bar's [button] and picks row [pos] of the popup list [rv]. */
    private fun choose(a: SelectActivity, button: Int, rv: Int, pos: Int) =
        query(a) { a.findViewById<View>(button).performClick(); tap(a, rv, pos) }

    private fun click(a: SelectActivity, id: Int) = a.findViewById<View>(id).performClick()

    @Test fun filterByCityAndDistrict() {
        val a = open(1)
        assertEquals(listOf(1, 2, 3), ids(a))
        click(a, R.id.ara_btn)
        tap(a, R.id.option_1_rc, 1) // 大庆市
        tap(a, R.id.option_2_rc, 0) // 萨尔图区
        // Example: the second city row and its first district send city=2340 and area=2341 along
        // with page=1, and only house 4 matches.
        assertEquals("cat=1&city=2340&area=2341&page=1", query(a) { click(a, R.id.look_btn) })
        assertEquals(listOf(4), ids(a))
        // A city without districts empties the district column.
        click(a, R.id.ara_btn)
        tap(a, R.id.option_1_rc, 2) // 绥芬河市
        assertEquals(0, a.findViewById<RecyclerView>(R.id.option_2_rc).adapter!!.itemCount)
        // A city with no districts still sends area, as 0.
        assertEquals("cat=1&city=2350&area=0&page=1", query(a) { click(a, R.id.look_btn) })
    }

    @Test fun noRestrictionValuesSendNoFilter() {
        val a = open(1)
        // Row 2 of the house-type list sends type=12, and only house 1 matches.
        assertEquals("cat=1&type=12&page=1", choose(a, R.id.house_btn, R.id.house_type_rc, 2)) // 两室
        assertEquals(listOf(1), ids(a))
        // Row 0's value, 16 per the note, sends no type at all, and the full first page returns.
        assertEquals("cat=1&page=1", choose(a, R.id.house_btn, R.id.house_type_rc, 0)) // 不限 (16)
        assertEquals(listOf(1, 2, 3), ids(a))
        click(a, R.id.more_btn)
        // Opening the more-filters popup and confirming with nothing picked adds no decoration or
        // house field.
        assertEquals("cat=1&page=1", query(a) { click(a, R.id.look_btn) }) // nothing picked: 0, 0
        click(a, R.id.more_btn)
        tap(a, R.id.zhuanxiu_rc, 2) // 简装
        tap(a, R.id.fangwu_rc, 2) // 公寓
        // Two picks in one popup go out in one request: decoration first, then house.
        assertEquals("cat=1&decoration=66&house=30&page=1", query(a) { click(a, R.id.look_btn) })
        assertEquals(listOf(2), ids(a))
        click(a, R.id.more_btn)
        tap(a, R.id.zhuanxiu_rc, 0) // 不限 (68)
        tap(a, R.id.fangwu_rc, 0) // 不限 (28)
        assertEquals("cat=1&page=1", query(a) { click(a, R.id.look_btn) })
        assertEquals(listOf(1, 2, 3), ids(a))
        // The no-restriction row of the house-kind list sends no filter in the office and shop
        // categories either; each one gets a freshly opened screen.
        for (type in 2..3) { // 不限 of offices (40) and of shops (70)
            val b = open(type)
            click(b, R.id.more_btn)
            tap(b, R.id.fangwu_rc, 0)
            assertEquals("cat=$type&page=1", query(b) { click(b, R.id.look_btn) })
        }
    }

    @Test fun priceAndFloorAreaBracketsAndSortOrder() {
        val a = open(1)
        // Sort row 2 sends order=desc and reverses the order of the ids. Later filters keep
        // order=desc, because the sort choice stays in effect.
        assertEquals("cat=1&order=desc&page=1", choose(a, R.id.sort_btn, R.id.order_by_rc, 2))
        assertEquals(listOf(4, 3, 1), ids(a))
        // Price row 4 is the 1500 to 2000 bracket. The open-ended top bracket sends only start,
        // and the lowest bracket sends only end.
        assertEquals("cat=1&start=1500&end=2000&order=desc&page=1", choose(a, R.id.price_btn, R.id.price_rc, 4))
        assertEquals(listOf(2), ids(a))
        assertEquals("cat=1&start=5000&order=desc&page=1", choose(a, R.id.price_btn, R.id.price_rc, 8)) // 5000 and above
        assertEquals(listOf(4), ids(a))
        assertEquals("cat=1&end=500&order=desc&page=1", choose(a, R.id.price_btn, R.id.price_rc, 1)) // under 500
        assertEquals(listOf<Int>(), ids(a))
        // In the office category, price row 2 sends 5000 to 10000, ten times the scale of the
        // first category.
        val b = open(2) // offices: prices ten times larger, and the floor-area popup
        assertEquals("cat=2&start=5000&end=10000&page=1", choose(b, R.id.price_btn, R.id.price_rc, 2))
        assertEquals(listOf(6), ids(b))
        // The floor-area popup reuses the price_rc list id. Its bounds go out as start1/end1 after
        // page, while the price bracket remains.
        assertEquals("cat=2&start=5000&end=10000&page=1&start1=500", choose(b, R.id.house_btn, R.id.price_rc, 6))
        assertEquals(listOf<Int>(), ids(b))
        // Price row 0 removes start and end but keeps the floor-area filter.
        assertEquals("cat=2&page=1&start1=500", choose(b, R.id.price_btn, R.id.price_rc, 0))
        assertEquals(listOf(5), ids(b))
        assertEquals("cat=2&page=1&start1=150&end1=200", choose(b, R.id.house_btn, R.id.price_rc, 3))
        assertEquals(listOf(7), ids(b))
    }

    @Test fun paging() {
        val a = open(1)
        val l = layout(a)
        // Loading more asks for the next page and appends its houses: page 2 adds house 4.
        assertEquals("cat=1&page=2", query(a) { l.autoLoadMore() })
        assertEquals(listOf(1, 2, 3, 4), ids(a))
        assertEquals("cat=1&page=3", query(a) { l.autoLoadMore() })
        // Page 3 came back empty, and after that the layout refuses to load more.
        assertFalse(l.autoLoadMore()) // the empty page ended paging
        // A refresh goes back to page 1 and replaces the list, leaving three houses.
        assertEquals("cat=1&page=1", query(a) { l.autoRefresh() })
        assertEquals(listOf(1, 2, 3), ids(a))
        withoutNetwork { port -> // page 2 fails
            l.autoLoadMore()
            // The failure is noticed through a toast that names the closed proxy port, once the
            // layout has become idle again.
            waitUntil { ShadowToast.getTextOfLatestToast()?.contains(":$port") == true && l.state == RefreshState.None }
        }
        assertEquals(listOf(1, 2, 3), ids(a))
        // The failed load did not move the page counter, so the next load asks for page 2 again.
        assertEquals("cat=1&page=2", query(a) { l.autoLoadMore() }) // the failed page is asked for again
        assertEquals(listOf(1, 2, 3, 4), ids(a))
    }
}
