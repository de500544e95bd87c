package com.tellerel.core.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.SmallAccountGame
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** Small accounts (nav 303): each game's small accounts; make one the main account, or delete one. */
class SmallAccountManagerActivity : BaseActivity() {
    private val adapter = object : BaseQuickAdapter<Pair<String, SmallAccountGame.Small>, BaseViewHolder>(R.layout.item_account_row) {
        override fun convert(holder: BaseViewHolder, item: Pair<String, SmallAccountGame.Small>) {
            holder.setText(R.id.tvTitle, item.second.nickname + if (item.second.main == 1) getString(R.string.mainAccount) else "")
                .setText(R.id.tvDesc, item.first)
                .setGone(R.id.btMain, item.second.main == 1)
                .setVisible(R.id.btDel, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        findViewById<RecyclerView>(R.id.rv)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.addChildClickViewIds(R.id.btMain, R.id.btDel)
        adapter.setOnItemChildClickListener { _, view, position ->
            val small = adapter.data[position].second
            if (view.id == R.id.btMain) UserRequest.setMainSmallAccount(small.id, ::load) else UserRequest.smallDel(small.id, ::load)
        }
        load()
    }

    private fun load() = UserRequest.getSmallAccountList { games ->
        adapter.setList(games.flatMap { game -> game.list.map { game.name to it } })
    }
}
