/*
 * Shows one gift category as a paged, single-column list. refresh loads page 1 and replaces the
 * list, while getData appends the page held in p, and both store the page and max values that the
 * gift-center request returns. The list is first filled when the view is created, then grows
 * through the adapter's load-more listener and is reloaded by swipe-to-refresh. Tapping a row
 * opens the gift detail screen for that item.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Game
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R
import com.tellerel.core.activities.GiftItemActivity
import com.tellerel.core.databinding.ItemGiftBinding
import com.tellerel.core.fragments.BaseFragment
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Page of gift items for the gift category (type) passed as "position". `beans` is the same list the adapter
 * shows, so changes appear after a notify call.
 */
class GiftItemFragment : BaseFragment() {
    /**
     * Category id read from the "position" argument in onCreate; it is sent with every request and
     * passed on to the detail screen.
     */
    private var type = 0
    private val beans = arrayListOf<Game>()
    private val adapter = Adapter(R.layout.item_gift, beans)

    /**
     * Appends the next page: it requests page p and, in the callback, adds the results to beans
     * instead of replacing them, then marks load-more complete so the adapter can ask again.
     */
    fun getData() {
        UserRequest.giftCenter(MMKVConsts.giftSearch, type, p) { newPage, newMax, data ->
            p = newPage
            max = newMax
            beans.addAll(data)
            adapter.notifyDataSetChanged()
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt gives 0 when the key is absent, which matches the default in newInstance.
            type = it.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_giftitem, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            // A GridLayoutManager with a span count of 1 lays the items out as a single column.
            layoutManager = GridLayoutManager(requireContext(), 1)
        }.adapter = adapter
        // The first load is sent before load-more is configured; with
        // isEnableLoadMoreIfNotFullPage set to false, the adapter does not ask for more while the
        // loaded rows don't fill the screen.
        refresh()
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage=false
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Paging stops once p passes max: with max = 3, p = 3 still loads and p = 4 ends.
            if (max < p) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                getData()
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.root).setOnRefreshListener {
            refresh()
            // The spinner is hidden right after the request is sent, not when its callback
            // arrives.
            requireView().findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing = false
        }
    }

    /**
     * p and max start at 1 and 2, so the load-more check lets a request through before any reply
     * has set them.
     */
    private var p = 1
    private var max = 2
    fun refresh() {
        // Always asks for page 1 and clears beans before adding, so a refresh drops every page
        // loaded so far.
        UserRequest.giftCenter(MMKVConsts.giftSearch, type, 1) { newPage, newMax, data ->
            p = newPage
            max = newMax
            beans.clear()
            beans.addAll(data)
            adapter.notifyDataSetChanged()
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    inner class Adapter(layoutResId: Int, beans: ArrayList<Game>) :
        BaseQuickAdapter<Game, BaseDataBindingHolder<ItemGiftBinding>>(layoutResId, beans), LoadMoreModule {
        override fun convert(holder: BaseDataBindingHolder<ItemGiftBinding>, item: Game) {
            holder.dataBinding?.data = item
            holder.itemView.setOnClickListener {
                // The category is sent as a String extra, while this fragment itself reads it as
                // an Int argument.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    GiftItemActivity::class.java,
                    arrayOf(
                        "gid" to item.gameId,
                        "position" to type.toString()
                    )
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int = 0) =
            GiftItemFragment().apply {
                arguments = Bundle().apply {
                    // Stored under "position", the key onCreate reads back.
                    putInt("position", type)
                }
            }
    }
}
