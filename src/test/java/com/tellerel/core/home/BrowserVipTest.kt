/*
 * Exercises BrowserActivity's handling of page alerts and the VIP centre's gift claiming,
 * searching and paging. browser opens the activity with title and link extras. alert calls the
 * WebView's chrome client onJsAlert directly, which is how a page sends a command. VIP tests call
 * paid to grant uid 1001 VIP before opening VipCentreActivity, then drive rvList or rvHeader and
 * compare shown codes with the mylb rows. Because the gift list is fetched twice, tests idle the
 * main looper a few extra times before acting, so a second answer cannot overwrite the state they
 * then check.
 */
package com.tellerel.core.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import backend.add
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.elvonex.core.beans.VipCentreBottomBean
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.ZJLSActivity
import com.tellerel.core.activities.v3.VipCentreActivity
import com.tellerel.core.fragments.v3.VipCentreAdapter
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.VIP
import support.items
import support.offline
import support.paid
import support.scrollToEnd
import support.waitUntil
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class BrowserVipTest {
    @Before
    fun logIn() {
        MMKVConsts.uid = "1001"
    }

    private fun browser(): BrowserActivity = Robolectric.buildActivity(BrowserActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java)
            .putExtra("title", "暑期活动").putExtra("link", "https://act.example/summer")).setup().get()

    /**
     * Passes null for the URL and result, so the message text alone selects what the activity
     * does.
     */
    private fun alert(browser: BrowserActivity, message: String) = browser.findViewById<WebView>(R.id.web)!!
        .let { shadowOf(it).webChromeClient.onJsAlert(it, null, message, null) }

    @Test
    fun thePagesImageUploadAlertSendsThePickedImageAndHandsBackTheReply() {
        val browser = browser()
        val web = shadowOf(browser.findViewById<WebView>(R.id.web)!!)
        assertEquals("https://act.example/summer", web.lastLoadedUrl)
        assertEquals("暑期活动", browser.findViewById<TextView>(R.id.tvTitle)!!.text)
        // This message starts an image pick for result.
        alert(browser, "web图片上传")
        val pick = shadowOf(browser).nextStartedActivityForResult.intent
        // The pick asks for any image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.action to pick.type)
        val file = File(browser.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(browser).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The reply is handed to the page by loading a javascript: URL into the WebView.
        waitUntil { web.lastLoadedUrl.startsWith("javascript:") }
        // Strips the upload_img call around the reply, leaving its JSON argument, whose data field
        // is the uploaded file's URL.
        val reply = web.lastLoadedUrl.removePrefix("javascript:upload_img('").removeSuffix(",')")
        assertArrayEquals(file.readBytes(), URL(JSONObject(reply).getString("data")).readBytes())
    }

    @Test
    fun thePagesOtherAlertsOpenTheWinningRecordAndAGame() {
        val browser = browser()
        alert(browser, "中奖记录")
        // "中奖记录" starts ZJLSActivity. Its intent is kept and the activity is built further down.
        val record = shadowOf(browser).nextStartedActivity
        assertEquals(ZJLSActivity::class.java.name, record.component!!.className)
        // A "gid=" message opens the game detail screen and stores the id in MMKVConsts.gid.
        alert(browser, "gid=2")
        assertEquals(GameDetailActivity1::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
        assertEquals("2", MMKVConsts.gid)
        val list = Robolectric.buildActivity(ZJLSActivity::class.java, record).setup().get().findViewById<RecyclerView>(R.id.rv)!!
        // The winning record lists two entries, each shown in a plain text1 row.
        waitUntil { list.childCount == 2 }
        assertEquals("抽中 100积分", list.getChildAt(0).findViewById<TextView>(android.R.id.text1)!!.text)
    }

    @Test
    fun claimingAVipGiftMarksItClaimedAndShowsTheReply() {
        // Grants VIP to uid 1001 so that the centre shows the member line and claimable gifts.
        paid("1001", *VIP)
        val vip = Robolectric.buildActivity(VipCentreActivity::class.java).setup().get()
        waitUntil { vip.findViewById<TextView>(R.id.tvVip)!!.text == "风之旅人\n会员有效期至 2030-12-31" }
        val list = vip.findViewById<RecyclerView>(R.id.rvList)!!
        waitUntil { list.childCount == 2 }
        repeat(3) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } // the list is asked for twice (view created, resumed)
        // A local function re-finds the nested gift button on each call, since the rows rebind
        // after every answer.
        fun button() = list.getChildAt(0).findViewById<RecyclerView>(R.id.rvGift)!!.getChildAt(0).findViewById<TextView>(R.id.tvGet)!!
        assertEquals("领取", button().text)
        button().performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val code = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The dialog's code must equal the code stored in mylb for gift "1"; single also requires
        // exactly one such row.
        assertEquals(code, BackendStandIn.rows("mylb").single { it["vipgift_id"] == "1" }["code"])
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        // The claimed gift's button changes its text instead of staying claimable.
        assertEquals("已领取", button().text)

        vip.findViewById<EditText>(R.id.search)!!.setText("仙途")
        vip.findViewById<View>(R.id.ivSearch)!!.performClick()
        // Searching "仙途" narrows the list to a single game.
        waitUntil { list.childCount == 1 }
        assertEquals("仙途问道", list.getChildAt(0).findViewById<TextView>(R.id.tvName)!!.text)
        vip.findViewById<View>(R.id.ivClean)!!.performClick()
        // Clearing the search restores both games.
        waitUntil { list.childCount == 2 }
    }

    @Test
    fun claimingTheMonthlyHeaderGiftMarksItClaimedAndShowsTheCode() {
        paid("1001", *VIP)
        val vip = Robolectric.buildActivity(VipCentreActivity::class.java).setup().get()
        val header = vip.findViewById<RecyclerView>(R.id.rvHeader)!!
        // The header shows the single gift of the month.
        waitUntil { header.childCount == 1 }
        fun button() = header.getChildAt(0).findViewById<TextView>(R.id.tvGet)!!
        button().performClick()
        // The header's button also switches to claimed once the answer arrives.
        waitUntil { button().text == "已领取" }
        val code = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The code comes from the dialog and is matched against the mylb row for gift "3".
        assertEquals(code, BackendStandIn.rows("mylb").single { it["vipgift_id"] == "3" }["code"])
    }

    @Test
    fun aSearchedGiftListPagesOnWithItsKeywordAndAFailedPageIsAskedAgain() {
        // Adds four games, 江湖1 to 江湖4, each with a gift of type 0 and a remain of 9. add returns
        // the new row, so the game's id feeds the gift's gid.
        for (n in 1..4) add("vipgift", "gid" to add("games", "name" to "江湖$n")["id"], "type" to 0L, "name" to "礼包$n", "remain" to 9L)
        val vip = Robolectric.buildActivity(VipCentreActivity::class.java).setup().get()
        val list = vip.findViewById<RecyclerView>(R.id.rvList)!!
        waitUntil { list.items.size == 4 }
        repeat(3) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } // the list is asked for twice (view created, resumed)
        vip.findViewById<EditText>(R.id.search)!!.setText("江湖")
        vip.findViewById<View>(R.id.ivSearch)!!.performClick()
        // 江湖1 in the second slot shows that the search answer has replaced the list.
        waitUntil { (list.items[1] as VipCentreBottomBean).name == "江湖1" }
        val more = (list.adapter as VipCentreAdapter).loadMoreModule
        // Offline, the next-page request fails and the load-more module reports Fail.
        offline {
            list.scrollToEnd()
            waitUntil { more.loadMoreStatus == LoadMoreStatus.Fail }
        }
        // The last adapter position is the load-more footer. Tapping it after a failure asks for
        // the same page again, this time online.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        waitUntil { more.loadMoreStatus == LoadMoreStatus.End }
        // The retried page carries the keyword, so only matches follow: the existing 剑影江湖 and then
        // the four added games, and paging then ends.
        assertEquals(listOf("剑影江湖", "江湖1", "江湖2", "江湖3", "江湖4"), list.items.map { (it as VipCentreBottomBean).name })
    }
}
