/*
 * Tests the live section through V2TIMManager: the room grid, entering a room, its chat, the
 * player, the rankings and gift sending. signIn logs user 1001 in and waits until
 * MyApplication.conIM is set again, so each test starts with IM connected. sendAs acts as another
 * device by logging in as that user before it sends to group 1. After sendAs, later steps run as
 * that user unless the test logs in again. roomOne taps the first room and builds LiveActivity
 * from the intent it started, keeping the controller so that lifecycle steps can be driven.
 */
package com.tellerel.core.circle

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.add
import backend.marked
import backend.n
import backend.rows
import backend.s
import com.elvonex.core.beans.GiftUserInfo
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.activities.live.LiveActivity
import com.tellerel.core.dialog.showSendGiftDialog
import com.tellerel.core.fragments.live.LiveChatFragment
import com.tellerel.core.fragments.live.LiveSortFragment
import com.tellerel.core.fragments.live.gift.SendGiftItemFragment
import com.tellerel.core.fragments.live.msgbean.MsgEntity
import com.tellerel.core.fragments.v3.LiveFragment
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.items
import support.paid
import support.user
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @Before
    fun signIn() {
        MMKVConsts.uid = "1001"
        // conIM is cleared first, so the wait shows a connection made in this test.
        MyApplication.conIM = false
        waitUntil { MyApplication.conIM }
    }

    /** Another member's device: logs in as [user] and sends [text] to room 1's group. */
    private fun sendAs(user: String, text: String) {
        // The login switches the single IM instance to this user, so the message goes out under
        // that user's id.
        V2TIMManager.getInstance().login(user, "", null)
        V2TIMManager.getInstance().sendGroupTextMessage(text, "1", V2TIMMessage.V2TIM_PRIORITY_NORMAL, null)
    }

    private fun rooms(): RecyclerView {
        val rev = host(LiveFragment.newInstance()).requireView().findViewById<RecyclerView>(R.id.rev)!!
        // Four rooms fill the first page.
        waitUntil { rev.items.size >= 4 }
        return rev
    }

    /** Taps room 1 in the list and opens the live room it starts. */
    private fun roomOne(): ActivityController<LiveActivity> {
        val rev = rooms()
        rev.row(0).performClick()
        // The grid's host activity starts LiveActivity, so its shadow holds the intent.
        val list = shadowOf(rev.context as android.app.Activity)
        waitUntil { list.peekNextStartedActivity() != null }
        return Robolectric.buildActivity(LiveActivity::class.java, list.nextStartedActivity).setup()
    }

    private fun enterRoomOne(): LiveActivity = roomOne().get()

    private fun LiveActivity.chat(): RecyclerView {
        waitUntil { supportFragmentManager.fragments.any { it is LiveChatFragment && it.view != null } }
        return supportFragmentManager.fragments.first { it is LiveChatFragment }.requireView().findViewById(R.id.revChat)!!
    }

    private val RecyclerView.lines get() = items.map { (it as MsgEntity).content }

    @Test
    fun theRoomGridPagesTheStandInsRooms() {
        val rev = rooms()
        assertEquals("全武器教学，带萌新过任务", rev.row(0).findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals("直播中", rev.row(0).findViewById<TextView>(R.id.tvLiveState)!!.text.toString())
        (rev.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).loadMoreModule.loadMoreToLoading()
        // Loading more must bring a fifth room.
        waitUntil { rev.items.size == 5 }
    }

    @Test
    fun enteringARoomOpensItsInfoAndTheRoomCanBeFollowed() {
        // The anchor of room 2 has closed its group: the room cannot be entered.
        V2TIMManager.getInstance().login("live_2002", "", null)
        V2TIMManager.getInstance().dismissGroup("2", null)
        rooms().row(1).performClick()
        // Entering a room whose group was dismissed must fail with a toast instead of opening it.
        waitUntil { ShadowToast.getTextOfLatestToast() == "进入直播间失败" }
        val room = enterRoomOne()
        // Entering room 1 logs the viewer into IM as live_1001, the prefixed id of uid 1001.
        assertEquals("live_1001", V2TIMManager.getInstance().getLoginUser())
        val follow = room.findViewById<TextView>(R.id.mbtCollect)!!
        waitUntil { room.findViewById<TextView>(R.id.tvName)!!.text == "主播甲" && follow.text == "订阅" }
        follow.performClick()
        waitUntil { follow.text == "已订阅" }
        // marked checks that the backend recorded the follow for room 1 and user 1001.
        assertTrue(marked("guanzhu/1/1001"))
    }

    @Test
    fun theChatShowsTheJoinAndASentMessage() {
        val chat = enterRoomOne().chat()
        // Joining puts the join line first in the chat.
        assertEquals("加入直播间", chat.lines.first())
        chat.rootView.findViewById<View>(R.id.tvSay)!!.performClick()
        sendInDialog("主播好")
        waitUntil { "主播好" in chat.lines }
        // The anchor and another viewer write from their devices: their lines reach this viewer.
        sendAs("live_2001", "欢迎新朋友")
        V2TIMManager.getInstance().login("live_1002", "", null)
        V2TIMManager.getInstance().joinGroup("1", "", null)
        // A gift message carries the playwith#giftName# tag, and the chat shows only the text
        // after it.
        sendAs("live_1002", "playwith#giftName#送 鲜花  ×1")
        // The other viewer's join line falls between the anchor's greeting and the gift, all sent
        // from other devices.
        assertEquals(listOf("欢迎新朋友", "加入直播间", "送 鲜花  ×1"), chat.lines.takeLast(3))
        assertEquals(listOf("live_2001", "live_1002", "live_1002"), chat.items.takeLast(3).map { (it as MsgEntity).userId })
        // The anchor ends the broadcast: the dismissed group closes the room.
        V2TIMManager.getInstance().login("live_2001", "", null)
        V2TIMManager.getInstance().dismissGroup("1", null)
        // Dismissing the group finishes the room at once, with no looper step in between.
        assertTrue((chat.context as android.app.Activity).isFinishing)
    }

    @Test
    fun aLeftRoomsChatHearsNothingMore() {
        val left = roomOne()
        val oldChat = left.get().chat()
        left.get().onBackPressed()
        // The first room is fully destroyed before the second is entered; its chat view is kept to
        // check that it hears nothing more.
        left.pause().stop().destroy()
        val chat = enterRoomOne().chat()
        sendAs("live_2001", "欢迎回来")
        assertEquals("欢迎回来", chat.lines.last())
        assertTrue("欢迎回来" !in oldChat.lines)
        // The IM login is still live_2001 from sendAs, so this dismisses room 1's group as its
        // anchor.
        V2TIMManager.getInstance().dismissGroup("1", null)
        assertTrue((chat.context as android.app.Activity).isFinishing)
    }

    @Test
    fun theRoomsPlayerPausesWithTheRoomAndIsLetGoWhenItCloses() {
        val room = roomOne()
        val video = room.get().findViewById<GSYVideoView>(R.id.video)!!
        // Playback starts asynchronously, once the looper has run.
        waitUntil { video.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        room.pause()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, video.currentState)
        room.resume()
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.currentState)
        room.pause().stop().destroy()
        // Destroying the room releases the player back to its normal state.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, video.currentState)
    }

    @Test
    fun theRankingsListTheDayAndTheWholeBoard() {
        // A gift log for room 1 by user 1001, dated today, gives the day board one entry.
        add("giftlog", "room_id" to "1", "uid" to "1001", "pet_name" to "风之旅人", "face" to "",
            "to" to listOf("live_2001"), "gift" to "1", "coin" to 5L, "day" to backend.today())
        val sort = host(LiveSortFragment.newInstance("1"))
        val rev = sort.requireView().findViewById<RecyclerView>(R.id.rev)!!
        waitUntil(30000) { rev.adapter != null && rev.items.size == 1 } // the toggle buttons' outlines take seconds to draw under Robolectric's legacy graphics
        assertEquals("风之旅人", rev.row(0).findViewById<TextView>(R.id.tvName)!!.text.toString())
        // btn2 switches to the whole board, which also lists the backend's earlier gifts, each
        // with a two-digit place.
        sort.requireView().findViewById<View>(R.id.btn2)!!.performClick()
        waitUntil(30000) { rev.items.size == 2 }
        assertEquals("01", rev.row(0).findViewById<TextView>(R.id.tvSort)!!.text.toString())
        assertEquals("星河", rev.row(0).findViewById<TextView>(R.id.tvName)!!.text.toString())
    }

    @Test
    fun sendingAGiftSpendsTheBalanceAndShowsTheGiftInTheChat() {
        // paid sets the balance to 100, so the dialog's diamond count is known.
        paid("1001", "coin" to 100L)
        val room = enterRoomOne()
        val chat = room.chat()
        chat.rootView.findViewById<View>(R.id.tvGift)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvZuanshi)?.text == "100" }
        val dialog = ShadowDialog.getLatestDialog()
        waitUntil { room.supportFragmentManager.fragments.any { it is SendGiftItemFragment && it.view != null } }
        dialog.findViewById<View>(R.id.tvSend)!!.performClick()
        // Sending with no gift chosen is refused with a toast, and the dialog stays open.
        waitUntil { ShadowToast.getTextOfLatestToast() == "请选择礼物" }
        val gifts = room.supportFragmentManager.fragments.first { it is SendGiftItemFragment }.requireView() as RecyclerView
        gifts.row(1).performClick() // 鲜花, 10 diamonds
        dialog.findViewById<View>(R.id.tvSend)!!.performClick()
        waitUntil { !dialog.isShowing }
        // The balance drops from 100 to 90 for the ten-diamond gift.
        assertEquals(90L, user().n("coin"))
        waitUntil { "送 鲜花  ×1" in chat.lines }
        // The tag prefix must never reach the chat lines, not even for the viewer's own gift.
        assertTrue(chat.lines.none { it!!.startsWith("playwith") })
    }

    @Test
    fun aGiftGoesToTheCheckedRecipientsOnly() {
        paid("1001", "coin" to 100L)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var told: List<String>? = null
        // The dialog offers the two recipients, and on sending it reports the users the gift went
        // to.
        host.showSendGiftDialog("1", arrayListOf(GiftUserInfo("live_2001", "", "主播甲"), GiftUserInfo("live_1002", "", "星河"))) { to, _ ->
            told = to.map { it.userId }
        }
        val dialog = ShadowDialog.getLatestDialog()
        val users = dialog.findViewById<RecyclerView>(R.id.rvUsers)!!
        // Both the user list and the gift page fragment load after the dialog shows.
        waitUntil { users.findViewHolderForAdapterPosition(1) != null && host.supportFragmentManager.fragments.any { it is SendGiftItemFragment && it.view != null } }
        users.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 星河 alone
        (host.supportFragmentManager.fragments.first { it is SendGiftItemFragment }.requireView() as RecyclerView).row(1).performClick()
        dialog.findViewById<View>(R.id.tvSend)!!.performClick()
        waitUntil { told != null }
        assertEquals(listOf("live_1002"), told)
        // The backend's gift log must name only the checked user as well.
        assertEquals(listOf("live_1002"), rows("giftlog").last()["to"])
    }
}
