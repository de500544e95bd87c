/*
 * Opens the game detail screen for the tapped banner page, taking the game id from the item's
 * slide list at that page position.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.elvonex.core.beans.HomeV3MultiItem
import com.tellerel.core.utils.startGameDetailActivity
import com.zhpan.bannerview.BannerViewPager

class BannerPageClickListener(private val adapter: HomeRecomFragment.Adapter,private val item:HomeV3MultiItem) : BannerViewPager.OnPageClickListener{
    override fun onPageClick(view: View?, position: Int) {
            adapter.context.startGameDetailActivity(item.slide[position].gid)
    }
}
