/*
 * Keeps the indicator list in step with the pager: on each page change it clears the previous
 * index, marks the current one, and redraws every indicator.
 */
package com.tellerel.core.fragments.v3

import com.tellerel.core.uis.pagergridlayoutmanager.PagerGridLayoutManager

class RevLinPagerChangedListener(
    private val list: ArrayList<Int>,
    private val revLinAdapter: RevLinAdapter
) : PagerGridLayoutManager.PagerChangedListener {
    override fun onPagerCountChanged(pagerCount: Int) {


    }


    override fun onPagerIndexSelected(prePagerIndex: Int, currentPagerIndex: Int) {
        list[prePagerIndex] = 0
        list[currentPagerIndex] = 1
        revLinAdapter.notifyDataSetChanged()

    }

}
