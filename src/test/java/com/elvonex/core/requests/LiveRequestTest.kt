/*
 * Checks LiveRequest as uid 1001: room paging and the keyword filter, and following a room so it
 * shows in room info and the collection. It also covers the live login that stores a live uid and
 * the gift balance check. Without a server, the calls give null, zero or a toast.
 */
package com.elvonex.core.requests

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.LiveConfigBean
import com.elvonex.core.beans.LiveRoomBean
import com.elvonex.core.beans.LiveRoomInfo
import com.elvonex.core.dao.MMKVConsts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.offline
import support.result
import support.toastOf

@RunWith(RobolectricTestRunner::class)
class LiveRequestTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    @Test
    fun roomsPageAndFilterByKeyword() {
        val page = result<Codes<LiveRoomBean>?> { LiveRequest.geiLiveList(1, "", it) }!!
        // Page 1 holds 4 rooms, and there are 2 pages.
        assertEquals(listOf(4, 2), listOf(page.data.size, page.max_p))
        assertEquals(listOf("2"), result<Codes<LiveRoomBean>?> { LiveRequest.geiLiveList(1, "国战", it) }!!.data.map { it.room_id })
    }

    @Test
    fun aSubscriptionShowsInTheRoomAndTheCollection() {
        // Order matters here: room 1 starts unfollowed, liveGuanzhu then returns 1, and both room
        // info and getShouCang reflect the follow.
        assertEquals(0, result<LiveRoomInfo?> { LiveRequest.geiLiveInfo("1", it) }!!.is_guanzhu)
        assertEquals(1, result<Int> { LiveRequest.liveGuanzhu("1", it) })
        val room = result<LiveRoomInfo?> { LiveRequest.geiLiveInfo("1", it) }!!
        assertEquals(1 to "1", room.is_guanzhu to room.game?.id)
        assertEquals(listOf("1"), result<ArrayList<LiveRoomBean>?> { LiveRequest.getShouCang(it) }!!.map { it.room_id })
        // An unknown room gives 0 from liveGuanzhu along with a toast.
        assertEquals("直播间不存在", toastOf { assertEquals(0, result<Int> { LiveRequest.liveGuanzhu("9", it) }) })
        assertEquals("直播间不存在", toastOf { LiveRequest.geiLiveInfo("9") { fail() } })
    }

    @Test
    fun liveLoginStoresTheLiveUidAndTheConfigOpensIm() {
        assertEquals("sig_1001", result<LiveConfigBean?> { LiveRequest.geiLiveUserUid(it) }!!.live_sign)
        // geiLiveUserUid also stores live_1001 as the live uid.
        assertEquals("live_1001", MMKVConsts.liveUid)
        assertEquals(1400000001, result<LiveConfigBean?> { LiveRequest.getConfig(it) }!!.live_appid)
        // getConfig also turns imOpen on.
        assertTrue(MMKVConsts.imOpen)
        MMKVConsts.uid = ""
        assertEquals("请先登录", toastOf { LiveRequest.geiLiveUserUid { fail() } })
    }

    @Test
    fun aGiftBeyondTheBalanceIsRefused() {
        // The gift is refused with the low-balance toast, and its listener never runs.
        assertEquals("钻石余额不足", toastOf { LiveRequest.roomGiftSend(1, 3, "live_2001", "1", 2) { fail() } })
    }

    @Test
    fun withoutTheServerTheFailureBranchesRun() = offline {
        // imOpen is set first, so the false below shows the failed getConfig cleared it.
        MMKVConsts.imOpen = true
        assertNull(result<LiveConfigBean?> { LiveRequest.getConfig(it) })
        assertFalse(MMKVConsts.imOpen)
        assertNull(result<Codes<LiveRoomBean>?> { LiveRequest.geiLiveList(1, "", it) })
        assertNull(result<LiveRoomInfo?> { LiveRequest.geiLiveInfo("1", it) })
        assertEquals(0, result<Int> { LiveRequest.liveGuanzhu("1", it) })
        assertEquals("获取收藏列表失败，请重试", toastOf { LiveRequest.getShouCang { fail() } })
        assertEquals("获取钻石余额和收益失败，请重试", toastOf { LiveRequest.getWallet { fail() } })
    }
}
