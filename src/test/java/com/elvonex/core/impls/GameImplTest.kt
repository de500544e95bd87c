/*
 * Drives GameImpl under Robolectric with uid 1001 and game 1 preset. It checks that detail tabs
 * hand back their beans, that ranking and categories page, and that refusals and failures reach
 * listeners. Results come back through Captured. A failure shows up either as a captured string
 * prefixed error: or as a toast.
 */
package com.elvonex.core.impls

import android.app.Activity
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameBottomDetail
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.beans.Sort
import com.elvonex.core.beans.TradeConfig
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.listeners.ResultListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.Captured
import support.offline
import support.result
import support.toastOf

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class GameImplTest {
    @Before
    fun setUp() {
        // The detail calls take no game id, so the tests depend on MMKVConsts.gid, and each test
        // starts at game 1.
        MMKVConsts.uid = "1001"
        MMKVConsts.gid = "1"
    }

    /**
     * Captured is given to the call as its ResultListener, and await then returns the value it
     * received.
     */
    private fun call(run: (ResultListener) -> Unit) = Captured().also(run).await()

    @Test
    fun detailTabsHandTheirBeansOnAndAnUnknownGameIsAnError() {
        assertEquals("首充双倍，每日登录送元宝", (call { GameImpl.gameDetailTab(it) } as GameDetail).fuli_info)
        assertEquals(1, (call { GameImpl.gameDetailTab1(it) } as GameBottomDetail).code)
        assertEquals(listOf("1", "2"), (call { GameImpl.gameDetailDeal(1, it) } as GameDetail).deals.map { it.id })
        assertEquals("S12 烈焰", (call { GameImpl.gameDetailServer(1, it) } as GameDetail).list[0].name)
        assertEquals("1", (call { GameImpl.gameDetailTop(it) } as Game).gameId)
        assertEquals(1, result<GameTopDetail> { GameImpl.getGameInfoTop("1", it) }.code)
        // With gid set to an unknown game, the same argument-less call fails.
        MMKVConsts.gid = "99"
        assertEquals("error:游戏不存在", call { GameImpl.gameDetailTab(it) })
        assertEquals("游戏不存在", toastOf { GameImpl.getGameInfoTop("99") { fail() } })
    }

    @Test
    fun rankingSortsAndCategoriesPage() {
        // rank's result is a Triple of games, page and max page, read through an unchecked cast.
        val (games, p, max) = call { GameImpl.rank(0, 0, 1, it) } as Triple<List<Game>, Int, Int>
        // The expected ranking order is 4, 1, 2, 3, not id order.
        assertEquals(listOf("4", "1", "2", "3"), games.map { it.gameId })
        assertEquals(1 to 2, p to max)
        assertEquals(listOf("角色扮演", "策略", "休闲"), (call { GameImpl.sort(it) } as List<Sort>).map { it.name })
        assertEquals(listOf("1", "4"), (call { GameImpl.sortGame(1, 1, it) } as Triple<List<Game>, Int, Int>).first.map { it.gameId })
    }

    @Test
    fun refusalsAndNoServerReachTheErrorBranches() {
        // The refusal for gift 4 reaches the listener prefixed error:.
        assertEquals("error:礼包已领完", call { GameImpl.getGift("4", it) })
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // post fixes every pushPingLun argument except content, with type 2.
        fun post(content: String) = result<Boolean> { GameImpl.pushPingLun(activity, "1", null, null, content, "5", type = 2, pinglun = null, listener = it) }
        // An empty comment is refused with a toast and false.
        assertEquals("评论内容不能为空", toastOf { assertFalse(post("")) })
        assertEquals("内容不存在", toastOf { assertFalse(result { GameImpl.dellPingLun("1", it) }) })
        // Inside offline, a valid comment fails with the post-failure toast.
        assertEquals("发表评论失败", offline { toastOf { assertFalse(post("值得一玩")) } })
        // There the trade config listener gets null.
        assertNull(offline { result<TradeConfig?> { GameImpl.getTradeConfig(it) } })
        assertEquals("error:查询失败", offline { call { GameImpl.gameDetailTab(it) } })
        assertEquals("error:领取失败", offline { call { GameImpl.getGift("1", it) } })
    }
}
