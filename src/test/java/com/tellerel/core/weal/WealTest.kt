/*
 * Tests the weal tab and its screens as user 1001, which the Before method sets: sign-in, task
 * centre, gift centre, coupons and points mall. The top-level row and text helpers, also used by
 * the trade tests in this package, wait for a list row to be bound and read a TextView from it.
 * Backend state is prepared with act and add and checked through rows and user after the screens
 * act.
 */
package com.tellerel.core.weal

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.act
import backend.add
import backend.rows
import com.elvonex.core.beans.Game
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.R
import com.tellerel.core.activities.GiftActivity
import com.tellerel.core.activities.GiftItemActivity
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.activities.PointsMallActivity
import com.tellerel.core.activities.TaskCenterActivity
import com.tellerel.core.activities.v3.CouponActivity
import com.tellerel.core.activities.v3.SignActivity
import kotlinx.android.synthetic.main.activity_main2.bottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.items
import support.launch
import support.list
import support.next
import support.pull
import support.scrollToEnd
import support.toastOf
import support.user
import support.waitUntil

/** Shared steps of the weal and trade screen tests: a logged-in user, screens, list rows. */
/** The row at [i] once the list shows at least i + 1 rows. */
fun RecyclerView.row(i: Int): View {
    // Both conditions are needed: itemCount can run ahead of layout, and
    // findViewHolderForAdapterPosition returns null for a position that is not laid out. A row
    // that never comes into view makes the wait time out.
    waitUntil { (adapter?.itemCount ?: 0) > i && findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * The text is turned into a String so that it compares equal to string literals; a row without the
 * view fails at the !!.
 */
fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

@RunWith(RobolectricTestRunner::class)
class WealTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    @Test
    fun theWealTabShowsTheStandInsEntriesAndAnEntryOpensItsScreen() {
        val main = launch<MainActivity2>()
        // img3 on the bottom bar switches MainActivity2 to the weal tab; rvNav and rvHuodong are
        // then found in the main activity's view tree.
        main.bottomNavigationBar.img3.performClick()
        val nav = main.list(R.id.rvNav)
        assertEquals("每日签到", nav.row(0).text(R.id.tvName))
        assertEquals("暑期充值返利", main.list(R.id.rvHuodong).row(0).text(R.id.tvName))
        nav.row(0).performClick()
        // next() takes the started intent off the shadow's queue, so each started activity can be
        // read only once.
        assertEquals(SignActivity::class.java.name, main.next())
    }

    @Test
    fun signingTodayAddsPointsAndASecondSignIsRefused() {
        val sign = launch<SignActivity>()
        // Waiting for 500 first stops the click racing the first load. One sign raises the shown
        // points by 10 to 510, and a second sign that day is refused.
        waitUntil { sign.findViewById<TextView>(R.id.tvPoint)!!.text == "500" }
        assertEquals("签到成功，获得10积分", toastOf { sign.findViewById<View>(R.id.tvSign)!!.performClick() })
        waitUntil { sign.findViewById<TextView>(R.id.tvPoint)!!.text == "510" }
        assertEquals("今日已签到", toastOf { sign.findViewById<View>(R.id.tvSign)!!.performClick() })
        // user() reads the backend's user row, so this checks the stored points, a Long, and not
        // only the text on screen.
        assertEquals(510L, user()["points"])
    }

    @Test
    fun aFinishedTaskGivesItsPointsOnce() {
        // Done before launch, so the task list loads with the sign action already recorded for
        // this user and its button offers the claim.
        act("1001", "sign")
        val tasks = launch<TaskCenterActivity>()
        val row = tasks.list(R.id.rvDay).row(0)
        assertEquals("领取", row.text(R.id.btAction))
        assertEquals("领取成功", toastOf { row.findViewById<View>(R.id.btAction)!!.performClick() })
        waitUntil { tasks.list(R.id.rvDay).row(0).text(R.id.btAction) == "已领取" }
        assertEquals(510L, user()["points"])
        // The header is polled because it refreshes only after the claim request returns.
        waitUntil { tasks.findViewById<TextView>(R.id.tvTop)!!.text.toString() == "我的积分 510　已完成 1/4" }
    }

    @Test
    fun theGiftCentreListsGamesWithGiftsAndAGiftCodeIsClaimed() {
        val centre = launch<GiftActivity>()
        // The centre's fragments are added after launch, so they are waited for; the first one
        // holds the games list.
        waitUntil { centre.supportFragmentManager.fragments.isNotEmpty() }
        val games = centre.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rvList)!!
        assertEquals("剑影江湖", games.row(0).text(R.id.tvName))
        assertEquals("新手礼包、豪华礼包", games.row(0).text(R.id.tvGifts))
        games.row(0).performClick()
        val next = shadowOf(centre).nextStartedActivity
        // The intent that the row click started is passed to launch, so GiftItemActivity gets the
        // same extras it would get in the app.
        val gifts = launch<GiftItemActivity>(next)
        gifts.list().row(0).findViewById<View>(R.id.btGet)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val code = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The dialog's message must equal the code of the newest mylb row, the one this claim
        // added.
        assertEquals(code, rows("mylb").last()["code"])
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button copies the code; primaryClip is null-checked because the clipboard
        // can still be empty while the wait polls.
        waitUntil { gifts.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text == code }
    }

    @Test
    fun theGiftCentrePagesOnAfterASearchOrAPull() {
        // Gifts for games 3, 5 and 6 are added so that six games have gifts, enough for a first
        // page of four and a second page of two.
        listOf("3", "5", "6").forEach { add("gifts", "gid" to it, "name" to "礼包$it", "total" to 9L, "remain" to 9L) }
        val centre = launch<GiftActivity>()
        waitUntil { centre.supportFragmentManager.fragments.isNotEmpty() }
        val games = centre.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rvList)!!
        val shown = games.items
        waitUntil { shown.size == 4 }
        val search = centre.findViewById<EditText>(R.id.etSearch)!!
        search.setText("仙途")
        // The search runs on IME_ACTION_SEARCH. Sending an empty query the same way brings back
        // the full first page of four.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { shown.size == 1 }
        search.setText("")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { shown.size == 4 }
        games.scrollToEnd()
        waitUntil { shown.size == 6 }
        games.pull()
        waitUntil { shown.size == 4 }
        games.scrollToEnd()
        waitUntil { shown.size == 6 }
        // After the pull and a second scroll the ids run 1 to 6 with no repeats, so the refresh
        // replaced the list instead of appending page 1 again.
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), shown.map { (it as Game).gameId })
    }

    @Test
    fun aCouponIsClaimedOnce() {
        val coupons = launch<CouponActivity>()
        val row = coupons.list().row(0)
        assertEquals("领取成功", toastOf { row.findViewById<View>(R.id.btAction)!!.performClick() })
        waitUntil { coupons.list().row(0).text(R.id.btAction) == "已领取" }
        // The claim is checked in the mycoupon rows as well as on screen: this user must now hold
        // coupon 1.
        assertTrue(rows("mycoupon").any { it["uid"] == "1001" && it["coupon_id"] == "1" })
    }

    @Test
    fun theMallListsProductsAndAProductsDetailTellsWhetherItCanBeHad() {
        val mall = launch<PointsMallActivity>()
        // Rows 0 and 2 are opened in turn; the toast after the positive button must refuse the
        // first and allow the second.
        for ((i, answer) in listOf(0 to "暂不能兑换", 2 to "可以兑换")) {
            mall.list().row(i).performClick()
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val detail = ShadowDialog.getLatestDialog() as AlertDialog
            // The message is the mall row's content from the backend, then a newline, then the
            // row's description as shown, in that order.
            assertEquals(rows("mall")[i]["content"].toString() + "\n" + mall.list().row(i).text(R.id.tvDesc),
                detail.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertEquals(answer, toastOf { detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick() })
        }
        assertEquals("积分商城", mall.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }
}
