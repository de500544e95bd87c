package com.elvonex.core.impls

import com.elvonex.core.beans.CentreBean
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.VipBean
import com.elvonex.core.beans.VipCentreBottomBean
import com.elvonex.core.beans.VipCentreGift
import com.elvonex.core.beans.VipCouponBean
import com.elvonex.core.beans.VipQuanYiBean
import com.elvonex.core.dao.MMKVConsts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.VIP
import support.paid
import support.offline
import support.result
import support.toastOf

@RunWith(RobolectricTestRunner::class)
class VipImplTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    private fun gifts(keyword: String?) = result<Codes<VipCentreBottomBean>?> { VipImpl.getVipGift(keyword, 1, it) }!!.data

    @Test
    fun vipPagesGiveNullOnARefusalOrWithoutTheServer() {
        assertNotNull(result<VipBean?> { VipImpl.getVip(it) })
        assertNotNull(result<CentreBean?> { VipImpl.getVipCentre(it) })
        assertNotNull(result<VipQuanYiBean?> { VipImpl.getQuanYi(1, it) })
        assertEquals("权益不存在", toastOf { assertNull(result<VipQuanYiBean?> { VipImpl.getQuanYi(9, it) }) })
        MMKVConsts.uid = ""
        assertEquals("请先登录", toastOf { assertNull(result<VipBean?> { VipImpl.getVip(it) }) })
        assertNull(offline { result<VipBean?> { VipImpl.getVip(it) } })
    }

    @Test
    fun centreListsFilterByKeyword() {
        assertEquals(2, gifts(null).size)
        assertEquals(1, gifts("江湖").size)
        assertEquals(1, result<Codes<VipCouponBean>?> { VipImpl.getVipCoupon(null, 1, it) }!!.data.size)
        assertEquals(1, result<ArrayList<VipCentreGift>?> { VipImpl.getVipHeader(1, it) }!!.size)
    }

    @Test
    fun aVipGiftIsClaimedOnceAndRefusedToOthers() {
        paid("1001", *VIP)
        assertEquals(0, gifts("江湖")[0].list!![0].status)
        assertTrue(result<String?> { VipImpl.setVipHeaderItem(0, "1", it) }!!.startsWith("V1"))
        assertEquals(1, gifts("江湖")[0].list!![0].status)
        assertEquals("您已领取过该福利", toastOf { VipImpl.setVipHeaderItem(0, "1") { fail() } })
        MMKVConsts.uid = "1002"
        assertEquals("开通VIP后可领取", toastOf { assertNull(result<String?> { VipImpl.setVipHeaderItem(0, "1", it) }) })
    }
}
