/*
 * Both the header and the list come from one getVip reply: load sets the header text and hands the
 * privileges over as page 1 of 1. A row tap fetches that privilege's detail by its type.
 */
package com.tellerel.core.activities.v3

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.VipQuanYiBean
import com.elvonex.core.impls.VipImpl
import com.tellerel.core.R
import com.tellerel.core.activities.PagedListActivity
import com.tellerel.core.dialog.showDescDialog

/** The VIP page: the member's state and the privileges, in one page; a tap shows one privilege. */
class VipActivity : PagedListActivity<VipQuanYiBean>(R.string.openVip, R.layout.item_account_row) {
    override fun load(p: Int, listener: (Int, Int, List<VipQuanYiBean>) -> Unit) = VipImpl.getVip { vip ->
        vip ?: return@getVip
        header(if (vip.vip == 1) getString(R.string.vipUntil, vip.pet_name, vip.vip_end) else getString(R.string.notVip, vip.pet_name))
        listener(1, 1, vip.quanyi)
    }

    override fun bind(holder: BaseViewHolder, item: VipQuanYiBean) {
        holder.setText(R.id.tvTitle, item.title)
        holder.itemView.setOnClickListener {
            // A null detail opens no dialog.
            VipImpl.getQuanYi(item.type) { it?.let { q -> showDescDialog(this, q.title, q.content) {} } }
        }
    }

    companion object {
        /**
         * Starts the screen from any Context, without extras.
         */
        fun start(context: Context) = context.startActivity(Intent(context, VipActivity::class.java))
    }
}
