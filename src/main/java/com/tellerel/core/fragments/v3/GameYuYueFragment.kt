/*
 * Lists games that can be reserved, loaded with GameRequest.yuyue into a vertical RecyclerView
 * inside a pull-to-refresh layout. onViewCreated attaches the layout manager and adapter, loads
 * once, and loads again on each pull. The fragment and the adapter share the list bean, so new
 * data reaches the screen by replacing its contents and notifying the adapter. Each row binds its
 * item and its position through data binding and shows the item's tags in a horizontal nested
 * list. Tapping the detail text sends a reservation request.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.YuYue
import com.elvonex.core.requests.GameRequest
import com.tellerel.core.R
import com.tellerel.core.adapters.BiaoqianAdapter
import com.tellerel.core.databinding.ItemGameYuyueBinding

class GameYuYueFragment : Fragment() {
    /**
     * isRefreshing is cleared right after GameRequest.yuyue is called, so whether the callback has
     * already run at that point depends on GameRequest.
     */
    private fun initData() {
        GameRequest.yuyue {
            bean.clear()
            bean.addAll(it)
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing = false
    }

    /**
     * This is the same list instance the adapter was given. Changing it in place and then
     * notifying the adapter updates the rows.
     */
    val bean = arrayListOf<YuYue>()
    /**
     * Created together with the fragment, so it exists before onViewCreated attaches it.
     */
    private val adapter = Adapter(R.layout.item_game_yuyue, bean)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gameyuyue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            object : LinearLayoutManager(context) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        initData()
        requireView().findViewById<SwipeRefreshLayout>(R.id.root)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    initData()
                }
            })
    }

    inner class Adapter(layoutResId: Int, data: ArrayList<YuYue>) :
        BaseQuickAdapter<YuYue, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: YuYue) {
            holder.getBinding<ItemGameYuyueBinding>()?.data = item
            // adapterPosition starts at 0, so the first row gets rank 0.
            holder.getBinding<ItemGameYuyueBinding>()?.rank = holder.adapterPosition
            val bq = holder.getView<RecyclerView>(R.id.bq)
            val tvDetail = holder.getView<TextView>(R.id.tvDetail)
            // Every bind gives the nested list a new layout manager and a new BiaoqianAdapter for
            // this item's biaoqian.
            bq.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            bq.adapter = BiaoqianAdapter(item.biaoqian)
            tvDetail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The request is sent only while the item is not yet reserved. The callback
                    // marks the clicked game in the list as it is when the response arrives.
                    if (!item.is_yuyue) {
                        GameRequest.yuyueAdd(item.id) {
                            // Looks the game up by id in bean as it stands when the reply arrives.
                            // If no entry has that id, nothing is marked, but the list is still
                            // refreshed.
                            bean.find { it.id == item.id }?.is_yuyue = true
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        }

        /**
         * Creates the binding once for each view holder, so the getBinding calls in convert can
         * find it on every bind.
         */
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        }
    }
}
