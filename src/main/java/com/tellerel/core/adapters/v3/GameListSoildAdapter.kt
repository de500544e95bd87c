/*
 * Binds each Game to a data-bound row. The binding is attached once, when a holder is created, and
 * every convert call then fills it with the game, a horizontal tag list and a click handler that
 * opens the game's detail screen by its id.
 */
package com.tellerel.core.adapters.v3

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Game
import com.tellerel.core.adapters.BiaoqianAdapter
import com.tellerel.core.databinding.ItemGameSoildBinding
import com.tellerel.core.utils.startGameDetailActivity

class GameListSoildAdapter(layout: Int, beans: ArrayList<Game>) : BaseQuickAdapter<Game,
        BaseViewHolder>(layout, beans) {
    override fun convert(holder: BaseViewHolder, item: Game) {
        val binding: ItemGameSoildBinding? = holder.getBinding<ItemGameSoildBinding>()
        // When no binding is attached, the row keeps its previous content and click listener.
        binding?.let {
            it.data = item
            it.bq.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.bq.adapter = BiaoqianAdapter(item.biaoqian)
            holder.itemView.setOnClickListener {
                context.startGameDetailActivity(item.gameId)
            }
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }
}
