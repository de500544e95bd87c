/*
 * Covers the main screen's games tab and the category, ranking, reservation and server screens it
 * leads to. It also defines the RecyclerView helpers texts, row and list used across these tests.
 * texts and row only see the children currently laid out, and row throws when no child matches, so
 * they are mostly called inside waitUntil. gamesTab opens MainActivity2, taps the games entry in
 * the bottom bar and waits for GameFragment to resume; page then finds one of its pager pages by
 * tag. Two tests slow or refresh server answers to check that a late answer marks the right row
 * and that a destroyed screen's answers leave later calls working.
 */
package com.tellerel.core.games

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.GameImpl
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.activities.OtherSortActivity
import com.tellerel.core.activities.RankActivity
import com.tellerel.core.activities.ServerActivity
import com.tellerel.core.fragments.SortFragment
import com.tellerel.core.fragments.v3.GameFragment
import com.tellerel.core.fragments.v3.GameRankFragment
import com.tellerel.core.fragments.v3.GameServerFragment
import com.tellerel.core.fragments.v3.GameYuYueFragment
import kotlinx.android.synthetic.main.activity_main2.bottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.Captured
import support.pull
import support.rerouted
import support.waitUntil
import java.util.concurrent.atomic.AtomicInteger

/** Texts of the views with [id] in the rows a list shows. */
fun RecyclerView.texts(id: Int = R.id.tvName) =
    (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

/** The row of this list whose view [id] shows [text]. */
fun RecyclerView.row(text: String, id: Int = R.id.tvName): View =
    (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == text }

/**
 * Defaults to R.id.recyclerView. The !! makes a missing list fail at once rather than inside a
 * later wait.
 */
fun View.list(id: Int = R.id.recyclerView) = findViewById<RecyclerView>(id)!!

@RunWith(RobolectricTestRunner::class)
class GamesTabTest {
    @Before
    fun login() {
        // Pages that depend on the user, such as reservations, read this uid when they load.
        MMKVConsts.uid = "1001"
    }

    private fun gamesTab(): GameFragment {
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // img2 is the bottom bar's games entry. The click swaps GameFragment in, and that happens
        // asynchronously.
        main.bottomNavigationBar.img2.performClick()
        // Waiting for the fragment to resume ensures its view and child pager exist before page is
        // called.
        waitUntil { main.supportFragmentManager.fragments.any { it is GameFragment && it.isResumed } }
        return main.supportFragmentManager.fragments.first { it is GameFragment } as GameFragment
    }

    /**
     * Returns null until the pager has created the page at that position.
     */
    private fun GameFragment.page(position: Int): Fragment? = childFragmentManager.findFragmentByTag("f$position")

    @Test
    fun theGamesTabShowsItsFivePages() {
        val games = gamesTab()
        val tabs = games.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("分类", "热门榜", "新游榜", "预约", "开服"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // Pages 1 and 2 share GameRankFragment; the check below tells them apart.
        val pages = listOf(SortFragment::class, GameRankFragment::class, GameRankFragment::class, GameYuYueFragment::class, GameServerFragment::class)
        pages.forEachIndexed { i, kind ->
            tabs.getTabAt(i)!!.select()
            // Each page must both be of the expected class and be resumed, since pages are created
            // lazily as their tab is selected.
            waitUntil { games.page(i)?.let { kind.isInstance(it) && it.isResumed } == true }
        }
        // The new-games ranking is set apart by a position argument of 1.
        assertEquals(1, games.page(2)!!.requireArguments().getInt("position"))
    }

    @Test
    fun aCategoryListsItsGamesAndAGameOpensItsDetail() {
        val games = gamesTab()
        waitUntil { games.page(0)?.view != null }
        val sort = games.page(0)!!.requireView()
        // The first category is preselected, so its two games show before any tap.
        waitUntil { sort.list(R.id.rvGame).texts() == listOf("剑影江湖", "仙途问道") }
        // Tapping a category in rvSort reloads rvGame with that category's games.
        sort.list(R.id.rvSort).row("策略", R.id.text).performClick()
        waitUntil { sort.list(R.id.rvGame).texts() == listOf("王城争霸", "星海舰队") }
        sort.list(R.id.rvGame).row("星海舰队").performClick()
        val next = shadowOf(games.requireActivity()).nextStartedActivity
        assertEquals(GameDetailActivity1::class.java.name, next.component!!.className)
        // The detail screen receives the tapped game's id as the gid string extra.
        assertEquals("5", next.getStringExtra("gid"))
    }

    @Test
    fun anotherCategoryScreenPagesThroughAllItsGames() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OtherSortActivity::class.java)
            .putExtra("type", "0").putExtra("name", "全部游戏")
        val screen = Robolectric.buildActivity(OtherSortActivity::class.java, intent).setup().get()
        assertEquals("全部游戏", screen.findViewById<TextView>(R.id.tvTitle)!!.text)
        val list = screen.window.decorView.list()
        // The first page holds at least five games.
        waitUntil { list.adapter!!.itemCount >= 5 }
        // Scrolling to index 4 triggers the next page, which brings the total to 7.
        list.scrollToPosition(4)
        waitUntil { list.adapter!!.itemCount == 7 }
        // Scrolling to index 6 lays out the last game so texts can see it.
        list.scrollToPosition(6)
        waitUntil { "萌宠小镇" in list.texts() }
    }

    @Test
    fun aRankingShowsOneTabPerCategoryWithItsGamesByHeat() {
        val rank = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        val tabs = rank.findViewById<TabLayout>(R.id.tabLayout)!!
        // Tabs are added only after the categories arrive, one per category: three here.
        waitUntil { tabs.tabCount == 3 }
        assertEquals("角色扮演", (tabs.getTabAt(0)!!.customView as TextView).text)
        // ViewPager2's first child is its internal RecyclerView, whose children are the page
        // views.
        val pages = rank.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager)!!.getChildAt(0) as RecyclerView
        // The first category's games are listed hottest first.
        waitUntil { pages.childCount > 0 && pages.getChildAt(0).list().texts() == listOf("仙途问道", "剑影江湖") }
    }

    /** The games tab's reservation list, once it shows the upcoming games. */
    private fun reservations(): RecyclerView {
        val games = gamesTab()
        // Tab 3 is the reservation page.
        games.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(3)!!.select()
        waitUntil { games.page(3)?.view != null }
        val list = games.page(3)!!.requireView().list()
        // Only upcoming games are listed, and both must be shown before a test acts on a row.
        waitUntil { list.texts() == listOf("星海舰队", "萌宠小镇") }
        return list
    }

    @Test
    fun reservingAnUpcomingGameShowsItReserved() {
        val list = reservations()
        assertEquals("预约", list.row("星海舰队").findViewById<TextView>(R.id.tvDetail)!!.text)
        list.row("星海舰队").findViewById<View>(R.id.tvDetail)!!.performClick()
        waitUntil { list.row("星海舰队").findViewById<TextView>(R.id.tvDetail)!!.text == "已预约" }
        // A reservation raises game 5's num in the games table to 121.
        assertEquals(121L, BackendStandIn.rows("games").first { it["id"] == "5" }["num"])
    }

    @Test
    fun aReservationAnsweredAfterARefreshMarksTheTappedGameAndNoOther() {
        val list = reservations()
        // Two more games become upcoming, so the refreshed list places them ahead of 星海舰队.
        for (id in listOf("1", "2")) BackendStandIn.rows("games").first { it["id"] == id }["yuyue_time"] = "2030-08-01" // announced since
        list.pull()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500) // the refreshed list has come, not yet shown, when 星海舰队 is tapped
        list.row("星海舰队").findViewById<View>(R.id.tvDetail)!!.performClick()
        // After the refresh 星海舰队 is third. The tap must mark it, and not the game that now sits at
        // its old first position.
        waitUntil { list.texts().size >= 3 && list.row("星海舰队").findViewById<TextView>(R.id.tvDetail)!!.text == "已预约" }
        assertEquals(listOf("剑影江湖", "王城争霸", "星海舰队"), list.texts().take(3))
        // Only the third row shows as reserved, so the late answer was applied to the tapped game
        // alone.
        assertEquals(listOf("预约", "预约", "已预约"), list.texts(R.id.tvDetail).take(3))
    }

    @Test
    fun aRankingLeftBeforeItsCategoriesComeDropsThem() {
        val answered = AtomicInteger()
        // Each app/fenlei answer is held for 500 ms and counted before the usual reply is
        // returned.
        rerouted("app/fenlei", { usual -> Thread.sleep(500); answered.incrementAndGet(); usual() }) { // a slow server
            // The ranking screen is destroyed before its delayed categories can arrive.
            Robolectric.buildActivity(RankActivity::class.java).setup().pause().stop().destroy()
            waitUntil { answered.get() == 2 } // the asks of the shown and of the resumed ranking
            // A direct GameImpl.sort call, awaited through Captured, still returns the three
            // categories after the destroyed screen's answers have come in.
            assertEquals(3, (Captured().also { GameImpl.sort(it) }.await() as List<*>).size)
        }
    }

    @Test
    fun theServerListShowsOpenedServersNewestFirst() {
        val screen = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        val list = screen.window.decorView.list()
        // Servers are ordered newest first by opening time, across games.
        waitUntil { list.texts() == listOf("S13 寒冰", "仙缘一区", "S12 烈焰") }
        assertEquals(listOf("剑影江湖", "仙途问道", "剑影江湖"), list.texts(R.id.tvServer))
        // Opening times are shown to the minute.
        assertEquals("2024-07-08 10:00", list.row("S13 寒冰").findViewById<TextView>(R.id.tvTime)!!.text)
    }
}
