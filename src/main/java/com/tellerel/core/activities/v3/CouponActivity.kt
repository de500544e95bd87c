/*
 * Pages of coupon games come straight from WealRequest.coupons. Each row's state lives in the
 * bean's status, which bind turns into the button's label and enabled flag.
 */
package com.tellerel.core.activities.v3

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.CouponGame
import com.elvonex.core.requests.WealRequest
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.activities.PagedListActivity
import com.tellerel.core.utils.loadImage

/** Nav 314: the games' coupons (coupons), each claimed once (getCoupon); a claimed one shows as taken. */
class CouponActivity : PagedListActivity<CouponGame>(R.string.coupon) {
    override fun load(p: Int, listener: (Int, Int, List<CouponGame>) -> Unit) = WealRequest.coupons(p, listener)

    override fun bind(holder: BaseViewHolder, item: CouponGame) {
        holder.setText(R.id.tvName, item.name).setText(R.id.tvDesc, getString(R.string.couponDesc, item.money, item.condition, item.end_time))
            .setText(R.id.btAction, getString(if (item.status == 1) R.string.taken else R.string.take)).setGone(R.id.ivIcon, false)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        // Only status 0 leaves the button enabled, so a claimed coupon cannot be claimed again
        // from this row.
        holder.getView<View>(R.id.btAction).isEnabled = item.status == 0
        holder.getView<View>(R.id.btAction).setOnClickListener {
            WealRequest.getCoupon(item.id) {
                toast(getString(R.string.getSuccess))
                // The bean is changed in place and its row redrawn, so bind runs again and
                // disables the button without reloading the page.
                item.status = 1
                adapter.notifyItemChanged(adapter.getItemPosition(item))
            }
        }
    }
}
