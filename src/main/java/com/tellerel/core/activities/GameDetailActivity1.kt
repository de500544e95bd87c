/*
 * Builds a game's detail screen. The gid extra is written to MMKVConsts.gid before any tab is
 * created, for the parts that read it there. The header fills in once GameImpl.getGameInfoTop
 * answers, and that reply is kept in game, which download needs. ViewPager2 creates the five tab
 * fragments on demand and tags them f0 to f4. page() uses those tags to reach the discussion and
 * comment tabs and refresh them.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.requests.VideoRequest
import com.elvonex.core.toast
import com.google.android.material.tabs.TabLayoutMediator
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.tellerel.core.R
import com.tellerel.core.adapters.BiaoqianAdapter
import com.tellerel.core.databinding.ItemGameSoildBinding
import com.tellerel.core.dialog.showSendMessageDialog
import com.tellerel.core.download.ApkModel
import com.tellerel.core.download.DownloadActivity
import com.tellerel.core.fragments.GameDetailFragment1
import com.tellerel.core.fragments.GameGiftFragment
import com.tellerel.core.fragments.v3.GameDealFragment
import com.tellerel.core.fragments.v3.GameDetailFragment
import com.tellerel.core.fragments.v3.GameServerFragment
import com.tellerel.core.helpers.DataBindingImageHelper
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.startLogin

/**
 * A game's detail (extra "gid", kept in MMKVConsts.gid for its parts): the header (icon, name, kind,
 * tags) and the tabs detail with discussions, comments, gift packs, servers and trades; the user writes a
 * discussion (detail tab) or a scored comment, and downloads the game.
 */
class GameDetailActivity1 : BaseActivity() {
    companion object {
        fun start(context: Context, gid: String) =
            context.startActivity(Intent(context, GameDetailActivity1::class.java).putExtra("gid", gid))
    }

    /** The game's icon, shown on its gift packs. */
    var gameIcon = ""
    private var game: GameTopDetail? = null
    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra the stored gid stays, so the screen shows the game opened before.
        MMKVConsts.gid = intent.getStringExtra("gid") ?: MMKVConsts.gid
        setContentView(R.layout.activity_game_detail)
        val header = ItemGameSoildBinding(null, findViewById(R.id.game))
        header.bq.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        GameImpl.getGameInfoTop(MMKVConsts.gid) {
            game = it
            gameIcon = it.icon
            header.tvName.text = it.name
            // Empty parts are dropped so no lone separator shows; for example, type "RPG" with
            // size "" gives just "RPG".
            header.tvInfo.text = listOf(it.type, it.size).filter { s -> s.isNotEmpty() }.joinToString(" · ")
            header.bq.adapter = BiaoqianAdapter(it.biaoqian)
            DataBindingImageHelper.loadImageCircle(header.ivIcon, it.icon)
        }
        pager = findViewById(R.id.viewpager)
        pager.adapter = object : FragmentStateAdapter(this) {
            // Must match the length of gameDetailTabs, which the mediator indexes by position.
            override fun getItemCount() = 5
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> GameDetailFragment1()
                1 -> GameDetailFragment()
                2 -> GameGiftFragment()
                3 -> GameServerFragment.newInstance(MMKVConsts.gid)
                else -> GameDealFragment()
            }
        }
        val titles = resources.getStringArray(R.array.gameDetailTabs)
        TabLayoutMediator(findViewById(R.id.tabLayout), pager) { tab, position -> tab.text = titles[position] }.attach()
        findViewById<View>(R.id.btComment).setOnClickListener { if (startLogin()) write() }
        findViewById<View>(R.id.btDownload).setOnClickListener { download() }
    }

    /** On the detail tab a discussion (VideoRequest.gameDiscussAdd); elsewhere a comment with a score and images (PinglunActivity). */
    private fun write() {
        // Returning the dialog's result ends the function here, so the comment editor below opens
        // only from tabs 1 to 4.
        if (pager.currentItem == 0) return showSendMessageDialog(this, getString(R.string.sayWhat)) {
            // Refreshes tab 0 only while its fragment is attached under tag f0.
            VideoRequest.gameDiscussAdd(it) { (page(0) as? GameDetailFragment1)?.refresh() }
        }
        PinglunActivity.start(this, MMKVConsts.gid)
    }

    /** Back from another screen (the comment editor above all), the comments list shows what changed. */
    override fun onRestart() {
        // onRestart runs on return from any other activity, so the comment tab also reloads after
        // the download or login screens.
        super.onRestart()
        (page(1) as? GameDetailFragment)?.refresh()
    }

    /** The tab's page as the pager tagged it, when it is there. */
    private fun page(position: Int) = supportFragmentManager.findFragmentByTag("f$position")

    /** Starts (or goes on with) the game's download into the app's download folder and shows the download list. */
    private fun download() {
        // Does nothing until the header request has stored the game.
        val game = game ?: return
        if (game.down_url.isEmpty()) return toast(getString(R.string.noDownload))
        // The gid is the task key, so a second tap reuses the saved task instead of adding
        // another. A new task saves into the app's external download folder as the game's name
        // plus .apk, with name and icon attached for the download list.
        val task = OkDownload.getInstance().taskMap[MMKVConsts.gid] ?: OkDownload.request(MMKVConsts.gid, game.down_url)
            .folder(getExternalFilesDir("download")!!.path).fileName("${game.name}.apk")
            .extra1(ApkModel(game.name, game.icon)).save()
        // A finished task is left as it is; a task in any other status is started.
        if (task.progress.status != Progress.FINISH) task.start()
        internalStartActivity<DownloadActivity>()
    }
}
