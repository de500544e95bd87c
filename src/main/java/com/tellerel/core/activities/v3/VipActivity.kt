package com.tellerel.core.activities.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.VipQuanYiBean
import com.elvonex.core.impls.VipImpl
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.dialog.showDescDialog

/** The VIP page: the member's state and the privileges; a tap shows one privilege. */
class VipActivity : BaseActivity() {
    private val adapter = object : BaseQuickAdapter<VipQuanYiBean, BaseViewHolder>(R.layout.item_account_row) {
        override fun convert(holder: BaseViewHolder, item: VipQuanYiBean) {
            holder.setText(R.id.tvTitle, item.title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        findViewById<RecyclerView>(R.id.rv)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            VipImpl.getQuanYi(adapter.data[position].type) { it?.let { q -> showDescDialog(this, q.title, q.content) {} } }
        }
        VipImpl.getVip { vip ->
            vip ?: return@getVip
            findViewById<TextView>(R.id.tvHeader)!!.text =
                if (vip.vip == 1) getString(R.string.vipUntil, vip.pet_name, vip.vip_end) else getString(R.string.notVip, vip.pet_name)
            adapter.setList(vip.quanyi)
        }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, VipActivity::class.java))
    }
}
