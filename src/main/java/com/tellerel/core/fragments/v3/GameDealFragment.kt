/*
 * Fills PagedListFragment with trades. load calls GameImpl.gameDetailDeal, and its GameDetail
 * answer's p, max_p and deals feed the page callback. bind reuses bindDeal, the shared trade-row
 * layout. On an error only a toast is shown, so the page number stays and the next load-more
 * retries the same page.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Deal
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.bindDeal
import com.tellerel.core.fragments.PagedListFragment
import com.tellerel.core.utils.internalStartActivity

/** The trades of the game in MMKVConsts.gid (GameImpl.gameDetailDeal), page by page; a row opens the trade's detail. */
class GameDealFragment : PagedListFragment<Deal>(R.layout.item_deallist) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row is read from adapter.data when tapped, so it also covers rows added by later
        // pages.
        adapter.setOnItemClickListener { _, _, position ->
            requireContext().internalStartActivity<BaseFragmentActivity>(GlobalKeys.TYPE to 9, GlobalKeys.KEY to adapter.data[position].id)
        }
    }

    override fun load(page: Int, show: (Int, Int, List<Deal>) -> Unit) = GameImpl.gameDetailDeal(page, object : ResultListener {
        // The cast assumes the success bean is always a GameDetail.
        override fun success(bean: Any) = (bean as GameDetail).let { show(it.p, it.max_p, it.deals) }

        override fun error(error: String) = toast(error)
    })

    override fun bind(holder: BaseViewHolder, item: Deal) = holder.bindDeal(item)
}
