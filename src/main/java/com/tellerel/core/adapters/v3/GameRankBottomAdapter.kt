/*
 * Each category row gets a fresh game list bound to a GameListSoildAdapter, and a local load
 * function then fills it from page 1. The function and the list live only for that bind, so a
 * rebound row starts over from an empty list.
 */
package com.tellerel.core.adapters.v3

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.Sort
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.tellerel.core.R

/**
 * The pages of a ranking, one per category: its games from GameImpl.rank, ordered by heat for
 * position 0 (hot ranking) and newest first otherwise (new ranking), fetched page after page.
 */
class GameRankBottomAdapter(layoutResId: Int, data: ArrayList<Sort>, private val position: Int) :
    BaseQuickAdapter<Sort, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Sort) {
        val games = arrayListOf<Game>()
        val list = holder.getView<RecyclerView>(R.id.recyclerView)
        list.adapter = GameListSoildAdapter(R.layout.item_game_soild, games)
        fun load(p: Int) {
            // A non-numeric category id falls back to 0; the first argument is 0 for position 0
            // and 3 for any other position.
            GameImpl.rank(if (position == 0) 0 else 3, item.id.toIntOrNull() ?: 0, p, object : ResultListener {
                override fun success(beans: Any, p: Int, max: Int) {
                    @Suppress("UNCHECKED_CAST")
                    games.addAll(beans as ArrayList<Game>)
                    list.adapter?.notifyDataSetChanged()
                    // Each page is appended and redrawn, and the next one is requested while p is
                    // below max; for example, max 3 fetches pages 1, 2 and 3.
                    if (p < max) load(p + 1)
                }
            })
        }
        load(1)
    }
}
