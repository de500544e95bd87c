/*
 * Checks QuanZiRequest as uid 1001. Refused inputs and unknown ids toast the server's message and
 * give the listener false or null. Without a server, lists give null and actions give false.
 */
package com.elvonex.core.requests

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.beans.QunBean
import com.elvonex.core.dao.MMKVConsts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

    @Test
    fun refusalsReachTheListenerWithTheServersMessage() {
        // Empty content, with both leading arguments null, is refused.
        assertEquals("请输入动态内容", toastOf { assertFalse(result { QuanZiRequest.sendDongTai(null, null, "", it) }) })
        assertEquals("内容不存在", toastOf { assertFalse(result { QuanZiRequest.DynamicZan("99", "1", it) }) })
        assertEquals("动态不存在", toastOf { assertNull(result<Codes<DynamicBean>?> { QuanZiRequest.getDynamicPingLun("99", it) }) })
        // A content of one space counts as empty.
        assertEquals("评论内容不能为空", toastOf { assertFalse(result { QuanZiRequest.sendDynamicPingLun("1", content = " ", listener = it) }) })
    }

    @Test
    fun withoutTheServerListenersGetNullOrFalse() = offline {
        assertNull(result<Codes<DynamicBean>?> { QuanZiRequest.getDynamic(1, it) })
        assertNull(result<ArrayList<QunBean>?> { QuanZiRequest.QuanZiQun(it) })
        // A failed DynamicZan toasts the publish-failure text.
        assertEquals("发表失败", toastOf { assertFalse(result { QuanZiRequest.DynamicZan("1", "0", it) }) })
        assertEquals("获取详情失败，请重试", toastOf { assertNull(result<DynamicBean?> { QuanZiRequest.getDynamicInfo("1", it) }) })
    }
}
