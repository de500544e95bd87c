/*
 * Hosts five tab fragments in one container (R.id.content) and switches between them by hiding
 * every tab that exists, then adding or showing the chosen one, all in a single fragment
 * transaction. Each tab is created the first time it is chosen and kept in a field, and initView
 * refills those fields from the fragment manager before selecting tab 0. Bottom-bar clicks map to
 * tab indices that differ from the bar's own page indices. Back returns to the home tab, or exits
 * when pressed twice within 1500 ms, and shared video playback is paused when tabs change and when
 * the activity pauses.
 */
package com.tellerel.core.activities

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import com.elvonex.atools.util.AView
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.dialog.showMainView
import com.tellerel.core.fragments.HomeFragment
import com.tellerel.core.fragments.v3.GameFragment
import com.tellerel.core.fragments.v3.MeFragment1
import com.tellerel.core.fragments.v3.QuanZiFragment
import com.tellerel.core.fragments.v3.WealFragment
import com.tellerel.core.utils.UpdateApp
import com.tellerel.core.utils.startGameDetailActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import androidx.fragment.app.FragmentTransaction
import kotlinx.android.synthetic.main.activity_main2.*

class MainActivity2 : BaseActivity() {

    // Each field stays null until its tab is first chosen or is recovered from the fragment
    // manager, and tabSelection uses null to choose between adding and showing.
    private var homeFragment: HomeFragment? = null
    private var gameFragment: GameFragment? = null
    private var wealFragment: WealFragment? = null
    private var quanZiFragment: QuanZiFragment? = null
    private var meFragment: MeFragment1? = null
    // Holds the time of the last back press that showed the exit toast; onBackPressed compares the
    // next press against it.
    private var backPressedTime = System.currentTimeMillis()

    // Switches to tab 4 without changing the bottom bar's current page.
    fun me() {
        tabSelection(4)
    }

    // The selection is stored in shared application state before the tab is switched, and page 4
    // is the center button's page, matching the imgCenter click below.
    fun quanzi(selectType: Int) {
        MyApplication.quanSelect = selectType
        tabSelection(2)
        bottomNavigationBar.setCurrentPage(4)
    }

    private fun initView() {
        // Tabs restored with the saved state are taken back, so none is added a second time.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is HomeFragment -> homeFragment = it
                is GameFragment -> gameFragment = it
                is QuanZiFragment -> quanZiFragment = it
                is WealFragment -> wealFragment = it
                is MeFragment1 -> meFragment = it
            }
        }
        tabSelection(0)
        // Open the game detail page when launched for a specific game
        intent.let {
            // A null intent yields a null type, and any type other than GAMEACTIVITY is ignored.
            val type = it?.getStringExtra(GlobalKeys.TYPE)
            when (type) {
                GlobalKeys.GAMEACTIVITY -> {
                    // The id extra may be null and is passed on as is.
                    val id = it.getStringExtra("id")
                    startGameDetailActivity(this, id)
                }
            }
        }
        // Tab indices differ from the bottom bar's page indices: the center button is tab 2 / page 4
        bottomNavigationBar.img1.setOnClickListener {
            Log.w("navigation", "1")
            tabSelection(0)
            bottomNavigationBar.setCurrentPage(0)
        }
        bottomNavigationBar.img2.setOnClickListener {
            Log.w("navigation", "2")
            tabSelection(1)
            bottomNavigationBar.setCurrentPage(1)
        }
        bottomNavigationBar.img3.setOnClickListener {
            Log.w("navigation", "4")
            tabSelection(3)
            bottomNavigationBar.setCurrentPage(2)
        }
        bottomNavigationBar.img4.setOnClickListener {
            Log.w("navigation", "5")
            tabSelection(4)
            bottomNavigationBar.setCurrentPage(3)
        }
        bottomNavigationBar.imgCenter.setOnClickListener {
            Log.w("navigation", "3")
            tabSelection(2)
            bottomNavigationBar.setCurrentPage(4)
        }
        // showMainView runs only from the callback handed to updateMain, so when it appears
        // depends on that call.
        UpdateApp().updateMain(this) {
            Log.e("TAG", "initView: ")
            showMainView()
        }
    }

    // Hide and show do not move a fragment through pause and resume, so the QuanZi tab is paused
    // by hand here and resumed by hand in tabSelection case 2.
    private fun hideFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        gameFragment?.let { transaction.hide(it) }
        wealFragment?.let { transaction.hide(it) }
        quanZiFragment?.let {
            it.onPause()
            transaction.hide(it)
        }
        meFragment?.let { transaction.hide(it) }
    }


    // Indices 0 to 4 map to home, game, QuanZi, weal and me. Any other value hides every tab and
    // shows nothing.
    fun tabSelection(index: Int) {
        // Stops any shared video playback before the visible tab changes.
        GSYVideoManager.onPause()
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0 -> {
                AView.setStatusBar(this, true)
                window.navigationBarColor = Color.WHITE
                // On the first visit the tab is created, stored and added. Later visits only show
                // the existing instance.
                homeFragment
                    .let {
                        if (it == null) {
                            val f = HomeFragment()
                            homeFragment = f
                            transaction.add(R.id.content, f)
                        } else {
                            transaction.show(it)
                        }
                    }
            }
            1 -> {
                AView.setStatusBar(this, true)
                window.navigationBarColor = Color.WHITE
                gameFragment
                    .let {
                        if (it == null) {
                            val f = GameFragment()
                            gameFragment = f
                            transaction.add(R.id.content, f)
                        } else {
                            transaction.show(it)
                        }
                    }
            }
            2 -> {
                // Posts 0 on the "QuanZi" event channel each time this tab is chosen, before it is
                // shown.
                LiveEventBus.get<Int>("QuanZi").post(0)
                AView.setStatusBar(this, true)
                window.navigationBarColor = Color.WHITE
                quanZiFragment
                    .let {
                        if (it == null) {
                            val f = QuanZiFragment()
                            quanZiFragment = f
                            transaction.add(R.id.content, f)
                        } else {
                            transaction.show(it)
                            quanZiFragment?.onResume()
                        }
                    }
            }
            3 -> {
                AView.setStatusBar(this, false)
                window.navigationBarColor = Color.WHITE
                wealFragment
                    .let {
                        if (it == null) {
                            val f = WealFragment()
                            wealFragment = f
                            transaction.add(R.id.content, f)
                        } else {
                            transaction.show(it)
                        }
                    }
            }
            4 -> {
                // Unlike the other tabs, the status-bar flag here comes from the stored
                // MMKVConsts.meIsLight value.
                AView.setStatusBar(this, MMKVConsts.meIsLight)
                window.navigationBarColor = Color.WHITE
                meFragment
                    .let {
                        if (it == null) {
                            val f = MeFragment1()
                            meFragment = f
                            transaction.add(R.id.content, f)
                        } else {
                            transaction.show(it)
                        }
                    }
            }
        }
        // Committing once applies the hides and the add or show together.
        transaction.commit()
    }


    override fun onBackPressed() {
        // With no home fragment yet, home is created and selected first.
        if (homeFragment == null) {
            tabSelection(0)
        }
        if (homeFragment?.isHidden == true) {
            tabSelection(0)
        } else {
            val currentTime = System.currentTimeMillis()
            // Example: if the toast was shown 1000 ms ago, this press ends every activity in the
            // task. If it was shown 2000 ms ago, the toast appears again and the clock restarts.
            if (currentTime - backPressedTime < 1500) {
                // 在规定时间内再次点击，退出应用
                finishAffinity()
            } else {
                backPressedTime = currentTime
                toast(getString(R.string.doubleTapToExit))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which reads the bottom bar's views and adds
        // fragments into R.id.content.
        setContentView(R.layout.activity_main2)
        initView()
        test()
    }

    fun test() {
    }


    override fun onPause() {
        super.onPause()
        // Pauses shared video playback when the activity leaves the foreground.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        GSYVideoManager.onPause()
    }
}
