/*
 * Each page gets its gift list as JSON and its tab index through the arguments set by newInstance,
 * and builds a 4-column grid from them in onCreateView. The selection is kept in two places:
 * picked, local to this view, drives the highlight, and the shared MMKV list, which every page
 * rewrites at its own index, holds the choice. The stored list must already have at least position
 * + 1 entries before a gift is tapped.
 */
package com.tellerel.core.fragments.live.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.RoomGift
import com.elvonex.core.dao.MMKVConsts
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/**
 * One page of the gift dialog: the gifts of one tab. Picking a gift stores it at this tab's index of
 * MMKVConsts.selectGiftList, which the dialog reads when sending.
 */
class SendGiftItemFragment : Fragment() {
    /**
     * One Gson type serves both the arguments and the stored list, so both are read as
     * ArrayList<RoomGift>.
     */
    private val type = object : TypeToken<ArrayList<RoomGift>>() {}.type

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val gifts: ArrayList<RoomGift> = Gson().fromJson(requireArguments().getString("list"), type)
        val position = requireArguments().getInt("position")
        // picked lives only in this view's closures. A recreated view shows no highlight, even
        // though the stored selection for this tab remains.
        var picked = -1
        val adapter = object : BaseQuickAdapter<RoomGift, BaseViewHolder>(R.layout.item_live_gift, gifts) {
            override fun convert(holder: BaseViewHolder, item: RoomGift) {
                // Every tap calls notifyDataSetChanged, so all rows are rebound and only the row
                // at picked stays selected.
                holder.itemView.isSelected = holder.layoutPosition == picked
                holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
                holder.setText(R.id.tvName, item.name).setText(R.id.tvPrice, "${item.price}钻")
            }
        }
        adapter.setOnItemClickListener { _, _, index ->
            picked = index
            adapter.notifyDataSetChanged()
            // The stored list is parsed again on every tap, so entries written by other pages are
            // kept. For example, at position 2 the list needs at least 3 entries, or the
            // assignment throws.
            val selected: ArrayList<RoomGift> = Gson().fromJson(MMKVConsts.selectGiftList, type)
            selected[position] = gifts[index]
            // The list is written with fastjson and read back with Gson on the next tap, so
            // RoomGift has to round-trip between the two libraries.
            MMKVConsts.selectGiftList = JSONObject.toJSONString(selected)
        }
        return RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(requireContext(), 4)
            this.adapter = adapter
        }
    }

    companion object {
        const val TAG = "SendGiftItemFragment"

        /**
         * The list travels as a Gson JSON string in the arguments Bundle, so it is rebuilt
         * whenever the fragment is recreated from its arguments.
         */
        fun newInstance(list: ArrayList<RoomGift>, position: Int) = SendGiftItemFragment().apply {
            arguments = Bundle().apply {
                putString("list", Gson().toJson(list))
                putInt("position", position)
            }
        }
    }
}
