/*
 * Tests the invite, trade, sell, collection, bill and tied-money screens, each started with launch
 * and read through list and row. The Before method sets uid 1001, so every request runs as that
 * account. Toasts are read with toastOf and dialogs through ShadowDialog. Backend state is set up
 * with mark before launch and checked through the rows the screens then show.
 */
package com.tellerel.core.weal

import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.mark
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.BillActivity
import com.tellerel.core.activities.MyCollectActivity
import com.tellerel.core.activities.ShareActivity
import com.tellerel.core.activities.SmallActivity
import com.tellerel.core.activities.TiedMoneyActivity
import com.tellerel.core.activities.deal.DealActivity
import com.tellerel.core.activities.v3.ShareHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.items
import support.launch
import support.list
import support.offline
import support.scrollToEnd
import support.toastOf
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class TradeShareTest {
    @Before
    fun login() {
        MMKVConsts.uid = "1001"
    }

    @Test
    fun theInviteShowsTheCodeCopiesItSharesAndSavesThePoster() {
        // Makes the shadow package manager report this package as installed for the rest of the
        // test, before the share screen is launched.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val share = launch<ShareActivity>()
        val code = share.list(R.id.rvCode)
        // The code is shown one character per row of rvCode; joining rows 0 to 5 rebuilds the
        // six-character code that the copy must put on the clipboard.
        assertEquals("K7Q2M9", (0..5).joinToString("") { (code.row(it) as TextView).text })
        assertEquals("复制成功", toastOf { share.findViewById<View>(R.id.tvCopy)!!.performClick() })
        assertEquals("K7Q2M9", share.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        share.findViewById<View>(R.id.btShare)!!.performClick()
        // Exactly one dialog must be shown, the share board; its item at position 0 is clicked
        // with a null view, since the list's item listener gets the position.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val board = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("分享成功", toastOf { board.listView.performItemClick(null, 0, 0) })
        assertEquals("保存成功", toastOf { share.findViewById<View>(R.id.ivQrcode)!!.performLongClick() })
        // Only the .png extension is checked; the file name is not fixed by this test.
        assertTrue(share.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.list()!!.any { it.endsWith(".png") })
    }

    @Test
    fun theRulesTappedWithNoReplyShowNothing() {
        // offline closes the backend port for the block and reopens it afterwards, so the rules
        // request fails; the screen must then show no dialog at all.
        offline {
            launch<ShareActivity>().findViewById<View>(R.id.tvShareRules)!!.performClick()
            assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        }
    }

    @Test
    fun theInviteHistoryListsTheInvitedFriends() {
        assertEquals("星河", launch<ShareHistoryActivity>().list().row(0).text(R.id.tvName))
    }

    @Test
    fun theTradeListPagesOnAndASearchNarrowsIt() {
        val list = launch<DealActivity>().list()
        val adapter = list.adapter as DealActivity.Adapter
        waitUntil { adapter.data.size >= 5 }
        // If automatic load-more has not started by the time five rows are in, it is started by
        // hand, so the test does not depend on whether the footer was laid out.
        if (adapter.data.size < 6) adapter.loadMoreModule.loadMoreToLoading()
        waitUntil { adapter.data.size >= 6 }
        // Row 0 is the search header, not a trade, so it is dropped; the five trades come from a
        // first page of four and a second page of one.
        assertEquals(listOf("4", "5", "2", "3", "1"), adapter.data.drop(1).map { it.id })
        val search = list.row(0).findViewById<EditText>(R.id.etSearch)!!
        search.setText("剑影")
        search.onEditorAction(KeyEvent.KEYCODE_ENTER)
        // Three rows means the header plus two matching trades, all on one page.
        waitUntil { adapter.data.size == 3 }
        assertEquals(listOf("2", "1"), adapter.data.drop(1).map { it.id })
        list.scrollToEnd() // one page: the list ends
        waitUntil { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        list.row(0).findViewById<View>(R.id.ivClose)!!.performClick() // the whole list again, and it pages on
        waitUntil { adapter.data.size == 5 }
        list.scrollToEnd()
        waitUntil { adapter.data.size == 6 }
    }

    @Test
    fun anAccountPutUpForSaleIsListedInMyTrades() {
        val sell = launch<SmallActivity>()
        // The fee text is waited for so that the screen's config has loaded before the form is
        // submitted.
        waitUntil { sell.findViewById<TextView>(R.id.tvConfig)!!.text.startsWith("手续费 5%") }
        for ((id, text) in listOf(R.id.etName to "王城争霸", R.id.etServer to "二区", R.id.etMoney to "3")) sell.findViewById<EditText>(id)!!.setText(text)
        // A price of 3 is refused with a toast and the screen stays open; 88 is accepted and the
        // screen finishes.
        assertEquals("售价不能低于6元", toastOf { sell.findViewById<View>(R.id.btSubmit)!!.performClick() })
        sell.findViewById<EditText>(R.id.etMoney)!!.setText("88")
        assertEquals("发布成功", toastOf { sell.findViewById<View>(R.id.btSubmit)!!.performClick() })
        assertTrue(sell.isFinishing)
        val mine = launch<BaseFragmentActivity>(android.content.Intent().putExtra("type", 6))
        // The new listing must be the first row of the screen opened with type 6.
        assertEquals("二区", mine.list().row(0).text(R.id.tvServer))
    }

    @Test
    fun aRemovedCollectionLeavesTheList() {
        // Two collections are marked for uid 1001 before launch, so the list starts with two rows;
        // removing row 0 must leave the other one.
        mark("shoucang/1/2/1001")
        mark("shoucang/1/4/1001")
        val collect = launch<MyCollectActivity>()
        val list = collect.list()
        assertEquals("王城争霸", list.row(0).text(R.id.tvName))
        list.row(0).findViewById<View>(R.id.btAction)!!.performClick()
        // items reads the adapter's data, so the wait is on the data and not on laid-out rows.
        waitUntil { list.items.size == 1 }
        assertEquals("仙途问道", list.row(0).text(R.id.tvName))
    }

    @Test
    fun billsAndTiedMoneyListTheStandInsRows() {
        // Row 1, not row 0, is read on both screens; the expected texts are those of the backend
        // data.
        assertEquals("-68", launch<BillActivity>().list().row(1).text(R.id.btAction))
        assertEquals("王城争霸", launch<TiedMoneyActivity>().list().row(1).text(R.id.tvName))
    }
}
