package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Deal
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.bindDeal
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.internalStartActivity

/** The trades of the game in MMKVConsts.gid (GameImpl.gameDetailDeal), page by page; a row opens the trade's detail. */
class GameDealFragment : BaseFragment() {
    private var p = 1
    private val adapter = object : BaseQuickAdapter<Deal, BaseViewHolder>(R.layout.item_deallist), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: Deal) = holder.bindDeal(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.recyclerview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        adapter.loadMoreModule.setOnLoadMoreListener { load(p + 1) }
        adapter.setOnItemClickListener { _, _, position ->
            requireContext().internalStartActivity<BaseFragmentActivity>(GlobalKeys.TYPE to 9, GlobalKeys.KEY to adapter.data[position].id)
        }
        load(1)
    }

    private fun load(page: Int) = GameImpl.gameDetailDeal(page, object : ResultListener {
        override fun success(bean: Any) = (bean as GameDetail).let {
            p = it.p
            if (p == 1) adapter.setList(it.deals) else adapter.addData(it.deals)
            if (p >= it.max_p) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        }

        override fun error(error: String) = toast(error)
    })
}
