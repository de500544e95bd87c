package com.elvonex.core.requests

import com.elvonex.core.beans.CouponGame
import com.elvonex.core.beans.DealList
import com.elvonex.core.beans.MyCoupon
import com.elvonex.core.beans.MyOrder
import com.elvonex.core.beans.ProductDetail
import com.elvonex.core.beans.Share
import com.elvonex.core.beans.ShareHistory
import com.elvonex.core.beans.SignV3
import com.elvonex.core.beans.Task
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.WealImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Captured
import support.offline
import support.result
import support.toastOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WealRequestTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    private fun signInfo() = result<SignV3> { WealRequest.getSignInfo(it) }

    @Test
    fun taskPointsAreTakenOnceTheTaskIsDone() {
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), signInfo().list.size)
        assertEquals("任务未完成", toastOf { WealRequest.getTaskPoint("sign") { fail() } })
        Captured().also { WealImpl.sign(it) }.await()
        result<Unit> { l -> WealRequest.getTaskPoint("sign") { l(Unit) } }
        assertEquals("520", signInfo().my.charge_points)
        assertEquals(2, result<ArrayList<Task>> { WealRequest.TodayTask(it) }.size)
        assertEquals(2, result<ArrayList<Task>> { WealRequest.newTask(it) }.size)
        assertTrue(result<String> { WealRequest.signRule(it) }.isNotEmpty())
        MMKVConsts.uid = ""
        assertEquals("请先登录", toastOf { WealRequest.getSignInfo { fail() } })
    }

    @Test
    fun theMallPagesUnderItsTitleAndChecksThePoints() {
        assertEquals(listOf("积分商城", 1, 2, 4), result<List<Any>> { l -> WealRequest.pointSmall(1) { t, p, max, data -> l(listOf(t, p, max, data.size)) } })
        assertEquals(0, result<Int> { WealRequest.selectProduct("1", it) })
        assertEquals(1, result<Int> { WealRequest.selectProduct("3", it) })
        assertNotNull(result<ProductDetail> { WealRequest.productDetail("1", it) })
        assertEquals(1, result<ArrayList<MyOrder>> { l -> WealRequest.myOrder(1) { _, _, data -> l(data) } }.size)
        assertTrue(offline { toastOf { WealRequest.pointSmall(1) { _, _, _, _ -> fail() } } }.contains("127.0.0.1"))
    }

    @Test
    fun aCouponIsTakenOnceAndListedAsMine() {
        assertEquals(listOf(1, 2, 4), result<List<Int>> { l -> WealRequest.coupons(1) { p, max, data: ArrayList<CouponGame> -> l(listOf(p, max, data.size)) } })
        result<Unit> { l -> WealRequest.getCoupon(2) { l(Unit) } }
        assertEquals("您已领取过该优惠券", toastOf { WealRequest.getCoupon(2) { fail() } })
        assertEquals("优惠券已领完", toastOf { WealRequest.getCoupon(3) { fail() } })
        assertEquals(2, result<ArrayList<MyCoupon>> { l -> WealRequest.myCoupon(0, 1) { _, _, data -> l(data) } }.size)
    }

    @Test
    fun dealsSortFilterAndCarryTheTopRow() {
        val deals = result<DealList> { WealRequest.dealList(1, 0, 1, "", it) }
        assertEquals(listOf("8", "30", "45", "68"), deals.list.map { it.money })
        assertEquals(listOf(2, 2), listOf(deals.top.size, deals.max_p))
        assertEquals(listOf("3"), result<DealList> { WealRequest.dealList(0, 2, 1, "王城", it) }.list.map { it.id })
    }

    @Test
    fun shareCarriesTheInviteCodeAndItsRecord() {
        val share = result<Share> { WealRequest.share(it) }
        assertEquals("K7Q2M9", share.invite_code)
        assertTrue(share.link.endsWith("K7Q2M9"))
        assertEquals(1, result<ArrayList<ShareHistory>> { l -> WealRequest.shareHistory(0, 1) { _, _, data -> l(data) } }.size)
        assertEquals("尚未收藏", toastOf { WealRequest.collectCancel("1", 0) { fail() } })
    }
}
