/*
 * Checks VipImpl as uid 1001: refusals that toast and give the listener null, the login
 * requirement, and coupon listing.
 */
package com.elvonex.core.impls

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.VipBean
import com.elvonex.core.beans.VipCouponBean
import com.elvonex.core.beans.VipQuanYiBean
import com.elvonex.core.dao.MMKVConsts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.offline
import support.result
import support.toastOf

@RunWith(RobolectricTestRunner::class)
class VipImplTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    @Test
    fun refusalsAndNoServerGiveNull() {
        assertEquals("权益不存在", toastOf { assertNull(result<VipQuanYiBean?> { VipImpl.getQuanYi(9, it) }) })
        // Header item 0 is refused for this user with the VIP-required toast.
        assertEquals("开通VIP后可领取", toastOf { assertNull(result<String?> { VipImpl.setVipHeaderItem(0, "1", it) }) })
        // Clearing uid logs out for the rest of this test.
        MMKVConsts.uid = ""
        assertEquals("请先登录", toastOf { assertNull(result<VipBean?> { VipImpl.getVip(it) }) })
        assertNull(offline { result<VipBean?> { VipImpl.getVip(it) } })
    }

    @Test
    fun vipCouponsAreListed() {
        // A null first argument with page 1 yields one coupon.
        assertEquals(1, result<Codes<VipCouponBean>?> { VipImpl.getVipCoupon(null, 1, it) }!!.data.size)
    }
}
