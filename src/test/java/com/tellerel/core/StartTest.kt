/*
 * Drives the app's start-up and main screen under Robolectric. The splash connects IM and stores
 * sub, then starts MainActivity2, which shows HomeFragment, offers an update dialog and a home
 * pop-up, and switches fragments with its bottom bar. It must also restore its fragments when
 * recreated and ask for a second back press before finishing. MyApplication.conIM and the pop-up's
 * shown flag are static, so each test resets them first. The main looper is advanced by hand
 * through idle, so posted work runs before the assertions.
 */
package com.tellerel.core

import android.content.DialogInterface
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.activities.SplashActivity
import com.tellerel.core.fragments.HomeFragment
import com.tellerel.core.fragments.v3.GameFragment
import com.tellerel.core.fragments.v3.MeFragment1
import com.tellerel.core.fragments.v3.QuanZiFragment
import com.tellerel.core.fragments.v3.WealFragment
import kotlinx.android.synthetic.main.activity_main2.bottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** Each test is a fresh process: IM not connected, the home pop-up not shown yet. */
    @Before
    fun newProcess() {
        MyApplication.conIM = false
        // showDialog is set through reflection with access forced; without the reset, the home
        // pop-up would be skipped in every test after the first.
        Class.forName("com.tellerel.core.dialog.MainDialogKt").getDeclaredField("showDialog")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    /**
     * setup runs create, start, post-create, resume and visible, so the returned activity already
     * has its first fragment attached.
     */
    private fun main() = Robolectric.buildActivity(MainActivity2::class.java).setup().get()

    /**
     * Runs everything queued on the paused main looper and, for seconds above 0, moves its clock
     * forward so delayed posts fire; idle(2) is what lets the splash's delayed start of
     * MainActivity2 run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * single fails when no fragment or more than one is visible, so it also checks that switching
     * hides the previous tab.
     */
    private fun MainActivity2.shown(): Fragment = supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun theLauncherStartsTheAppOnItsHomeTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The IM connection completes asynchronously; waitUntil keeps running the looper until it
        // reports connected.
        waitUntil { MyApplication.conIM }
        assertEquals("1", MMKVConsts.sub)
        idle(2)
        // nextStartedActivity consumes the intent, which is then reused to build MainActivity2 as
        // the launcher would.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity2::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity2::class.java, next).setup().get()
        assertTrue(main.shown() is HomeFragment)
        assertTrue(main.bottomNavigationBar.img1.isSelected)
    }

    @Test
    fun aNewerVersionIsOfferedThenTheHomePopUpOpensItsGame() {
        val main = main()
        // The version check replies after start-up, so the update AlertDialog appears only later;
        // its message is the backend's release note.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("修复已知问题，优化体验", update.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button declines the update; only after that dialog is replaced does the
        // home pop-up become the latest dialog.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { ShadowDialog.getLatestDialog() !== update }
        val popUp = ShadowDialog.getLatestDialog()
        // Tapping the pop-up image must start GameDetailActivity1, store game id 2 in
        // MMKVConsts.gid and close the pop-up.
        popUp.findViewById<ImageView>(R.id.img)!!.performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(GameDetailActivity1::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("2", MMKVConsts.gid)
        assertFalse(popUp.isShowing)
    }

    @Test
    fun theBottomBarSwitchesTabsAndQuanziOpensTheCircle() {
        val main = main()
        val bar = main.bottomNavigationBar
        // Each pair is a bar button and the fragment class it must show; img1 comes last, so the
        // loop ends back on home.
        for ((tab, fragment) in listOf(bar.img2 to GameFragment::class, bar.imgCenter to QuanZiFragment::class,
            bar.img3 to WealFragment::class, bar.img4 to MeFragment1::class, bar.img1 to HomeFragment::class)) {
            tab.performClick()
            idle()
            assertTrue(fragment.isInstance(main.shown()) && tab.isSelected)
        }
        // quanzi(1) selects the circle tab and records sub-tab 1 in MyApplication.quanSelect.
        main.quanzi(1)
        idle()
        assertEquals(1, MyApplication.quanSelect)
        assertTrue(main.shown() is QuanZiFragment && bar.imgCenter.isSelected)
    }

    @Test
    fun aRecreatedMainTakesBackItsTabs() {
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup()
        main.get().bottomNavigationBar.img4.performClick()
        idle()
        // Recreation restores both fragments created so far, home and MeFragment1, with no
        // duplicates, yet home is the one shown again.
        main.recreate()
        idle()
        assertTrue(main.get().shown() is HomeFragment)
        assertEquals(2, main.get().supportFragmentManager.fragments.count { it is HomeFragment || it is MeFragment1 })
    }

    @Test
    fun backLeadsHomeAndTwoQuickPressesOnHomeExit() {
        val main = main()
        main.bottomNavigationBar.img4.performClick()
        idle()
        // Back from another tab returns to home instead of counting toward the exit.
        main.onBackPressed()
        idle()
        assertTrue(main.shown() is HomeFragment)
        Thread.sleep(1600) // the exit timer starts at launch
        // This first press on home only shows the hint toast; only a second press within the
        // window finishes the activity.
        main.onBackPressed()
        idle()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
