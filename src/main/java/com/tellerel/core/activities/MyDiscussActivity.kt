package com.tellerel.core.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Discuss
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** My comments (nav 317), page by page; each can be deleted. */
class MyDiscussActivity : BaseActivity() {
    private var p = 1
    private val adapter = object : BaseQuickAdapter<Discuss, BaseViewHolder>(R.layout.item_account_row), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: Discuss) {
            holder.setText(R.id.tvTitle, item.content).setText(R.id.tvDesc, item.name + "  " + item.time).setVisible(R.id.btDel, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        findViewById<RecyclerView>(R.id.rv)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.addChildClickViewIds(R.id.btDel)
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data[position]
            UserRequest.myDiscussDelete(item.id) { adapter.remove(item) }
        }
        adapter.loadMoreModule.setOnLoadMoreListener { load() }
        load()
    }

    private fun load() = UserRequest.myDiscuss(p) { page, max, list ->
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        p = page + 1
        if (page >= max) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
    }
}
