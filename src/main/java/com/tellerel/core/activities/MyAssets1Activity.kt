package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.GoldDetail
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** My assets (nav 315/316): the balances, then the point detail page by page. */
class MyAssets1Activity : BaseActivity() {
    private var p = 1
    private val adapter = object : BaseQuickAdapter<GoldDetail, BaseViewHolder>(R.layout.item_account_row), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: GoldDetail) {
            holder.setText(R.id.tvTitle, item.title).setText(R.id.tvDesc, String.format("%s  %+d", item.time, item.num))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        findViewById<RecyclerView>(R.id.rv)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        UserRequest.myAssets {
            findViewById<TextView>(R.id.tvHeader)!!.text = getString(R.string.myAssets, it.points, it.coin, it.coupon, it.gift)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadGold() }
        loadGold()
    }

    private fun loadGold() = UserRequest.goldDetail(this, p) { list, _, next ->
        if (p == 1) adapter.setList(list) else adapter.addData(list)
        if (next == 0) adapter.loadMoreModule.loadMoreEnd() else {
            p = next
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
