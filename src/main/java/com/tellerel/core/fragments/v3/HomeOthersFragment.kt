/*
 * Shows the games of one home top tab in a four-column grid, fetched page by page. onViewCreated
 * attaches the adapter, hooks load-more to load and asks for the first page. Each successful
 * answer appends its games, moves p to the page after the one the answer reports, and either ends
 * or re-arms load-more. The tab's type comes from the arguments set by getNewInstance, so the
 * fragment must be built through it, or requireArguments throws.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.IndexTop
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.tellerel.core.R
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.startGameDetailActivity

/** A home top tab of any other type: the games of that type (GameImpl.sortGame), paged; a game opens its detail. */
class HomeOthersFragment : BaseFragment() {
    /**
     * The next page to ask for; it starts at 1 and is then taken from the answer's page, not
     * counted locally.
     */
    private var p = 1
    private val adapter = object : BaseQuickAdapter<Game, BaseViewHolder>(R.layout.item_home_entry), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: Game) =
            holder.entry(item.name, item.icon) { startGameDetailActivity(item.gameId) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = GridLayoutManager(context, 4) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as RecyclerView).adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { load() }
        load()
    }

    private fun load() = GameImpl.sortGame(requireArguments().getInt("type"), p, object : ResultListener {
        override fun success(beans: Any, p: Int, max: Int) {
            @Suppress("UNCHECKED_CAST")
            adapter.addData(beans as ArrayList<Game>)
            // The page comes from the answer, so if the server returns page 2 the next load asks
            // for page 3.
            this@HomeOthersFragment.p = p + 1
            // For example, p 3 with max 3 ends load-more and no further request is made, while p 2
            // with max 3 re-arms it for page 3.
            if (p >= max) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        }
    })

    companion object {
        fun getNewInstance(top: IndexTop) = HomeOthersFragment().apply { arguments = bundleOf("type" to top.type) }
    }
}
