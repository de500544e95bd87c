/*
 * Checks WealRequest against the backend, with user 1001 logged in before each test. A refusal
 * must show the server's message as a toast and never reach the success callback. The mall,
 * product, detail and order calls must pass their parsed results to their callbacks.
 */
package com.elvonex.core.requests

import com.elvonex.core.beans.MyOrder
import com.elvonex.core.beans.ProductDetail
import com.elvonex.core.dao.MMKVConsts
import org.junit.Assert.assertEquals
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
class WealRequestTest {
    @Before
    fun login() {
        // Every test starts logged in; the refusal test clears uid itself to reach the
        // not-logged-in branch.
        MMKVConsts.uid = "1001"
    }

    @Test
    fun refusalsToastTheServersMessage() {
        // Passing fail() as the callback makes any success path break the test, so the toast is
        // the only accepted outcome.
        assertEquals("任务未完成", toastOf { WealRequest.getTaskPoint("sign") { fail() } })
        assertEquals("优惠券已领完", toastOf { WealRequest.getCoupon(3) { fail() } })
        assertEquals("尚未收藏", toastOf { WealRequest.collectCancel("1", 0) { fail() } })
        MMKVConsts.uid = ""
        assertEquals("请先登录", toastOf { WealRequest.getSignInfo { fail() } })
    }

    @Test
    fun theMallPagesUnderItsTitleAndChecksThePoints() {
        // Expects the mall's title, page 1 as asked, a max of 2 and four rows on the first page.
        assertEquals(listOf("积分商城", 1, 2, 4), result<List<Any>> { l -> WealRequest.pointSmall(1) { t, p, max, data -> l(listOf(t, p, max, data.size)) } })
        assertEquals(0, result<Int> { WealRequest.selectProduct("1", it) })
        assertEquals(1, result<Int> { WealRequest.selectProduct("3", it) })
        assertEquals("10元话费", result<ProductDetail> { WealRequest.productDetail("1", it) }.name)
        assertEquals(1, result<ArrayList<MyOrder>> { l -> WealRequest.myOrder(1) { _, _, data -> l(data) } }.size)
        // offline cuts the connection, so the toast carries the network error naming the host it
        // could not reach, instead of a server message.
        assertTrue(offline { toastOf { WealRequest.pointSmall(1) { _, _, _, _ -> fail() } } }.contains("127.0.0.1"))
    }
}
