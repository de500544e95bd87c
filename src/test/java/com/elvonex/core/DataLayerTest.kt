/*
 * Runs the request layer's input checks under Robolectric against a loopback HTTP server that
 * counts each request and answers 500. A passing test shows that each refusal toasted once and
 * nothing reached the network. It also checks that the base URLs and hasUrl written through Base
 * and MMKVConsts can be read back from MMKV storage.
 */
package com.elvonex.core

import android.os.Looper
import com.elvonex.core.base.Base
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.UserRequest
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * The server's handler thread increments the count and the test thread reads it, hence the
     * atomic.
     */
    private val requests = AtomicInteger()
    /**
     * Port 0 binds a free port. JUnit builds a new instance per test, so each test has its own
     * server and count, and tearDown stops them.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A length of -1 sends the 500 with no body.
        createContext("/") { requests.incrementAndGet(); it.sendResponseHeaders(500, -1); it.close() }
        start()
    }

    @Before
    fun setUp() {
        appContext = RuntimeEnvironment.getApplication()
        MMKV.initialize(appContext)
        // Both URLs point at the counting server before any call, so any request that slips out is
        // counted; BASEURLV3 extends BASEURL.
        Base.BASEURL = "http://127.0.0.1:${server.address.port}/"
        Base.BASEURLV3 = Base.BASEURL + "api/app/v3/"
    }

    @After
    fun tearDown() = server.stop(0)

    /** Runs a call that breaks one input rule: it shows one toast, which is returned, and sends nothing. */
    private fun refused(call: (() -> Unit) -> Unit): String {
        // Taking the count before the call lets the check demand exactly one new toast.
        val shown = ShadowToast.shownToastCount()
        // A listener that throws fails the test if a refused call ever reports success.
        call { throw AssertionError("listener called") }
        // Idling the main looper runs toasts posted to it before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown + 1, ShadowToast.shownToastCount())
        return ShadowToast.getTextOfLatestToast()
    }

    private fun assertNothingSent() {
        // The sleep gives any request sent on a background thread time to reach the server before
        // the count is read.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, requests.get())
    }

    @Test
    fun registerChecksPhonePasswordSessionAndCodeInOrder() {
        val phone = "13800000000"
        // Ten digits fail the phone check. Every later field is empty, so the phone is checked
        // first.
        assertEquals("请输入正确的手机号", refused { UserRequest.register("1380000000", "86", true, "", "", "", "", it) })
        // Five characters fail the six-character minimum while the registering flag is true.
        assertEquals("密码不能小于六位", refused { UserRequest.register(phone, "86", true, "12345", "", "", "", it) })
        // the password length counts only when registering
        assertEquals("请获取验证码", refused { UserRequest.register(phone, "86", false, "", " ", "", "", it) })
        // With session s1 present, a blank code gets the enter-code message.
        assertEquals("请输入验证码", refused { UserRequest.register(phone, "86", true, "123456", "s1", " ", "", it) })
        assertNothingSent()
    }

    @Test
    fun registerByUserNameChecksNameThenPasswordsInOrder() {
        assertEquals("用户名不能为空", refused { UserRequest.registerByUserName(" ", "", "", "", it) })
        // Five characters fail the name length rule.
        assertEquals("用户名不能小于6位", refused { UserRequest.registerByUserName("abcde", "", "", "", it) })
        assertEquals("密码不能为空", refused { UserRequest.registerByUserName("abcdef", " ", "", "", it) })
        assertEquals("密码不能小于6位", refused { UserRequest.registerByUserName("abcdef", "12345", "12345", "", it) })
        // Equal-length passwords that differ in the last digit reach the match check.
        assertEquals("两次输入的密码不一致", refused { UserRequest.registerByUserName("abcdef", "123456", "123457", "", it) })
        assertNothingSent()
    }

    @Test
    fun baseUrlsWrittenThroughBaseAreReadBackFromStorage() {
        // The MMKVUtils delegates below read keys base, basev3 and hasUrl, and must match what
        // Base and MMKVConsts wrote.
        MMKVConsts.hasUrl = true
        val base = Base.BASEURL
        MMKV.initialize(appContext)
        assertEquals(base, MMKVUtils("base", "").getValue(null, Base::BASEURL))
        assertEquals(base + "api/app/v3/", MMKVUtils("basev3", "").getValue(null, Base::BASEURLV3))
        assertEquals(true, MMKVUtils("hasUrl", false).getValue(null, MMKVConsts::hasUrl))
    }
}
