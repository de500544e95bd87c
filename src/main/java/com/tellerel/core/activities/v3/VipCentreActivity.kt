/*
 * Three parts load independently on create: getVipCentre fills the VIP status line,
 * getVipHeader(1) builds the monthly-gift list, and VipCentreFragment.newInstance(0) fills the
 * content container. Gift claims go through setVipHeaderItem, whose text reply both decides the
 * row's new state and is shown to the user.
 */
package com.tellerel.core.activities.v3

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.VipCentreGift
import com.elvonex.core.impls.VipImpl
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.dialog.showDescDialog
import com.tellerel.core.fragments.v3.VipCentreFragment

/** The VIP centre (nav 334): the member's VIP state and the monthly gifts (type 1), above the VIP game gifts (type 0). */
class VipCentreActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vipcentre)
        VipImpl.getVipCentre { centre ->
            centre ?: return@getVipCentre
            findViewById<TextView>(R.id.tvVip).text = if (centre.vip == 1) getString(R.string.vipUntil, centre.pet_name, centre.vip_end)
            else getString(R.string.notVip, centre.pet_name)
        }
        VipImpl.getVipHeader(1) { gifts ->
            gifts ?: return@getVipHeader
            findViewById<RecyclerView>(R.id.rvHeader).adapter =
                object : BaseQuickAdapter<VipCentreGift, BaseViewHolder>(R.layout.item_vipcentre_gift, gifts) {
                    override fun convert(holder: BaseViewHolder, item: VipCentreGift) {
                        holder.setText(R.id.tvName, item.name).setText(R.id.tvContent, item.content)
                            .setText(R.id.tvGet, if (item.status == 0) R.string.take else R.string.taken)
                        holder.getView<TextView>(R.id.tvGet).setOnClickListener {
                            VipImpl.setVipHeaderItem(1, item.id) { reply ->
                                if (!TextUtils.isEmpty(reply)) {
                                    item.status = 1
                                    notifyItemChanged(holder.adapterPosition)
                                }
                                // Any non-null reply, even an empty one, is shown in a dialog with
                                // a fixed title.
                                reply?.let { showDescDialog(this@VipCentreActivity, "查看结果", it) {} }
                            }
                        }
                    }
                }
        }
        // Added only on a fresh start; after re-creation the fragment manager restores it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.content, VipCentreFragment.newInstance(0)).commit()
    }
}
