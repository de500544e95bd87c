/*
 * Tests the circle screens: QuanZiFragment's sub-tabs, the post feed of QuanZiDynamicFragment,
 * comment details and threads, and the post editor, all against the backend's rows. host puts the
 * feed in a bare activity, and row reaches its items by skipping the adapter's headers and
 * scrolling the item into view. The feed tests rely on five posts, with a game entry mixed in
 * after the third. The first page holds five items and a second page adds one more. Refreshes,
 * logins, failures and recreation must each leave the list in that order without duplicates.
 */
package com.tellerel.core.circle

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.add
import backend.n
import backend.rows
import backend.s
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.beans.DynamicGameBean
import com.elvonex.core.dao.MMKVConsts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.activities.PingLunDetailActivity
import com.tellerel.core.activities.PingLunErJiDetailActivity
import com.tellerel.core.activities.PinglunActivity
import com.tellerel.core.fragments.v3.LiveFragment
import com.tellerel.core.fragments.v3.QuanZiDynamicFragment
import com.tellerel.core.fragments.v3.QuanZiFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.items
import support.offline
import support.pull
import support.rerouted
import support.scrollToEnd
import support.waitUntil
import java.io.File

/** Hosts [fragment] in a plain activity. */
fun <F : Fragment> host(fragment: F): F {
    // commitNow adds the fragment synchronously, so its view exists as soon as host returns.
    Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/** The view of data item [index] (after the adapter's headers), scrolled into view. */
fun RecyclerView.row(index: Int): View {
    // Adapter positions include the header layouts, so with one header, data item 0 sits at
    // position 1.
    val position = index + (adapter as BaseQuickAdapter<*, *>).headerLayoutCount
    // Off-screen positions have no view holder until the list scrolls them into view.
    scrollToPosition(position)
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Types [text] into the open send-message dialog and sends it. */
fun sendInDialog(text: String) {
    // The dialog opens only after the tap's handling runs, so the test waits for it to show before
    // typing.
    waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<EditText>(R.id.etMessage)!!.setText(text)
    dialog.findViewById<Button>(R.id.btSend)!!.performClick()
}

@RunWith(RobolectricTestRunner::class)
class CircleTest {
    @Before
    fun signIn() {
        MMKVConsts.uid = "1001"
    }

    private fun feed(): RecyclerView {
        val rev = host(QuanZiDynamicFragment.newInstance()).requireView().findViewById<RecyclerView>(R.id.rev)!!
        // Five items mean the first page has arrived: four posts and the game entry between them.
        waitUntil { rev.items.size >= 5 }
        return rev
    }

    @Test
    fun quanziPicksTheCircleSubTab() {
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // quanzi(1) asks for the second circle sub-tab; the pager must land there once
        // QuanZiFragment exists and its LiveFragment has resumed.
        main.quanzi(1)
        waitUntil { main.supportFragmentManager.fragments.any { it is QuanZiFragment && it.view != null } }
        val circle = main.supportFragmentManager.fragments.first { it is QuanZiFragment }
        val pager = circle.requireView().findViewById<ViewPager2>(R.id.vpQuan)!!
        waitUntil { circle.childFragmentManager.fragments.any { it is LiveFragment && it.isResumed } }
        assertEquals(1, pager.currentItem)
        main.quanzi(0)
        // On an existing QuanZiFragment, quanzi(0) must move the pager back and reset quanSelect.
        waitUntil { pager.currentItem == 0 }
        assertEquals(0, MyApplication.quanSelect)
    }

    @Test
    fun theFeedMixesAGameAfterEveryThirdPostAndPages() {
        val rev = feed()
        // Posts come newest first, so their ids run downward from 5.
        assertEquals(listOf("5", "4", "3"), rev.items.take(3).map { (it as DynamicBean).id })
        // Index 3 is the game entry inserted after the third post, taken from the games list.
        assertEquals("剑影江湖", (rev.items[3] as DynamicGameBean).name)
        assertEquals("剑影江湖", rev.row(3).findViewById<TextView>(R.id.tvName)!!.text.toString())
        assertEquals("求推荐休闲游戏", rev.row(0).findViewById<TextView>(R.id.tvContent)!!.text.toString())
        (rev.adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreToLoading()
        // The second page holds only the last post, id 1.
        waitUntil { rev.items.size == 6 }
        assertEquals("1", (rev.items[5] as DynamicBean).id)
    }

    @Test
    fun afterARefreshOrALoginTheFeedPagesOnAgain() {
        val rev = feed()
        // scrollToEnd reaches the load-more footer, which requests the last page.
        rev.scrollToEnd()
        waitUntil { rev.items.size == 6 } // the last page
        // A pull-to-refresh must restart paging: the list drops back to the first five items, and
        // a later load brings the last post again instead of an empty page.
        rev.pull()
        waitUntil { rev.items.size == 5 }
        rev.scrollToEnd()
        waitUntil { rev.items.size == 6 }
        // A login broadcast must reload the feed from page one, the same way a refresh does.
        LiveEventBus.get<Boolean>("login").post(true)
        waitUntil { rev.items.size == 5 }
        rev.scrollToEnd()
        waitUntil { rev.items.size == 6 }
        assertEquals("1", (rev.items[5] as DynamicBean).id)
    }

    @Test
    fun aFailedPageIsAskedForAgain() {
        val rev = feed()
        val more = (rev.adapter as BaseQuickAdapter<*, *>).loadMoreModule
        // Inside offline the load-more request fails and the module must show Fail; the next load
        // must ask for the same page again.
        offline {
            more.loadMoreToLoading()
            waitUntil { more.loadMoreStatus == LoadMoreStatus.Fail }
        }
        more.loadMoreToLoading()
        waitUntil { rev.items.size == 6 }
        assertEquals("1", (rev.items[5] as DynamicBean).id)
    }

    @Test
    fun theFeedShowsItsPostsWhenTheGameListFails() {
        // rerouted makes the games request throw for this block, so the feed must still show its
        // four first-page posts with no game entry.
        rerouted("dongtai/games", { throw IllegalStateException("connection lost") }) {
            val rev = host(QuanZiDynamicFragment.newInstance()).requireView().findViewById<RecyclerView>(R.id.rev)!!
            waitUntil { rev.items.size == 4 }
            assertEquals(listOf("5", "4", "3", "2"), rev.items.map { (it as DynamicBean).id })
        }
    }

    /** Idles the looper for half a second, so that any further reply has come. */
    private fun settle() {
        // Waits on wall-clock time while waitUntil keeps idling the looper, so replies that are
        // still coming get delivered before the checks.
        val end = System.currentTimeMillis() + 500
        waitUntil { System.currentTimeMillis() > end }
    }

    @Test
    fun aRecreatedFeedReloadsOnceOnALogin() {
        val fragment = host(QuanZiDynamicFragment.newInstance())
        val first = fragment.requireView().findViewById<RecyclerView>(R.id.rev)!!
        waitUntil { first.items.size >= 5 }
        // Detaching and attaching destroy and rebuild the fragment's view while the fragment
        // instance stays the same.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        val rev = fragment.requireView().findViewById<RecyclerView>(R.id.rev)!!
        waitUntil { rev.items.size >= 5 }
        // After one login broadcast the list must hold each post only once, so only one reload may
        // add the first page.
        LiveEventBus.get<Boolean>("login").post(true)
        waitUntil { rev.items.size >= 5 }
        settle()
        assertEquals(listOf("5", "4", "3", "2"), rev.items.filterIsInstance<DynamicBean>().map { it.id })
    }

    @Test
    fun aRowThatShowedAVideoShowsNoPlayerForATextPost() {
        // The added post with a video becomes the newest, so it is row 0 and shows the player.
        val clip = add("dongtai", "uid" to "1002", "pet_name" to "星河", "content" to "精彩集锦", "img" to listOf<String>(),
            "video" to "http://127.0.0.1/uploads/clip.mp4", "zan" to 0L, "color" to listOf<String>())
        val rev = feed()
        assertEquals(View.VISIBLE, rev.row(0).findViewById<View>(R.id.videoPlayer)!!.visibility)
        rows("dongtai").remove(clip)
        // Once the clip is removed and the list refreshed, the rows are rebound to the same views,
        // and a text post must hide the player the clip row showed.
        rev.pull()
        waitUntil { rev.items.size == 5 && (rev.items[0] as DynamicBean).id == "5" }
        // Index 3 is skipped because it is the game entry, which has no player.
        for (i in listOf(0, 1, 2, 4)) assertEquals(View.GONE, rev.row(i).findViewById<View>(R.id.videoPlayer)!!.visibility)
    }

    @Test
    fun theGroupsComeAgainWhileThePostsShow() {
        val fragment = host(QuanZiDynamicFragment.newInstance())
        val rev = fragment.requireView().findViewById<RecyclerView>(R.id.rev)!!
        waitUntil { rev.items.size >= 5 }
        settle()
        fragment.getTop() // as a refresh or a login does, its reply coming after the posts'
        settle()
        // The groups header must be replaced, not added a second time, when the groups reply
        // arrives after the posts.
        assertEquals(1, (rev.adapter as BaseQuickAdapter<*, *>).headerLayoutCount)
        assertEquals("求推荐休闲游戏", rev.row(0).findViewById<TextView>(R.id.tvContent)!!.text.toString())
    }

    @Test
    fun likingAPostTogglesItsCountHereAndOnTheServer() {
        val rev = feed()
        // The row is looked up again on each use, since rebinding can put the post in a different
        // view.
        val zan = { rev.row(0).findViewById<TextView>(R.id.tvZan)!! }
        zan().performClick()
        // The first tap raises the count from 1 to 2 on screen and in the backend, and the second
        // tap brings both back to 1.
        waitUntil { zan().text.toString() == "2" }
        assertEquals(2L, rows("dongtai").first { it.s("id") == "5" }.n("zan"))
        zan().performClick()
        waitUntil { zan().text.toString() == "1" }
        assertEquals(1L, rows("dongtai").first { it.s("id") == "5" }.n("zan"))
    }

    @Test
    fun aCommentOnAPostShowsInItsDetailAndACommentLikeGoesToTheComment() {
        // The detail receives the post as a DynamicBean in the data extra.
        val post = DynamicBean(id = "2", pet_name = "风之旅人")
        val detail = Robolectric.buildActivity(PingLunDetailActivity::class.java,
            Intent().putExtra("data", post)).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rvList1)!!
        waitUntil { list.items.size == 1 && detail.findViewById<TextView>(R.id.tvTitle)!!.text == "评论详情" }
        list.row(0).findViewById<View>(R.id.tvZan)!!.performClick()
        // Liking the comment must raise the zan of comment row 4, while the post's own count stays
        // at 2.
        waitUntil { rows("dtpl").first { it.s("id") == "4" }.n("zan") == 1L }
        assertEquals(2L, rows("dongtai").first { it.s("id") == "2" }.n("zan"))
        detail.findViewById<View>(R.id.tvDiscuss)!!.performClick()
        // tvDiscuss opens the send dialog, and the new comment must be added to the list as its
        // second entry.
        sendInDialog("周末一起")
        waitUntil { list.items.size == 2 }
        assertEquals("周末一起", list.row(1).findViewById<TextView>(R.id.tvContent)!!.text.toString())
    }

    @Test
    fun aPostsFifthCommentShowsInItsDetail() {
        // With these four added, post 2 has five comments, and the fifth must be listed too.
        for (n in 2..5) add("dtpl", "dongtai_id" to "2", "pid" to "", "ppid" to "", "uid" to "1002", "pet_name" to "星河", "content" to "第${n}条")
        val detail = Robolectric.buildActivity(PingLunDetailActivity::class.java,
            Intent().putExtra("data", DynamicBean(id = "2"))).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rvList1)!!
        waitUntil { list.items.size == 5 }
        assertEquals("第5条", list.row(4).findViewById<TextView>(R.id.tvContent)!!.text.toString())
    }

    @Test
    fun aReplyToAReplyShowsInTheThreadEvenToOneselfWithoutAPrefix() {
        val comment = DynamicBean(id = "1", pet_name = "风之旅人", content = "恭喜恭喜")
        // The thread opens comment 1 of post 1; the backend's replies make its title show 2.
        val thread = Robolectric.buildActivity(PingLunErJiDetailActivity::class.java,
            Intent().putExtra("data", comment).putExtra("dynamicId", "1")).setup().get()
        val list = thread.findViewById<RecyclerView>(R.id.rvList1)!!
        val title = thread.findViewById<TextView>(R.id.tvTitle)!!
        waitUntil { title.text == "2条评论" }
        assertEquals("星河不客气", list.row(1).findViewById<TextView>(R.id.tvContent)!!.text.toString())
        list.row(1).performClick() // 风之旅人's own "不客气"
        sendInDialog("好的")
        waitUntil { title.text == "3条评论" }
        // Row 1 shows a reply addressed to another user with that user's name before the text,
        // while a reply addressed to oneself shows only the text.
        assertEquals("好的", list.row(2).findViewById<TextView>(R.id.tvContent)!!.text.toString())
        // The new dtpl row's ppid ties it to the reply that was tapped.
        assertEquals("3", rows("dtpl").last().s("ppid"))
    }

    @Test
    fun aWrittenPostWithAnImageAppearsInTheFeed() {
        val editor = Robolectric.buildActivity(PinglunActivity::class.java).setup().get()
        editor.findViewById<EditText>(R.id.etContent)!!.setText("新区开服啦")
        editor.findViewById<View>(R.id.tvPick)!!.performClick()
        // nextStartedActivityForResult captures the picker intent so that a result can be
        // delivered to it by hand.
        val pick = shadowOf(editor).nextStartedActivityForResult
        val image = File(editor.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // The picked image comes back as a file Uri, and the editor must add it to its image list.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        waitUntil { editor.findViewById<RecyclerView>(R.id.rvImages)!!.items.size == 1 }
        editor.findViewById<View>(R.id.tvSend)!!.performClick()
        waitUntil { editor.isFinishing }
        val rev = feed()
        val post = rev.items[0] as DynamicBean
        assertEquals("新区开服啦", post.content)
        // The post's only image URL must serve exactly the picked file's bytes, which shows the
        // upload went through.
        assertTrue(java.net.URL(post.img.single()).readBytes().contentEquals(image.readBytes()))
    }
}
