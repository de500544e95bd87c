/*
 * Feeds the paging base one page of products at a time and draws each row. Tapping a row waits for
 * productDetail before it shows the alert. Only the alert's confirm button sends selectProduct,
 * whose code ends in a toast; the list itself is left as it is, and cancel does nothing.
 */
package com.tellerel.core.activities

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.PointSmallProduct
import com.elvonex.core.requests.WealRequest
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.uis.alert
import com.tellerel.core.utils.loadImage

/**
 * Nav 329: the points mall (pointSmall, titled by the reply), page by page. A product opens its detail
 * (productDetail); exchanging it asks the server whether it can be had now (selectProduct: stock and points).
 */
class PointsMallActivity : PagedListActivity<PointSmallProduct>(R.string.pointsMall) {
    override fun load(p: Int, listener: (Int, Int, List<PointSmallProduct>) -> Unit) =
        WealRequest.pointSmall(p) { title, page, max, data ->
            findViewById<TextView>(R.id.tvTitle).text = title
            listener(page, max, data)
        }

    override fun bind(holder: BaseViewHolder, item: PointSmallProduct) {
        // pointsPrice is filled with the price and then the stock; setGone(false) shows the icon
        // view that the shared row layout can hide.
        holder.setText(R.id.tvName, item.name).setText(R.id.tvDesc, getString(R.string.pointsPrice, item.price, item.stock))
            .setText(R.id.btAction, getString(R.string.exchange)).setGone(R.id.ivIcon, false)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        holder.itemView.setOnClickListener {
            WealRequest.productDetail(item.id) {
                alert(it.name, it.content + "\n" + getString(R.string.pointsPrice, it.price, it.stock), getString(R.string.exchange),
                    getString(R.string.cancel), {
                        // Only code 1 reads as exchangeable; any other code, such as 0, gives the
                        // refusal text.
                        WealRequest.selectProduct(item.id) { code ->
                            toast(getString(if (code == 1) R.string.canExchange else R.string.cannotExchange))
                        }
                    }, {})
            }
        }
    }
}
