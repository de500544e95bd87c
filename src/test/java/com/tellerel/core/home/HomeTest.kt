/*
 * Drives the home screen of MainActivity2 under Robolectric. Each test finds the single
 * HomeFragment, switches its ViewPager2 to a top tab and polls with waitUntil until that tab's
 * fragment, rows or data appear. It then taps or drags the way a user would, and checks the texts
 * and adapter data shown, the activity the home started last with its extras, and the backend
 * state read through marked. The expected names, ids and counts are the data the backend serves
 * for these requests.
 */
package com.tellerel.core.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.marked
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.News
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.fragments.HomeFragment
import com.tellerel.core.fragments.v3.HomeFindFragment
import com.tellerel.core.fragments.v3.HomeFindItemFragment
import com.tellerel.core.fragments.v3.HomeGroupChatFragment
import com.tellerel.core.fragments.v3.HomeOthersFragment
import com.tellerel.core.fragments.v3.HomeRecomFragment
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import support.pull
import support.scrollToEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Built on first use through create, start and resume; JUnit makes a new HomeTest for each
     * test, so each test gets its own activity.
     */
    private val main: MainActivity2 by lazy { Robolectric.buildActivity(MainActivity2::class.java).setup().get() }
    /**
     * single() throws if the manager holds no HomeFragment or more than one, so every test relies
     * on exactly one home being attached.
     */
    private val home get() = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /** Opens the home's top tab [index] and returns its page once it is there. */
    private inline fun <reified T : Fragment> homeTab(index: Int): T {
        val pager = home.requireView().findViewById<ViewPager2>(R.id.pager)!!
        // ViewPager2 ignores a currentItem set while its adapter is null, so the adapter is waited
        // for before the tab is chosen.
        waitUntil { pager.adapter != null }
        pager.currentItem = index
        // takeIf keeps polling while the fragment is attached but has not yet created its view, so
        // callers can call requireView on the result at once.
        return waitFor { home.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }
    }

    /**
     * Polls get until it yields non-null and returns that value. The value is kept from the same
     * call that passed the check, so get runs once per poll. It fails after waitUntil's default 5
     * s.
     */
    private fun <T> waitFor(get: () -> T?): T {
        var got: T? = null
        waitUntil { get().also { got = it } != null }
        return got!!
    }

    /** The activity the home opened last, with its extras. */
    private fun started(cls: Class<*>) = shadowOf(main).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    fun theTopTabsComeFromTheHomeConfigAndAnOtherTabListsItsGames() {
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabs)!!
        // tabCount is polled because the tabs are added once the config arrives; reading the
        // titles earlier would see fewer than five.
        waitUntil { tabs.tabCount == 5 }
        assertEquals(listOf("推荐", "发现", "群聊", "策略", "休闲"), (0 until 5).map { tabs.getTabAt(it)!!.text.toString() })
        // Tab 3 is the fourth tab; its fragment's root view is the games list itself, and its data
        // arrives after the tab opens.
        val games = (homeTab<HomeOthersFragment>(3).requireView() as RecyclerView).adapter as BaseQuickAdapter<*, *>
        waitUntil { games.data.size == 2 }
        assertEquals(listOf("王城争霸", "星海舰队"), games.data.map { (it as Game).name })
    }

    /**
     * The banner's first page opens the game detail and stores the game id in MMKVConsts.gid.
     * Function-grid cells open the browser with title, link and TYPE extras, or the login screen.
     * The revLin list follows the grid's page.
     */
    @Test
    fun theRecommendTabOpensGamesAndRunsItsFunctionEntries() {
        val rows = homeTab<HomeRecomFragment>(0).requireView() as RecyclerView
        val banner = waitFor { rows.findViewById<BannerViewPager>(R.id.banner) }
        // BannerViewPager's first child is its ViewPager2, whose first child is the internal
        // RecyclerView; that list's first laid-out child is the page on show.
        val page = waitFor { ((banner.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView).getChildAt(0) }
        page.performClick()
        started(GameDetailActivity1::class.java)
        assertEquals("4", MMKVConsts.gid)

        // Nine laid-out cells are waited for because the clicks below use indexes 5 and 7.
        val grid = waitFor { rows.findViewById<RecyclerView>(R.id.rvGrid)?.takeIf { it.childCount == 9 } }
        grid.getChildAt(7).performClick()
        val browser = started(BrowserActivity::class.java)
        assertEquals("暑期活动", browser.getStringExtra("title"))
        assertEquals("https://act.example/summer", browser.getStringExtra("link"))
        assertEquals(346, browser.getIntExtra("TYPE", 0))
        grid.getChildAt(5).performClick() // the VIP centre asks for login
        started(LoginActivity::class.java)

        val pages = rows.findViewById<RecyclerView>(R.id.revLin)!!
        waitUntil { pages.visibility == View.VISIBLE }
        // The 1 moves from the first entry to the second when the grid scrolls by one width, so
        // this list marks the grid page on show.
        assertEquals(listOf(1, 0), (pages.adapter as BaseQuickAdapter<*, *>).data)
        // Scrolling by exactly the grid's width moves it one page; the data is read with no wait,
        // so the update must happen during the scroll itself.
        grid.scrollBy(grid.width, 0)
        assertEquals(listOf(0, 1), (pages.adapter as BaseQuickAdapter<*, *>).data)
    }

    /**
     * Sends a horizontal swipe through the window's decor view, as a finger would. The inner
     * scrollers must take it: the grid moves to its second page and the banner to page 1, while
     * the home pager stays on tab 0.
     */
    @Test
    fun aDragAcrossTheFunctionGridAndTheBannerPagesThemAndNotTheHomeTabs() {
        val rows = homeTab<HomeRecomFragment>(0).requireView() as RecyclerView
        val pager = home.requireView().findViewById<ViewPager2>(R.id.pager)!!
        val grid = waitFor { rows.findViewById<RecyclerView>(R.id.rvGrid)?.takeIf { it.childCount == 9 } }
        val banner = rows.findViewById<BannerViewPager>(R.id.banner)!!.getChildAt(0) as ViewPager2
        // The banner needs its three pages bound before a drag can move it to page 1.
        waitUntil { banner.adapter?.itemCount == 3 }
        fun drag(view: View) {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            // getLocationInWindow gives window coordinates, which is what the decor view expects;
            // y is the view's vertical middle.
            val y = at[1] + view.height / 2f
            val t = SystemClock.uptimeMillis()
            // Step s puts x at (0.9 − 0.08·s) of the width from the view's left edge, 10·s ms
            // after t. The finger goes from 90% at DOWN to 18% at step 9: a right-to-left swipe of
            // 72% of the width over 90 ms.
            fun touch(action: Int, step: Int) = main.window.decorView.dispatchTouchEvent(
                MotionEvent.obtain(t, t + step * 10L, action, at[0] + view.width * (0.9f - 0.08f * step), y, 0))
            touch(MotionEvent.ACTION_DOWN, 0)
            for (step in 1..9) touch(MotionEvent.ACTION_MOVE, step)
            // UP reuses step 9's time and position, so no extra movement comes before the release.
            touch(MotionEvent.ACTION_UP, 9)
            // One second of looper time lets the snap or fling animation finish before positions
            // are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        drag(grid)
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(0, 1), (rows.findViewById<RecyclerView>(R.id.revLin)!!.adapter as BaseQuickAdapter<*, *>).data)
        assertEquals("优惠券", grid.getChildAt(8).findViewById<TextView>(R.id.tvName)!!.text)
        // Cell 8 at left 0 shows that the grid came to rest exactly on a page boundary, not
        // part-way through the drag.
        assertEquals(0, grid.getChildAt(8).left)
        drag(banner)
        assertEquals(0, pager.currentItem)
        assertEquals(1, banner.currentItem)
    }

    @Test
    fun theFindTabPagesItsNewsAndANewsItemOpensInTheBrowser() {
        val find = homeTab<HomeFindFragment>(1)
        // The find tab holds its own child fragments; the first HomeFindItemFragment with a view
        // holds the news list.
        val item = waitFor { find.childFragmentManager.fragments.filterIsInstance<HomeFindItemFragment>().firstOrNull()?.view }
        val list = item.findViewById<RecyclerView>(R.id.rvNews)!!
        // The nullable cast returns null rather than throwing while the adapter is unset, so
        // waitFor keeps polling.
        val news = waitFor { list.adapter as BaseQuickAdapter<*, *>? }
        waitUntil { news.data.size == 4 }
        list.scrollToEnd() // to the end of the first page: the next one comes
        waitUntil { news.data.size == 5 }
        // The ids show that the second page is appended after the first four items, in server
        // order.
        assertEquals(listOf("1", "2", "3", "4", "5"), news.data.map { (it as News).id })
        list.scrollToEnd() // the page after the last is empty: the list ends
        // The load-more status becomes End only once the empty page has been received; before that
        // it stays in a loading or complete state.
        waitUntil { news.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        list.pull() // page 1 again, and the list pages on
        waitUntil { news.data.size == 4 }
        list.scrollToEnd()
        waitUntil { news.data.size == 5 }
        // Scrolling back first makes sure the holder for position 0 is bound before it is clicked.
        list.scrollToPosition(0)
        waitFor { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val browser = started(BrowserActivity::class.java)
        assertEquals("剑影江湖新服开启", browser.getStringExtra("title"))
        // The link is GlobalConsts.NEWS_XQ with the news id appended.
        assertEquals(GlobalConsts.NEWS_XQ + "1", browser.getStringExtra("link"))
    }

    @Test
    fun joiningAGroupMarksItJoinedAndASecondTapOpensIt() {
        // The uid is set so that the join is sent as user 1001; the mark checked later is keyed
        // with that uid.
        MMKVConsts.uid = "1001"
        val list = homeTab<HomeGroupChatFragment>(2).requireView() as RecyclerView
        // The view is looked up again on each call, because the row can be rebound after the join
        // and an older reference would then be out of date.
        fun button() = list.getChildAt(0).findViewById<TextView>(R.id.tvJoin)!!
        waitUntil { list.childCount == 2 }
        assertEquals("加入", button().text)
        button().performClick()
        // The first tap only joins and relabels the button; only the second tap opens the group
        // link.
        waitUntil { button().text == "进入" }
        assertTrue(marked("qun/1/1001"))
        button().performClick()
        val browser = started(BrowserActivity::class.java)
        assertEquals("https://qun.example/join/1", browser.getStringExtra("link"))
        assertEquals("剑影江湖玩家群", browser.getStringExtra("title"))
    }
}
