/*
 * Shows a game's detail and its discussion list in one swipe-to-refresh list. refresh loads the
 * game detail, then page 1 of discussions, and rebuilds beans with a blank GameDiscuss at index 0
 * as the header row. getData appends later pages when the load-more footer asks, and p and max
 * hold the paging state from each reply. context must be set in onCreateView before
 * onActivityCreated and the adapter use it.
 */
package com.tellerel.core.fragments

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.atools.util.AView.Companion.setHeight
import com.elvonex.atools.util.AView.Companion.setWidth
import com.elvonex.core.toast
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.beans.GameDiscuss
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.requests.GameRequest
import com.elvonex.core.requests.VideoRequest
import com.tellerel.core.R
import com.tellerel.core.adapters.GameDetailBannerAdapter
import com.tellerel.core.databinding.ItemGameDiscussBinding
import com.tellerel.core.utils.reviewImages
import com.zhangws.ExtendTextView
import kotlinx.android.synthetic.main.fragment_gamediscuss.*
import org.jetbrains.anko.matchParent

class GameDetailFragment1: BaseFragment() {
    lateinit var context :Activity
    /**
     * Both are overwritten by every gameDiscuss reply; the load-more listener compares them to
     * decide whether to stop.
     */
    var p = 1
    var max = 1
    val beans = arrayListOf<GameDiscuss>()
    /**
     * The adapter shares the beans list itself, so changes to beans appear only after
     * notifyDataSetChanged.
     */
    val adapter = DiscussAdapter(beans)
    var game = GameDetail()

    /**
     * Appends without clearing, so it belongs after refresh has loaded the first page.
     */
    fun getData(){
        GameRequest.gameDiscuss(MMKVConsts.gid, p) { _p, _max, data ->
            p = _p
            max = _max
            beans.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        root.setWidth(matchParent)
        root.setHeight(matchParent)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        refresh()
        adapter.setEmptyView(R.layout.empty)
        adapter.loadMoreModule.isEnableLoadMore = true
        // No footer load is triggered while the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            // With max 3 and p 4 the end footer is shown and nothing is requested; with p equal to
            // max a request still goes out.
            if (max < p) {
                adapter.loadMoreModule.loadMoreEnd(false)
            }else{
                getData()
                // Marks the load finished at once, before the reply arrives; the reply later
                // appends rows through getData.
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
        root.setOnRefreshListener {
            refresh()
            // refresh is asynchronous, so the spinner hides before the new data arrives.
            root.isRefreshing = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set here because the layout managers in onActivityCreated and convert use it.
        context = requireActivity()
        return inflater.inflate(R.layout.fragment_gamediscuss, container, false)
    }

    fun refresh(){
        GameImpl.gameDetailTab(object :ResultListener{
            override fun error(error: String) {
                error.toast()
            }

            override fun success(bean: Any) {
                // A listener result of any other type throws ClassCastException here.
                game = bean as GameDetail
                GameRequest.gameDiscuss(MMKVConsts.gid, 1) { _p, _max, data ->
                    p = _p
                    max = _max
                    // Clearing with the first page keeps the header placeholder at index 0, so
                    // layout positions match indices in beans, and no load-more footer shows
                    // (asking page 1 again) before the first page has come.
                    beans.clear()
                    // first item is the game detail header
                    beans.add(GameDiscuss())
                    beans.addAll(data)
                    adapter.notifyDataSetChanged()
                }

            }
        })

    }

    inner class DiscussAdapter(beans: ArrayList<GameDiscuss>) :
        BaseMultiItemQuickAdapter<GameDiscuss, BaseViewHolder>(beans), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: GameDiscuss) {
            when(holder.itemViewType){
                0->{
                    // The banner adapter is rebuilt on every header bind, so it always shows the
                    // current game.imgs.
                    val bannerLayoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {}
                    holder.getView<RecyclerView>(R.id.banner).apply {
                        layoutManager = bannerLayoutManager
                        adapter = GameDetailBannerAdapter(R.layout.game_detail_banner_item,game.imgs,"").apply {
                            setOnItemClickListener { _, _, position ->
                                reviewImages(this@GameDetailFragment1,game.imgs,position)
                            }
                        }
                    }
                    // With empty fuli_info tvFuli is hidden and weal shown; otherwise tvFuli shows
                    // the HTML text and weal is hidden.
                    holder.setGone(R.id.tvFuli,game.fuli_info.isEmpty())
                        .setGone(R.id.weal,game.fuli_info.isNotEmpty())
                        .setText(R.id.tvFuli,Html.fromHtml(game.fuli_info))
                    holder.getView<ExtendTextView>(R.id.summary).apply {
                        setText(game.content)
                        setTextPadding(0,0,0,0)
                        setTextSize(14)
                    }
                }
                1->{
                    with(holder.getBinding<ItemGameDiscussBinding>()){
                        // Without a binding the row is left unbound; onItemViewHolderCreated
                        // creates one only for type 1.
                        if (this == null) return
                        data = item
                        tvZan.setOnClickListener {
                            VideoRequest.gameDiscussZan(item.id){
                                // Toggles the like locally: zan 5 with is_zan 0 becomes 6 and 1,
                                // and a second tap returns it to 5 and 0.
                                if (item.is_zan == 1){
                                    item.zan = item.zan - 1
                                    item.is_zan = item.is_zan - 1
                                }else{
                                    item.zan = item.zan + 1
                                    item.is_zan = item.is_zan + 1
                                }
                                // Redraws the whole list, the header included, to show the new
                                // count.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

        init {
            addItemType(0, R.layout.fragment_game_detail)
            addItemType(1, R.layout.item_game_discuss)
        }

        /**
         * Binding here is what lets getBinding in convert find the binding for type 1 rows.
         */
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            when(viewType){
                1->{
                    DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
                }
            }
        }
    }
}
