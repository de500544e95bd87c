/*
 * Thin PagedListActivity subclasses: each load passes its path and page straight to
 * WealListRequest.list, whose reply reaches the paging base through the same listener, and bind
 * only maps bean fields onto the shared row views.
 */
package com.tellerel.core.activities

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Bill
import com.elvonex.core.beans.Collect
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.requests.WealListRequest
import com.elvonex.core.requests.WealRequest
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

// The me and weal entries that list what their GlobalConsts path returns: bills, tied money, collections.

/** A list of bill rows (title, time, money) from [path]. */
open class BillActivity(private val path: String = GlobalConsts.BILL, titleRes: Int = R.string.bill) : PagedListActivity<Bill>(titleRes) {
    /**
     * The path given to the constructor decides which list is fetched, while the bean type stays
     * Bill.
     */
    override fun load(p: Int, listener: (Int, Int, List<Bill>) -> Unit) = WealListRequest.list<Bill>(path, p, listener)

    override fun bind(holder: BaseViewHolder, item: Bill) {
        // The money is written into the action button's text rather than into a separate view.
        holder.setText(R.id.tvName, item.title).setText(R.id.tvDesc, item.time).setText(R.id.btAction, item.money)
    }
}

/**
 * Uses the same rows and bean as BillActivity; only the path and the title change.
 */
class TiedMoneyActivity : BillActivity(GlobalConsts.TIEDMONEY, R.string.tiedMoney)

/** The collected games; each can be removed (collectCancel), and then leaves the list. */
open class CollectionActivity : PagedListActivity<Collect>(R.string.myCollect) {
    override fun load(p: Int, listener: (Int, Int, List<Collect>) -> Unit) = WealListRequest.list<Collect>(GlobalConsts.MYCOLLECT, p, listener)

    override fun bind(holder: BaseViewHolder, item: Collect) {
        holder.setText(R.id.tvName, item.name).setText(R.id.btAction, getString(R.string.cancelCollect)).setGone(R.id.ivIcon, false)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        holder.getView<View>(R.id.btAction).setOnClickListener {
            // The row leaves the adapter only in collectCancel's success callback.
            WealRequest.collectCancel(item.id, item.type) { adapter.remove(item) }
        }
    }
}

/**
 * Adds nothing to CollectionActivity.
 */
class MyCollectActivity : CollectionActivity()
