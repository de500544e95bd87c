/*
 * Shows trades through PagedListActivity and fills each row with bindDeal. Type 9 loads a single
 * trade as a one-row list; any other type pages through the user's own trades. bindDeal is a
 * top-level extension, so any holder of an item_deallist row can call it.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Deal
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.requests.WealListRequest
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/**
 * The trade screens DealActivity opens by GlobalKeys.TYPE: 6 the user's own listings (MY_DEAL), 9 the listing
 * whose id is GlobalKeys.KEY (DEAL_PRODUCT_DETAIL).
 */
class BaseFragmentActivity : PagedListActivity<Deal>(R.string.myDeal, R.layout.item_deallist) {
    /**
     * Read from the intent on each access; a missing TYPE counts as 6, the own-listings view.
     */
    private val type get() = intent.getIntExtra(GlobalKeys.TYPE, 6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (type == 9) findViewById<TextView>(R.id.tvTitle).setText(R.string.dealDetail)
    }

    /**
     * For type 9 the single trade is handed on as page 1 with max page 1, and a missing KEY sends
     * an empty id.
     */
    override fun load(p: Int, listener: (Int, Int, List<Deal>) -> Unit) =
        if (type == 9) WealListRequest.dealDetail(intent.getStringExtra(GlobalKeys.KEY) ?: "") { listener(1, 1, listOf(it)) }
        else WealListRequest.list<Deal>(GlobalConsts.MY_DEAL, p, listener)

    override fun bind(holder: BaseViewHolder, item: Deal) = holder.bindDeal(item)
}

/** Fills a trade row (item_deallist) with [item]. */
fun BaseViewHolder.bindDeal(item: Deal) {
    val context = itemView.context
    setText(R.id.tvName, item.name).setText(R.id.tvServer, item.sname)
        .setText(R.id.tvTime, "${context.getString(R.string.postOn)} ${item.create_time}").setText(R.id.tvMoney, "\u00a5${item.money}")
        .setText(R.id.tvAllMoney, context.getString(R.string.cumulativeRecharge, item.pay_money))
    getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
    // Each bind sets a new three-column grid manager and adapter, so a recycled holder never keeps
    // the previous trade's images.
    getView<RecyclerView>(R.id.rvImages).apply {
        layoutManager = GridLayoutManager(context, 3)
        // The image list goes to the adapter as it is. Each image row's root must be an ImageView,
        // because convert casts it.
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_images, item.imgs) {
            override fun convert(holder: BaseViewHolder, item: String) = (holder.itemView as ImageView).loadImage(item)
        }
    }
}
