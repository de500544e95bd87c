/*
 * Holds one category's games: callers set type and call load, and the load-more module asks for
 * the page after p. Each reply updates p from the server and goes to showPage along with its max;
 * a failure shows a toast and marks load-more as failed. convert binds a row and rebuilds its tag
 * list, click target and player wiring on every bind.
 */
package com.tellerel.core.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Game
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemSortChosenBinding
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.showPage
import com.tellerel.core.utils.startGameDetailActivity

/**
 * The games of one category (type), page by page from GameImpl.sortGame: each row with its tags and,
 * when the game has a video, an inline player; a row opens the game's detail.
 */
class SortChosenAdapter1 : BaseQuickAdapter<Game, BaseDataBindingHolder<ItemSortChosenBinding>>(R.layout.item_sort_chosen),
    LoadMoreModule {
    /**
     * The category sent to sortGame; set it before the first load.
     */
    var type = 0
    /**
     * The last page number the server reported, not the one that was requested.
     */
    private var p = 1

    init {
        loadMoreModule.setOnLoadMoreListener { load(p + 1) }
    }

    /** Shows page [page] of the category; page 1 replaces the list. */
    fun load(page: Int = 1) = GameImpl.sortGame(type, page, object : ResultListener {
        override fun success(beans: Any, p: Int, max: Int) {
            @Suppress("UNCHECKED_CAST")
            beans as ArrayList<Game>
            // Storing the reply's page keeps the next load-more at p + 1; for example, after page
            // 2 it asks for page 3.
            this@SortChosenAdapter1.p = p
            showPage(p, max, beans)
        }

        override fun error(error: String) {
            toast(error)
            loadMoreModule.loadMoreFail()
        }
    })

    override fun convert(holder: BaseDataBindingHolder<ItemSortChosenBinding>, item: Game) {
        // Without a data binding, the row stays as it was last drawn.
        val binding = holder.dataBinding ?: return
        binding.data = item
        // A new layout manager and tag adapter are made on each bind, because a recycled row still
        // carries another game's tags.
        binding.game.bq.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.game.bq.adapter = BiaoqianAdapter(item.biaoqian)
        holder.itemView.setOnClickListener { context.startGameDetailActivity(item.gameId) }
        val videoPlayer = binding.videoPlayer
        // Rows whose video string is empty hide the player.
        videoPlayer.setVisibility(item.video.isNotEmpty())
        videoPlayer.apply {
            backButton.setOnClickListener(SortChosenAdapter1BackClickListener(this))
            fullscreenButton.setOnClickListener(SortChosenAdapter1FullscreenClickListener(this))
            startButton.setOnClickListener(SortChosenAdapter1StartClickListener(this))
            // As in DynamicAdapter, this fullscreen listener (true, true) replaces the one above.
            fullscreenButton.setOnClickListener(SortChosenAdapter1FullscreenHideBarsClickListener(this, videoPlayer, this@SortChosenAdapter1, item, holder))
            setVideoAllCallBack(SortChosenAdapter1VideoCallBack(videoPlayer, this@SortChosenAdapter1, item, holder))
            setUp(item.video, true, item.name)
        }
    }
}
