/*
 * Drives the game detail screen for game "1" under Robolectric and checks each tab page against
 * the rows held by BackendStandIn. Each test opens the screen through open, which waits until the
 * game's name has loaded. It then selects a page with tab and reads that page's RecyclerView
 * through the list, texts and row helpers from GamesTabTest.kt. Network answers arrive off the
 * main thread, so every check on a view is wrapped in waitUntil. Actions such as likes, claims,
 * posts and deletions are then also confirmed in BackendStandIn's rows.
 */
package com.tellerel.core.games

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendStandIn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elvonex.core.base.Base
import com.elvonex.core.beans.GameDiscuss
import com.elvonex.core.dao.MMKVConsts
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.activities.CommentDetailActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.PinglunActivity
import com.tellerel.core.adapters.GameDetailBannerAdapter
import com.tellerel.core.download.DownloadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.pull
import support.rerouted
import support.scrollToEnd
import support.waitUntil
import java.io.File
import java.net.URL

/** A tall screen, so that a page's rows are all laid out. */
@Config(qualifiers = "h1280dp")
@RunWith(RobolectricTestRunner::class)
class GameDetailTest {
    @Before
    fun login() {
        // Set before every test so that each screen opens as the same logged-in user. The reply
        // that later shows a delete button as the user's own is tied to this uid.
        MMKVConsts.uid = "1001"
    }

    /**
     * setup runs the activity through create, start and resume. The controller is returned rather
     * than the activity so that a test can later cycle the screen through pause and restart. The
     * wait on tvName ensures the detail request has been answered before any test reads the
     * screen.
     */
    private fun open(): ActivityController<GameDetailActivity1> {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameDetailActivity1::class.java).putExtra("gid", "1")
        return Robolectric.buildActivity(GameDetailActivity1::class.java, intent).setup()
            .also { c -> waitUntil { c.get().findViewById<TextView>(R.id.tvName)!!.text == "剑影江湖" } }
    }

    /**
     * Shorthand for tests that never need the lifecycle controller.
     */
    private fun detail() = open().get()

    /** Selects the tab and returns its page's view. */
    private fun GameDetailActivity1.tab(position: Int): View {
        findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(position)!!.select()
        // The "f" plus position tag matches the tag ViewPager2's FragmentStateAdapter gives its
        // pages, so a page only exists once the pager has built it. Waiting for its view avoids a
        // null right after the tab switch.
        waitUntil { supportFragmentManager.findFragmentByTag("f$position")?.view != null }
        return supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    /**
     * Returns null once the row is gone, which the reply-deletion test checks for comment "3".
     */
    private fun comment(id: String) = BackendStandIn.rows("pinglun").firstOrNull { it["id"] == id }

    @Test
    fun theDetailShowsTheGameItsWelfareAndDiscussions() {
        val screen = detail()
        assertEquals("角色扮演 · 1.2G", screen.findViewById<TextView>(R.id.tvInfo)!!.text)
        // The tags come from the bq list in the decor view, each read from its text view.
        assertEquals(listOf("武侠", "新服"), screen.window.decorView.list(R.id.bq).texts(R.id.text))
        val list = screen.tab(0).list()
        // Only the first four rows are compared because the list keeps growing as more pages load.
        waitUntil { list.texts(R.id.tvContent).take(4) == listOf("玩了一周，推荐", "希望多开活动", "福利不错", "新服人很多") }
        // Reaching the end of the list triggers the next page, so the full set of ids below
        // includes appended items.
        list.scrollToEnd()
        // Reads the adapter's data rather than the laid-out rows, so items scrolled out of view
        // are counted too. A page appended twice would show up here as repeated ids.
        val ids = { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as GameDiscuss).id } }
        waitUntil { ids().size >= 6 }
        assertEquals(listOf("", "6", "5", "4", "2", "1"), ids()) // the header, then each discussion once
        // Child 0 is still the header after scrolling because the tall-screen qualifier lays every
        // row out. The header carries the welfare text while its weal view stays hidden.
        assertEquals("首充双倍，每日登录送元宝", list.getChildAt(0).findViewById<TextView>(R.id.tvFuli)!!.text.toString())
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.weal)!!.visibility)
    }

    /**
     * A short screen lays out only part of the list, so the scrolling below really moves rows in
     * and out while the refresh is pending.
     */
    @Config(qualifiers = "h470dp")
    @Test
    fun scrollingTheDiscussionsWhileARefreshIsOnItsWayKeepsThemShown() {
        val list = detail().tab(0).list()
        waitUntil { list.texts(R.id.tvContent).isNotEmpty() }
        // Each app/game_pinglun answer is held for 300 ms before the usual reply is handed back,
        // so the pull-to-refresh is still in flight during the loop.
        rerouted("app/game_pinglun", { usual -> Thread.sleep(300); usual() }) { // a slow server
            list.pull()
            // Forty rounds of alternating 600 px scrolls, idling the main looper each time so that
            // queued layout and load-more work runs between moves. The 40 × 10 ms of sleep, about
            // 400 ms, outlasts the 300 ms delay.
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); list.scrollBy(0, if (it % 2 == 0) 600 else -600); Thread.sleep(10) }
            val shown = (list.adapter as BaseQuickAdapter<*, *>).data
            waitUntil { shown.size >= 5 }
            // After the refresh lands, the header and the four newest discussions must lead the
            // data in order, neither dropped nor doubled by load-more answers racing the refresh.
            assertEquals(listOf("", "6", "5", "4", "2"), shown.take(5).map { (it as GameDiscuss).id })
        }
    }

    @Test
    fun claimingAGiftShowsItsCodeToCopyAndTheStockFalls() {
        val list = detail().tab(2).list()
        // The gift page uses texts' default tvName id, so these are the gift names.
        waitUntil { list.texts() == listOf("新手礼包", "豪华礼包") }
        assertEquals("剩余 10%", list.row("豪华礼包").findViewById<TextView>(R.id.tvSy)!!.text)
        // Tapping the claim button asks the server for a code, which then comes back in an
        // AlertDialog.
        list.row("豪华礼包").findViewById<View>(R.id.btGet)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The gift code is read from the dialog's standard message view.
        val code = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(code.startsWith("G2"))
        // The positive button copies the code and confirms with a toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "礼包码已复制" }
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
        // The claim is written back to the gifts table: gift "2" has a remain of 0 after this
        // single claim.
        assertEquals(0L, BackendStandIn.rows("gifts").first { it["id"] == "2" }["remain"])
    }

    @Test
    fun likingACommentFlipsItsCount() {
        val list = detail().tab(1).list()
        waitUntil { list.texts(R.id.tvContent).firstOrNull() == "玩了一周，推荐" }
        // The row is looked up anew on every call because the list rebinds after each answer, so a
        // held view could be stale.
        val zan = { list.row("玩了一周，推荐", R.id.tvContent).findViewById<TextView>(R.id.tvZan)!! }
        zan().performClick()
        waitUntil { zan().text == "赞 1" }
        // The first tap likes and the second unlikes. Both the shown count and the stored zan
        // value must follow each step.
        assertEquals(1L, comment("6")!!["zan"])
        zan().performClick()
        waitUntil { zan().text == "赞 0" }
        assertEquals(0L, comment("6")!!["zan"])
    }

    @Test
    fun aPostedCommentWithScoreAndImageAndADiscussionShowInTheirLists() {
        // The controller is kept so that the screen can be restarted after the editor closes.
        val controller = open()
        val screen = controller.get()
        val comments = screen.tab(1).list()
        waitUntil { comments.childCount > 0 }
        // On the comment tab, btComment starts PinglunActivity; the test builds that activity from
        // the intent it captured.
        screen.findViewById<View>(R.id.btComment)!!.performClick()
        val editor = Robolectric.buildActivity(PinglunActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.etContent)!!.setText("剧情很棒")
        editor.findViewById<RatingBar>(R.id.rb)!!.rating = 4f
        // tvPick starts an activity for result, which is answered below with a file URI to a small
        // cached image.
        editor.findViewById<View>(R.id.tvPick)!!.performClick()
        val image = File(editor.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        editor.findViewById<View>(R.id.tvSend)!!.performClick()
        // Sending finishes the editor, so its finishing marks the post as done.
        waitUntil { editor.isFinishing }
        // Cycles the detail screen as returning from the editor would. The wait below expects the
        // new comment to be listed first once the screen resumes.
        controller.pause().stop().restart().start().resume()
        waitUntil { comments.texts(R.id.tvContent).firstOrNull() == "剧情很棒" }
        val row = comments.row("剧情很棒", R.id.tvContent)
        assertEquals("4 分", row.findViewById<TextView>(R.id.tvPoint)!!.text)
        val shown = (row.list(R.id.revImg1).adapter as GameDetailBannerAdapter).data.single()
        // The uploaded image's URL must serve exactly the bytes that were picked.
        assertTrue(URL(shown).readBytes().contentEquals(image.readBytes()))
        // The stored comment row lists the same URL as its only image.
        assertEquals(listOf(shown), BackendStandIn.rows("pinglun").last { it["content"] == "剧情很棒" }["images"])
        val discussions = screen.tab(0).list()
        // The same button on the discussion tab opens an input dialog instead of an editor.
        screen.findViewById<View>(R.id.btComment)!!.performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.etMessage)!!.setText("求组队")
        input.findViewById<Button>(R.id.btSend)!!.performClick()
        waitUntil { discussions.texts(R.id.tvContent).firstOrNull() == "求组队" }
    }

    @Test
    fun theTradeTabListsTheGamesTrades() {
        // Tab 4 lists trades, read by their server names.
        val list = detail().tab(4).list()
        waitUntil { list.texts(R.id.tvServer) == listOf("S12 烈焰", "S13 寒冰") }
    }

    @Test
    fun aCommentsDetailListsRepliesTakesOneAndDeletesTheUsersOwn() {
        val screen = detail()
        val comments = screen.tab(1).list()
        waitUntil { "画面很好，打击感强" in comments.texts(R.id.tvContent) }
        val row = comments.row("画面很好，打击感强", R.id.tvContent)
        // The row previews its existing reply in the nested revChild list.
        assertEquals(listOf("风之旅人：同感"), row.list(R.id.revChild).texts(R.id.text))
        // Tapping the row starts CommentDetailActivity, which the test builds from the captured
        // intent.
        row.performClick()
        val next = shadowOf(screen).nextStartedActivity
        val detail = Robolectric.buildActivity(CommentDetailActivity::class.java, next).setup().get()
        val replies = detail.findViewById<View>(R.id.container)!!.list()
        waitUntil { replies.texts(R.id.tvContent) == listOf("同感") }
        detail.findViewById<View>(R.id.btReply)!!.performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.etMessage)!!.setText("我也觉得")
        input.findViewById<Button>(R.id.btSend)!!.performClick()
        // A new reply is listed before the older one.
        waitUntil { replies.texts(R.id.tvContent) == listOf("我也觉得", "同感") }
        // tvDel is shown only on the reply that belongs to the logged-in uid.
        val own = replies.row("同感", R.id.tvContent).findViewById<View>(R.id.tvDel)!!
        assertEquals(View.VISIBLE, own.visibility)
        assertEquals(listOf(View.GONE, View.GONE), listOf(detail.findViewById<View>(R.id.comment)!!, replies.row("同感", R.id.tvContent))
            .map { it.findViewById<View>(R.id.tvZan)!!.visibility }) // no like here
        own.performClick()
        waitUntil { replies.texts(R.id.tvContent) == listOf("我也觉得") }
        // Deleting removes the reply's row, id "3", from the pinglun table.
        assertEquals(null, comment("3"))
    }

    @Test
    fun aDownloadedGameIsListedDoneAndOffersItsInstall() {
        // 200,000 bytes with a pattern that wraps every 256 (index 256 gives 0 again), so the
        // saved file can be compared byte for byte.
        val bytes = ByteArray(200_000) { it.toByte() }
        BackendStandIn.files["jianying.apk"] = bytes
        // Points game 1's download URL at the uploaded name under which the bytes above were
        // stored.
        BackendStandIn.rows("games").first { it["id"] == "1" }["down_url"] = Base.BASEURL + "uploads/jianying.apk"
        val screen = detail()
        screen.findViewById<View>(R.id.btDownload)!!.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(DownloadActivity::class.java.name, next.component!!.className)
        val downloads = Robolectric.buildActivity(DownloadActivity::class.java, next).setup().get()
        val list = downloads.window.decorView.list()
        // netSpeed reads "下载完成" on the only row once the transfer has finished.
        waitUntil { list.texts(R.id.netSpeed) == listOf("下载完成") }
        val row = list.row("剑影江湖", R.id.name)
        assertEquals("安装", row.findViewById<TextView>(R.id.start)!!.text)
        // The file is saved under the "download" external files directory, named after the game.
        assertTrue(File(screen.getExternalFilesDir("download"), "剑影江湖.apk").readBytes().contentEquals(bytes))
        row.findViewById<View>(R.id.start)!!.performClick()
        // On a finished row, start launches an intent with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(downloads).nextStartedActivity.type)
        MMKVConsts.selectDeleteFile = true // removing deletes the file too
        row.findViewById<View>(R.id.remove)!!.performClick()
        // The row leaves the list only after the removal has been processed, so the file check
        // follows this wait.
        waitUntil { list.adapter!!.itemCount == 0 }
        assertFalse(File(screen.getExternalFilesDir("download"), "剑影江湖.apk").exists())
    }
}
