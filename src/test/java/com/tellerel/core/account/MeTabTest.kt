/*
 * Tests the Me tab and the pages reached from it against the backend. Logged out, the tab offers
 * login; after a login and a pause and resume, it shows the user, two tabs and the message dot.
 * The other tests seed or read backend rows through add, paid and rows. They check that the assets
 * page pages its point log, that deleting a comment also removes it on the server, and that the
 * VIP page shows the membership and opens a privilege dialog.
 */
package com.tellerel.core.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import backend.add
import backend.s
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elvonex.core.dao.MMKVConsts
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.activities.MyAssets1Activity
import com.tellerel.core.activities.MyDiscussActivity
import com.tellerel.core.activities.v3.VipActivity
import com.tellerel.core.fragments.v3.MeFragment1
import kotlinx.android.synthetic.main.activity_main2.bottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.VIP
import support.items
import support.launch
import support.list
import support.next
import support.paid
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    @Test
    fun theMeTabLeadsToLoginThenShowsTheUserAndItsEntries() {
        val controller = Robolectric.buildActivity(MainActivity2::class.java).setup()
        val main = controller.get()
        main.bottomNavigationBar.img4.performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is MeFragment1 && it.isVisible } }
        // The view is taken once and read again after the resume, so the fragment must refresh
        // these same views in place.
        val me = main.supportFragmentManager.fragments.first { it is MeFragment1 }.requireView()
        val name = me.findViewById<TextView>(R.id.tvName)!!
        assertEquals("登录/注册", name.text)
        me.findViewById<View>(R.id.vUser)!!.performClick()
        assertEquals(LoginActivity::class.java.name, main.next())
        // Setting uid alone changes nothing on screen; the pause and resume make the fragment load
        // the logged-in user.
        MMKVConsts.uid = "1001"
        controller.pause().resume()
        val tabs = me.findViewById<TabLayout>(R.id.tabs)!!
        // The tabs and the message dot come from separate asynchronous replies, so the test waits
        // for both.
        waitUntil { tabs.tabCount == 2 && me.findViewById<View>(R.id.vMessageDot)!!.visibility == View.VISIBLE }
        assertEquals("风之旅人", name.text)
        assertEquals("我的服务", (tabs.getTabAt(0)!!.customView as TextView).text)
        // The first service entry must open MyAssets1Activity.
        me.findViewById<RecyclerView>(R.id.rv)!!.row(0).performClick()
        assertEquals(MyAssets1Activity::class.java.name, main.next())
    }

    @Test
    fun myAssetsShowTheBalancesAndPageThePointDetail() {
        MMKVConsts.uid = "1001"
        // Adds four point log rows for user 1001; the first page must hold four rows, and one
        // load-more must bring the list to six.
        repeat(4) { add("pointlog", "uid" to "1001", "title" to "签到", "num" to 10L, "time" to "2024-07-0${it + 1}") }
        val assets = launch<MyAssets1Activity>()
        val adapter = assets.list().adapter as BaseQuickAdapter<*, *>
        waitUntil { assets.header().contains("积分：500") && adapter.data.size == 4 }
        // loadMoreToLoading calls the adapter's load-more listener directly, without scrolling to
        // the end.
        adapter.loadMoreModule.loadMoreToLoading()
        waitUntil { adapter.data.size == 6 }
    }

    @Test
    fun aDeletedCommentLeavesMyCommentsAndTheServer() {
        MMKVConsts.uid = "1001"
        val discuss = launch<MyDiscussActivity>()
        val first = discuss.list().row(0)
        assertEquals("玩了一周，推荐", first.findViewById<TextView>(R.id.tvTitle)!!.text)
        first.findViewById<View>(R.id.btDel)!!.performClick()
        waitUntil { discuss.list().items.size == 2 }
        // The comment with id 6 must also be gone from the pinglun rows, not only from the list.
        assertTrue(BackendStandIn.rows("pinglun").none { it.s("id") == "6" })
    }

    @Test
    fun theVipPageShowsTheMembershipAndAPrivilege() {
        MMKVConsts.uid = "1001"
        // paid gives user 1001 the VIP fields, so the page can show a membership end date.
        paid("1001", *VIP)
        val vip = launch<VipActivity>()
        waitUntil { vip.header().contains("2030-12-31") }
        vip.list().row(1).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "会员每月可补签2次" }
    }
}
