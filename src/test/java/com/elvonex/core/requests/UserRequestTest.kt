/*
 * Checks UserRequest flows: login-only features, address change, and phone-code registration that
 * logs the new account in. It also covers taken user names, gift centre filters, notice reading
 * and the user centre. Several assertions read backend rows through BackendStandIn.rows to confirm
 * what a call stored.
 */
package com.elvonex.core.requests

import android.app.Activity
import backend.BackendStandIn
import backend.s
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GoldDetail
import com.elvonex.core.beans.Nav
import com.elvonex.core.beans.SmsResult
import com.elvonex.core.beans.UserCenter
import com.elvonex.core.beans.WealCodes
import com.elvonex.core.dao.MMKVConsts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.result
import support.toastOf

@RunWith(RobolectricTestRunner::class)
class UserRequestTest {
    /**
     * Built without create(), because it is only passed to the calls as an argument.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).get() }

    @Test
    fun lotteryRecordsAndPointDetailNeedALogin() {
        // With no uid, the call toasts the login message and skips its listener.
        assertEquals("请先登录", toastOf { UserRequest.Zhongjiang(activity) { fail() } })
        MMKVConsts.uid = "1001"
        // After login, the lottery list has 2 entries.
        assertEquals(2, result<ArrayList<GoldDetail>> { UserRequest.Zhongjiang(activity, it) }.size)
        // goldDetail's three-argument callback is packed into a Triple: the list, a coin balance
        // of 500 and a next page of 0.
        val (list, coin, next) = result<Triple<ArrayList<GoldDetail>, Int, Int>> { l -> UserRequest.goldDetail(activity, 1) { a, b, c -> l(Triple(a, b, c)) } }
        assertEquals(Triple(2, 500, 0), Triple(list.size, coin, next))
    }

    @Test
    fun addressChangeIsKeptAndAWrongIdRefused() {
        MMKVConsts.uid = "1001"
        result<Unit> { l -> UserRequest.changeAddress("上海市二号路2号", "1") { l(Unit) } }
        // The stored address row shows that the change reached the backend.
        assertEquals("上海市二号路2号", BackendStandIn.rows("address")[0]["address"])
        assertEquals("地址不存在", toastOf { UserRequest.changeAddress("上海", "9") { fail() } })
    }

    @Test
    fun phoneCodeThenRegisterLogsTheNewAccountIn() {
        // Seven digits fail the phone check.
        assertEquals("请输入正确的手机号", toastOf { UserRequest.getCodeByPhoneLogin("1390000", "+86") { fail() } })
        assertNotNull(result<SmsResult> { UserRequest.getCodeByPhoneLogin("13900000009", "+86", it) })
        // The single sms row holds the session id and code that register needs.
        val sms = BackendStandIn.rows("sms").single()
        // A wrong code is refused.
        assertEquals("验证码错误", toastOf { UserRequest.register("13900000009", "+86", true, "secret1", sms.s("id"), "0000", "") { fail() } })
        result<Unit> { l -> UserRequest.register("13900000009", "+86", true, "secret1", sms.s("id"), sms.s("code"), "") { l(Unit) } }
        // Success logs in as the new account 1003.
        assertEquals("1003", MMKVConsts.uid)
    }

    @Test
    fun aTakenUserNameIsRefused() {
        assertEquals("用户名已存在", toastOf { UserRequest.registerByUserName("player01", "secret1", "secret1", "") { fail() } })
    }

    @Test
    fun giftCentreFiltersByTypeAndKeyword() {
        // giftCenter's callback order is page, max, data.
        val all = result<Triple<Int, Int, ArrayList<Game>>> { l -> UserRequest.giftCenter("", 0, 1) { p, max, data -> l(Triple(p, max, data)) } }
        assertEquals(listOf(2, 1), listOf(all.first, all.second)) // p: the next page to ask for
        assertEquals(listOf("1", "2", "4"), all.third.map { it.gameId })
        // Type 1 with a keyword narrows the list to game 4.
        assertEquals(listOf("4"), result<ArrayList<Game>> { l -> UserRequest.giftCenter("仙途", 1, 1) { _, _, data -> l(data) } }.map { it.gameId })
    }

    @Test
    fun readingTheUnreadNoticeClearsTheNewMessageFlag() {
        MMKVConsts.uid = "1001"
        // The unread notice 2 sets the flag, and reading it clears the flag.
        assertTrue(result { UserRequest.hasNewMessage(it) })
        result<Unit> { l -> UserRequest.noticeRead(2) { l(Unit) } }
        assertFalse(result { UserRequest.hasNewMessage(it) })
    }

    @Test
    fun userCentreNeedsALoginWhileWealFunctionsComeWhole() {
        assertEquals("请先登录", toastOf { UserRequest.userCenter { fail() } })
        // wealFunction works without login and returns 7 entries.
        assertEquals(7, result<WealCodes<Nav>> { UserRequest.wealFunction(it) }.data.size)
        MMKVConsts.uid = "1001"
        assertEquals("风之旅人", result<UserCenter> { UserRequest.newUserCenter(it) }.pet_name)
        // getEmailCodeByUid hands back the id of the single sms row.
        val session = result<String> { UserRequest.getEmailCodeByUid(it) }
        assertEquals(BackendStandIn.rows("sms").single().s("id"), session)
    }
}
