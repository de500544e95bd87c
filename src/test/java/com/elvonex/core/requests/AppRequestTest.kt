/*
 * Exercises AppRequest: the member id stored in MMKVConsts, phone codes and app settings handed to
 * listeners, the update check, file upload, and keeping or writing the base URL. Success and error
 * callbacks are separate lambdas, and each test makes the unexpected one fail.
 */
package com.elvonex.core.requests

import android.app.Activity
import android.net.Uri
import com.elvonex.core.base.Base
import com.elvonex.core.beans.AppConfig
import com.elvonex.core.beans.PhoneCodeBean
import com.elvonex.core.beans.UpdateAppBean
import com.elvonex.core.dao.MMKVConsts
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.offline
import support.result
import support.waitUntil
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AppRequestTest {
    @Test
    fun memberIdIsStoredAndSettingsReachTheirListeners() {
        AppRequest.getMemberId()
        // getMemberId has no callback, so the test polls MMKVConsts.sub until it becomes 1.
        waitUntil { MMKVConsts.sub == "1" }
        assertEquals("+86", result<ArrayList<PhoneCodeBean>> { AppRequest.getPhoneCode(it) }[0].code)
        assertEquals("English", result<AppConfig> { AppRequest.appConfig(it) { fail() } }.language[2].name)
        assertEquals("推荐", result<AppConfig> { AppRequest.appConfig1(it) { fail() } }.indexTop[0].name)
    }

    @Test
    fun updateIsOfferedOnlyToAnOlderVersion() {
        // Version code 1 gets the 1.1.0 bean. Version code 2 gets the already-latest message on
        // the error callback instead.
        assertEquals("1.1.0", result<UpdateAppBean> { AppRequest.updateApp(1, it) { e -> fail(e) } }.version_name)
        assertEquals("当前已是最新版本", result<String> { AppRequest.updateApp(2, { fail() }, it) })
    }

    @Test
    fun withoutTheServerTheConfigErrorCallbacksRun() = offline {
        // Here only the error callback feeds result, and the success callback fails the test.
        result<Unit> { l -> AppRequest.appConfig({ fail() }) { l(Unit) } }
        result<Unit> { l -> AppRequest.appConfig1({ fail() }) { l(Unit) } }
    }

    @Test
    fun uploadSendsTheFileAndHandsOnTheRawReply() {
        MMKVConsts.uid = "1001"
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Three known bytes let the uploaded copy be compared byte for byte.
        val file = File(activity.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // uploadImage hands on the raw JSON reply, and its data field is the stored file's URL.
        val url = JSONObject(result<String> { AppRequest.uploadImage(activity, Uri.fromFile(file), it) }).getString("data")
        assertArrayEquals(file.readBytes(), URL(url).readBytes())
        val other = JSONObject(result<String> { AppRequest.uploadImageOrVideo(activity, Uri.fromFile(file), it) })
        assertEquals(1, other.getInt("code"))
    }

    @Test
    fun baseUrlIsKeptOnceSetAndWrittenWhenMissing() {
        val base = Base.BASEURL
        // With a base URL already recorded, getBaseUrl leaves BASEURL unchanged.
        result<Unit> { l -> AppRequest.getBaseUrl("") { l(Unit) } }
        assertEquals(base, Base.BASEURL)
        // Clearing hasUrl makes the next call store a fetched base URL and set the flag again.
        MMKVConsts.hasUrl = false
        result<Unit> { l -> AppRequest.getBaseUrl("") { l(Unit) } }
        assertEquals("https://host.example/", Base.BASEURL)
        assertTrue(MMKVConsts.hasUrl)
    }
}
