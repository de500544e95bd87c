/*
 * Shows two lists side by side: categories in rvSort and the chosen category's games in rvGame.
 * The chosen category is kept only as games.type. The category adapter works out the highlight by
 * comparing each Sort's id with that type, so choose must set the type before it notifies. Once
 * GameImpl.sort answers, the first category is chosen automatically. On an error a toast is shown
 * and both lists stay empty.
 */
package com.tellerel.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Sort
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.adapters.SortChosenAdapter1

/** The games tab's categories: the categories (GameImpl.sort) beside the chosen one's games. */
class SortFragment : BaseFragment() {
    /**
     * This is the same list object handed to sortAdapter, so addAll in the callback fills the
     * adapter directly, and the click handler indexes it by position.
     */
    private val sorts = arrayListOf<Sort>()
    private val games = SortChosenAdapter1()
    private val sortAdapter = object : BaseQuickAdapter<Sort, BaseViewHolder>(R.layout.game_rank_tab_item, sorts) {
        override fun convert(holder: BaseViewHolder, item: Sort) {
            // The comparison is between strings. For example, an id of "03" against type 3 gives
            // "03" != "3", so that row is never highlighted.
            holder.setText(R.id.text, item.name).itemView.isSelected = item.id == games.type.toString()
            holder.setTextColorRes(R.id.text, if (holder.itemView.isSelected) R.color.accent else R.color.font_33)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sort, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvSort).adapter = sortAdapter
        view.findViewById<RecyclerView>(R.id.rvGame).adapter = games
        sortAdapter.setOnItemClickListener { _, _, position -> choose(sorts[position]) }
        GameImpl.sort(object : ResultListener {
            override fun success(bean: Any) {
                @Suppress("UNCHECKED_CAST")
                sorts.addAll(bean as ArrayList<Sort>)
                sorts.firstOrNull()?.let { choose(it) }
            }

            override fun error(error: String) = toast(error)
        })
    }

    private fun choose(sort: Sort) {
        // An id that is not a number falls back to type 0. Then only a category whose id is
        // exactly "0" would be highlighted.
        games.type = sort.id.toIntOrNull() ?: 0
        sortAdapter.notifyDataSetChanged()
        // The type is set before load is called, and the categories are redrawn before the games.
        games.load()
    }
}
