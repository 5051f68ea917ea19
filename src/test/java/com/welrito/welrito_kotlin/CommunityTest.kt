/*
 * Robolectric tests of the community feed shown on the second tab of MainActivity, run against the
 * test server. The @Before step points the app at TestServer, opens MainActivity, taps the second
 * tab and waits until the list has rows and the SmartRefreshLayout is idle. Each test reads the
 * adapter's data through shown() and compares it with pages fetched directly from the same server
 * through page(). Every refresh or load-more goes through pull(), so an assertion only runs once
 * the layout is back at RefreshState.None.
 */
package com.welrito.welrito_kotlin

import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.welrito.welrito_kotlin.bean.CommuntiyBean
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.ui.community.adapter.CommuntiyListAdapter
import com.welrito.welrito_kotlin.ui.detail.DetailsActivity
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

@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    /**
     * Set by open() before each test and read by the helpers below; the activity stays the same
     * for the whole test.
     */
    private lateinit var activity: MainActivity
    private lateinit var rc: RecyclerView
    private lateinit var refresh: SmartRefreshLayout

    @Before fun open() {
        TestServer.use()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // Runs the work the tab click queued on the main looper, so the community fragment is
        // attached before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        rc = activity.findViewById(R.id.communtiy_rc)
        refresh = activity.findViewById(R.id.communtiy_refresh)
        // Waits for both rows and an idle layout, so the first pull in a test starts from a
        // settled state.
        waitUntil { rc.adapter!!.itemCount > 0 && refresh.state == RefreshState.None }
    }

    /**
     * Only post names are compared, so the order of rows matters but other fields do not.
     */
    private fun shown() = (rc.adapter as CommuntiyListAdapter).data.map { it.name }
    /**
     * Fetches page n synchronously with blockingFirst; the list of posts sits in the nested
     * data.data.
     */
    private fun page(n: Int) = RetrofitClient.serverApi.communtiyData(n).blockingFirst().data.data.map { it.name }

    /** Starts a pull (refresh or load more) and waits until the layout has settled again. */
    private fun pull(start: () -> Boolean) {
        // start() returns whether the layout accepted the pull; asserting it keeps a rejected pull
        // from passing as a wait that ends at once.
        assertTrue(start())
        waitUntil { refresh.state == RefreshState.None }
    }

    @Test fun feedShowsFirstPageAndRowOrImageOpensDetails() {
        assertEquals(page(1), shown())
        val post = (rc.adapter as CommuntiyListAdapter).data[0]
        waitUntil { rc.childCount > 0 }
        rc.getChildAt(0).performClick()
        // The row click must start an activity whose "id" extra is the post's info_id; the default
        // 0 would mean the extra was not set.
        assertEquals(post.info_id, shadowOf(activity).nextStartedActivity.getIntExtra("id", 0))
        // Each row holds its own image grid, and clicking an image must open the same post.
        val grid = rc.getChildAt(0).findViewById<RecyclerView>(R.id.image_rc)
        waitUntil { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        assertEquals(post.info_id, details.getIntExtra("id", 0))
    }

    @Test fun loadMoreAppendsEmptyPageEndsPagingRefreshReplaces() {
        val p1 = page(1)
        val p2 = page(2)
        // The server has exactly two non-empty pages, which the paging steps below rely on.
        assertTrue(page(3).isEmpty())
        // With the network off, page 2 fails; the list must stay at page 1 and the page counter
        // must not move on.
        withoutNetwork { pull { refresh.autoLoadMore() } } // page 2 fails
        assertEquals(p1, shown())
        pull { refresh.autoLoadMore() } // and is asked for again
        assertEquals(p1 + p2, shown())
        pull { refresh.autoLoadMore() } // page 3 is empty
        assertEquals(p1 + p2, shown())
        // After an empty page the layout refuses any further load-more.
        assertFalse(refresh.autoLoadMore())
        pull { refresh.autoRefresh() }
        // A refresh replaces the list with page 1 instead of appending to it.
        assertEquals(p1, shown())
        pull { refresh.autoLoadMore() } // paging starts again at page 2
        assertEquals(p1 + p2, shown())
    }

    @Test fun recycledRowShowsNothingOfTheEarlierPost() {
        val adapter = rc.adapter as CommuntiyListAdapter
        // A holder made and bound by hand, outside layout, stands in for a recycled row.
        val holder = adapter.onCreateViewHolder(rc, 0)
        adapter.onBindViewHolder(holder, 0)
        // The first post fills the address and the image grid, so the blanks checked later show
        // that binding cleared them.
        assertTrue(holder.communtiyAddress.text.isNotEmpty() && holder.imageRc.adapter!!.itemCount > 0)
        // Gson builds a post with only info_id and name set, leaving every other field null.
        adapter.data.add(Gson().fromJson("""{"info_id":1,"name":"post"}""", CommuntiyBean.DataBean.DataBeanX::class.java))
        adapter.onBindViewHolder(holder, adapter.data.lastIndex) // a post without info or images
        val texts = listOf(holder.communtiySize, holder.communtiyAddress, holder.communtiyName, holder.communtiyMoney, holder.communtiyOption)
        assertEquals(listOf("", "", "", "", ""), texts.map { it.text.toString() })
        // The elvis operator accepts either no grid adapter or an empty one.
        assertEquals(0, holder.imageRc.adapter?.itemCount ?: 0)
    }
}
