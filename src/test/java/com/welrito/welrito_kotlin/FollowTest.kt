/*
 * Tests of FollowActivity, whose "type" extra picks the saved list (1) or the viewing history (2).
 * Entries are set up through RetrofitClient or by opening DetailsActivity, then the list is
 * checked with waitShown(), which compares both the adapter's info ids and the laid-out row count.
 * Delete mode is entered with drop_btn, rows are ticked through check(), and drop_item_btn
 * confirms. The last test binds a holder by hand to check that a rebind cancels an image load
 * already under way.
 */
package com.welrito.welrito_kotlin

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.welrito.welrito_kotlin.bean.ColloectionBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
import com.welrito.welrito_kotlin.ui.me.FollowActivity
import com.welrito.welrito_kotlin.ui.me.adapter.FollowAdapter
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FollowTest {
    @Before fun server() { TestServer.use() }

    private fun open(type: Int) = Robolectric.buildActivity(
        FollowActivity::class.java, Intent(App.instance, FollowActivity::class.java).putExtra("type", type)
    ).setup().get()

    private fun rows(a: FollowActivity) = a.findViewById<RecyclerView>(R.id.follow_rc)

    /** Waits until the list shows [ids], one laid-out row each. */
    private fun waitShown(a: FollowActivity, ids: List<Int>) =
        waitUntil { (rows(a).adapter as FollowAdapter).data.map { it.info } == ids && rows(a).childCount == ids.size }

    private fun check(a: FollowActivity, row: Int) {
        // The tick box shows only in delete mode and only after the row is bound again.
        waitUntil { rows(a).getChildAt(row).findViewById<View>(R.id.check_item).visibility == View.VISIBLE }
        rows(a).getChildAt(row).findViewById<View>(R.id.check_item).performClick()
    }

    @Test fun savedListRefreshesRemovesAndOpens() {
        TestServer.login("13900030004")
        val user = AppPreferences.getInstance().userId
        // Listing 7 is saved on the server before the screen opens, so the first load shows it.
        RetrofitClient.serverApi.collectData(7, user).blockingFirst()
        val a = open(1)
        assertEquals(a.getString(R.string.my_save), a.findViewById<TextView>(R.id.title_tv).text.toString())
        waitShown(a, listOf(7))
        // Listing 8 is saved after the first load and appears only after a refresh.
        RetrofitClient.serverApi.collectData(8, user).blockingFirst()
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.follow_sr)
        // Waits for the first load to end, because a busy layout would not start the refresh.
        waitUntil { refresh.state == RefreshState.None }
        refresh.autoRefresh()
        // The newest save comes first: 8 before 7.
        waitShown(a, listOf(8, 7))
        // Row 1 is listing 7, whose id goes into the details intent.
        rows(a).getChildAt(1).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, next.component!!.className)
        assertEquals(7, next.extras!!.getInt("id"))

        // A refresh ends delete mode and drops its ticks.
        a.findViewById<View>(R.id.drop_btn).performClick()
        // Row 1 is ticked so the refresh that follows has a tick to drop.
        check(a, 1)
        waitUntil { refresh.state == RefreshState.None }
        assertTrue(refresh.autoRefresh())
        waitUntil { refresh.state == RefreshState.None }
        // After the refresh the confirm button is hidden, so delete mode has ended.
        assertEquals(View.GONE, a.findViewById<View>(R.id.drop_item_btn).visibility)
        a.findViewById<View>(R.id.drop_btn).performClick()
        // Row 0 is listing 8; deleting it must leave only 7 on screen and on the server.
        check(a, 0)
        a.findViewById<View>(R.id.drop_item_btn).performClick()
        waitShown(a, listOf(7))
        assertEquals(listOf(7), RetrofitClient.serverApi.collects(1, user).blockingFirst().data.data.map { it.info })
    }

    @Test fun historyFromDetailsAndDeleteMode() {
        TestServer.login("13900030005")
        for (id in listOf(9, 10)) {
            // Opening details while logged in records a viewing, which fills the history list.
            val d = Robolectric.buildActivity(DetailsActivity::class.java, Intent().putExtra("id", id)).setup().get()
            waitUntil { d.findViewById<TextView>(R.id.name_tv).text.isNotEmpty() }
        }
        val a = open(2)
        assertEquals(a.getString(R.string.scan_history), a.findViewById<TextView>(R.id.title_tv).text.toString())
        // History lists the latest viewing first.
        waitShown(a, listOf(10, 9))
        val drop = a.findViewById<TextView>(R.id.drop_btn)
        val confirm = a.findViewById<View>(R.id.drop_item_btn)
        drop.performClick()
        assertEquals(View.VISIBLE, confirm.visibility)
        // Nothing checked: the confirm button sends nothing.
        val dialogs = ShadowDialog.getShownDialogs().size
        confirm.performClick()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        drop.performClick()
        assertEquals(View.GONE, confirm.visibility)
        // Leaving delete mode restores the button's label.
        assertEquals(a.getString(R.string.shangchu), drop.text.toString())
        waitUntil { rows(a).getChildAt(0).findViewById<View>(R.id.check_item).visibility == View.GONE }
        drop.performClick()
        check(a, 1)
        drop.performClick() // leaving and entering delete mode again keeps the tick shown
        drop.performClick()
        waitUntil { rows(a).getChildAt(1).findViewById<View>(R.id.check_item).visibility == View.VISIBLE }
        assertTrue(rows(a).getChildAt(1).findViewById<CheckBox>(R.id.check_item).isChecked)
        confirm.performClick()
        waitShown(a, listOf(10))
    }

    @Test fun recycledRowWithoutImageDropsTheEarlierLoad() {
        val a = open(2)
        val adapter = rows(a).adapter as FollowAdapter
        // A picture no other row shows, so Glide has to fetch it
        for (entry in listOf("""{"info":98,"images":"${TestServer.server.baseUrl()}img/recycled.png"}""", """{"info":99}"""))
            adapter.data.add(Gson().fromJson(entry, ColloectionBean.DataBean.DataBeanX::class.java))
        val recycled = adapter.onCreateViewHolder(rows(a), 0)
        adapter.onBindViewHolder(recycled, 0)
        // The holder is rebound to an entry without images while the first image is still loading.
        adapter.onBindViewHolder(recycled, 1) // rebound to an entry without images while the first load runs
        // waitUntil gets a 3000 ms limit; runCatching turns a failed wait into false, and success
        // would mean the earlier image landed in the rebound row.
        val landed = runCatching { waitUntil(3000) { recycled.followImage.drawable is BitmapDrawable } }.isSuccess
        assertFalse(landed)
    }
}
