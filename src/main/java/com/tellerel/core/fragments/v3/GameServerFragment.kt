package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.beans.Server
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.requests.GameRequest
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.startGameDetailActivity

/**
 * Opened servers with their opening times, page by page: of all games (GameRequest.server), or of
 * the game in MMKVConsts.gid when made by newInstance(gid) (GameImpl.gameDetailServer). A row of
 * the list of all games opens its game.
 */
class GameServerFragment : BaseFragment() {
    companion object {
        fun newInstance(gid: String) = GameServerFragment().apply { arguments = bundleOf("gid" to gid) }
    }

    private var p = 1
    private val adapter = object : BaseQuickAdapter<Server, BaseViewHolder>(R.layout.item_server), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: Server) {
            holder.setText(R.id.tvName, item.name).setText(R.id.tvServer, item.gname).setText(R.id.tvTime, item.time)
            holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.recyclerview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        adapter.loadMoreModule.setOnLoadMoreListener { load(p + 1) }
        if (arguments == null) adapter.setOnItemClickListener { _, _, position -> startGameDetailActivity(adapter.data[position].gid) }
        load(1)
    }

    private fun load(page: Int) {
        val show = { p: Int, max: Int, list: ArrayList<Server> ->
            this.p = p
            if (p == 1) adapter.setList(list) else adapter.addData(list)
            if (p >= max) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        }
        if (arguments == null) GameRequest.server(page, show)
        else GameImpl.gameDetailServer(page, object : ResultListener {
            override fun success(bean: Any) = (bean as GameDetail).let { show(it.p, it.max_p, it.list) }

            override fun error(error: String) = toast(error)
        })
    }
}
