package com.elvonex.core.requests

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.beans.DynamicGameBean
import com.elvonex.core.beans.QunBean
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
class QuanZiRequestTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    private fun feed(p: Int) = result<Codes<DynamicBean>?> { QuanZiRequest.getDynamic(p, it) }!!

    @Test
    fun postsPageAndANewPostComesFirst() {
        assertEquals(listOf(1, 2, 4), feed(1).run { listOf(p, max_p, data.size) })
        assertTrue(result { QuanZiRequest.sendDongTai(null, null, "今天开服", it) })
        assertEquals("今天开服", feed(1).data[0].content)
        assertEquals("请输入动态内容", toastOf { assertFalse(result { QuanZiRequest.sendDongTai(null, null, "", it) }) })
    }

    @Test
    fun aLikeShowsInThePostDetail() {
        assertTrue(result { QuanZiRequest.DynamicZan("1", "0", it) })
        val post = result<DynamicBean?> { QuanZiRequest.getDynamicInfo("1", it) }!!
        assertEquals(1 to 6, post.is_zan to post.zan)
        assertEquals("内容不存在", toastOf { assertFalse(result { QuanZiRequest.DynamicZan("99", "1", it) }) })
    }

    @Test
    fun commentsCarryTheirRepliesAndANewReplyIsListed() {
        assertEquals(2, result<Codes<DynamicBean>?> { QuanZiRequest.getDynamicPingLun("1", it) }!!.data[0].data_num)
        assertTrue(result { QuanZiRequest.sendDynamicPingLun("1", "1", null, "我也来", it) })
        val replies = result<Codes<DynamicBean>?> { QuanZiRequest.getDynamicZiPingLun("1", it) }!!.data
        assertEquals(listOf("谢谢", "不客气", "我也来"), replies.map { it.content })
        assertEquals("星河", replies[1].huifu)
        assertEquals("动态不存在", toastOf { assertNull(result<Codes<DynamicBean>?> { QuanZiRequest.getDynamicPingLun("99", it) }) })
        assertEquals("评论内容不能为空", toastOf { QuanZiRequest.sendDynamicPingLun("1", content = " ") { fail() } })
    }

    @Test
    fun groupsAndFeedGamesReachTheListener() {
        assertEquals(2, result<ArrayList<QunBean>?> { QuanZiRequest.QuanZiQun(it) }!!.size)
        assertEquals(6, result<ArrayList<DynamicGameBean>?> { QuanZiRequest.getDynamicGame(it) }!!.size)
    }

    @Test
    fun withoutTheServerListenersGetNullOrFalse() = offline {
        assertNull(result<Codes<DynamicBean>?> { QuanZiRequest.getDynamic(1, it) })
        assertNull(result<ArrayList<QunBean>?> { QuanZiRequest.QuanZiQun(it) })
        assertEquals("发表失败", toastOf { assertFalse(result { QuanZiRequest.DynamicZan("1", "0", it) }) })
        assertEquals("获取详情失败，请重试", toastOf { assertNull(result<DynamicBean?> { QuanZiRequest.getDynamicInfo("1", it) }) })
    }
}
