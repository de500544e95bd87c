/*
 * Builds the horizontal page indicator under a paged grid, sizing a 0/1 list to the grid's page
 * count at the moment it runs. The same list object is passed to RevLinAdapter as its data and to
 * RevLinPagerChangedListener. As a result, index writes from page changes show up after
 * notifyDataSetChanged.
 */
package com.tellerel.core.fragments.v3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.uis.pagergridlayoutmanager.PagerGridLayoutManager
import com.tellerel.core.utils.setVisibility

class RevLinSetupRunnable(
    val adapter: HomeRecomFragment.Adapter,
    private val pagerGridLayoutManager: PagerGridLayoutManager,
    private val holder: BaseViewHolder
) : Runnable {
    override fun run() {
        // one indicator entry per page, the first page starts selected
        val list = ArrayList<Int>()
        for (i in 1..pagerGridLayoutManager.pagerCount) {
            list.add(0)
        }
        // Throws if pagerCount is 0, since the list is then empty.
        list[0] = 1
        val revLin = holder.getView<RecyclerView>(R.id.revLin)
        revLin.layoutManager = LinearLayoutManager(adapter.fragment.requireContext(), RecyclerView.HORIZONTAL, false)
        val revLinAdapter =
            RevLinAdapter(this, list, R.layout.item_home_line_img, list)
        revLin.setVisibility(true)
        revLin.adapter = revLinAdapter
        pagerGridLayoutManager.setPagerChangedListener(
            RevLinPagerChangedListener(list, revLinAdapter)
        )
    }
}
