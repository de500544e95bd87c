/*
 * Shows the balances in the header once UserRequest.myAssets answers, and pages through the point
 * detail below. The load step maps the reply's next page onto PagedListActivity's max page. For
 * example, next 4 after page 3 gives max 4, while next 0 gives max equal to the current page,
 * marking it the last.
 */
package com.tellerel.core.activities

import android.os.Bundle
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.GoldDetail
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** My assets (nav 315/316): the balances, then the point detail page by page. */
class MyAssets1Activity : PagedListActivity<GoldDetail>(R.string.myAssetsTitle, R.layout.item_account_row) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserRequest.myAssets { header(getString(R.string.myAssets, it.points, it.coin, it.coupon, it.gift)) }
    }

    /** The reply names the next page, 0 after the last. */
    override fun load(p: Int, listener: (Int, Int, List<GoldDetail>) -> Unit) =
        UserRequest.goldDetail(this, p) { list, _, next -> listener(p, if (next == 0) p else next, list) }

    override fun bind(holder: BaseViewHolder, item: GoldDetail) {
        // %+d always prints a sign: 5 shows as +5 and -3 as -3.
        holder.setText(R.id.tvTitle, item.title).setText(R.id.tvDesc, String.format("%s  %+d", item.time, item.num))
    }
}
