/*
 * Binds each VIP centre row with a game's name and icon and nests a GiftAdapter for its gifts. The
 * gift adapter keeps the parent adapter and the row's holder. Every gift button gets a
 * GiftClickListener with the gift adapter, the gift and the gift's holder. LoadMoreModule is mixed
 * in so the owner can page the rows.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.VipCentreBottomBean
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/** VipCentreFragment's rows: a game with its VIP gifts (GiftAdapter). */
class VipCentreAdapter(val fragment: VipCentreFragment, layoutResId: Int) :
    BaseQuickAdapter<VipCentreBottomBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VipCentreBottomBean) {
        holder.setText(R.id.tvName, item.name).getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        // A null gift list becomes an empty one, so the row shows no gifts. A new GiftAdapter on
        // each bind keeps a recycled row from showing another game's gifts.
        holder.getView<RecyclerView>(R.id.rvGift).adapter = GiftAdapter(this, holder, item.list ?: arrayListOf())
    }

    /** The gifts of the row at rowHolder; a gift's button claims it (GiftClickListener). */
    class GiftAdapter(val adapter: VipCentreAdapter, val rowHolder: BaseViewHolder, data: ArrayList<VipCentreBottomBean.Gift>) :
        BaseQuickAdapter<VipCentreBottomBean.Gift, BaseDataBindingHolder<ViewDataBinding>>(R.layout.item_vipcentre_gift, data) {
        override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: VipCentreBottomBean.Gift) {
            holder.setText(R.id.tvName, item.name).setText(R.id.tvContent, item.content)
                .setText(R.id.tvGet, if (item.status == 0) R.string.take else R.string.taken)
            // The listener is given the gift's own holder, so whatever it does is tied to this
            // gift's cell.
            holder.getView<View>(R.id.tvGet).setOnClickListener(GiftClickListener(this, item, holder))
        }
    }
}
