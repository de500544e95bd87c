/*
 * Builds and shows a bottom dialog for sending a gift to users in a room, with a horizontal user
 * list, gift tabs, a diamond balance and a count picker. The gift tabs and the balance are filled
 * in asynchronously by the LiveRequest.roomGift and LiveRequest.yuE callbacks. The gift chosen on
 * each tab is read back from MMKVConsts.selectGiftList, a JSON list indexed by tab position.
 * Tapping send reads that list and sends the request; when the request's callback runs, it calls
 * the listener and dismisses the dialog.
 */
package com.tellerel.core.dialog

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvonex.core.beans.GiftUserInfo
import com.elvonex.core.beans.RoomGift
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.LiveRequest
import com.elvonex.core.toast
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.databinding.TrtcvoiceroomDialogSendGiftBinding
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.setVisibility
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.dialog.DialogLayer

/**
 * Holds the layer from the latest showSendGiftDialog call so the send callback can dismiss it; a
 * newer dialog replaces it.
 */
private var dialog: DialogLayer? = null
private var selectUserCount = 0

private fun getView(
    activity: Activity,
    roomId: String,
    users: ArrayList<GiftUserInfo>,
    listener: (ArrayList<GiftUserInfo>, RoomGift) -> Unit
): ConstraintLayout {
    val binding = TrtcvoiceroomDialogSendGiftBinding.inflate(activity.layoutInflater)
    selectUserCount = 0
    val adapter = UserInfoAdapter(users)
    binding.rvUsers.run {
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        setAdapter(adapter)
    }
    binding.btCheckAll.setOnClickListener {
        users.forEach {
            it.check = true
            selectUserCount = 2
        }

        adapter.notifyDataSetChanged()
    }
    // Inside this callback `this` is the list of gift tabs; each entry supplies a tab title, a
    // gift type and its gift list.
    LiveRequest.roomGift(roomId) {
        val beans = this
        //1、获取到beans直接传入viewPagerAdapter
        // one empty selection per tab
        val selectList = beans.run {
            val selections = arrayListOf<RoomGift>()
            beans.forEach { item ->
                selections.add(RoomGift())
            }
            selections
        }
        // Resetting the stored list on every load keeps its indices aligned with the tabs; with 3
        // tabs it holds 3 default RoomGift entries, and sending from tab 1 reads entry 1.
        MMKVConsts.selectGiftList = JSONObject.toJSONString(selectList)
        binding.viewPager.adapter = ViewPagerAdapter(activity as FragmentActivity, beans)
        TabLayoutMediator(binding.tabLayout, binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = beans[position].title
            }).attach()
        binding.tvSend.setOnClickListener {
            // The list is read fresh from storage on each tap, so the send uses whatever is stored
            // at the current tab's index at that moment.
            val selectList = Gson().fromJson<ArrayList<RoomGift>>(
                MMKVConsts.selectGiftList,
                object : TypeToken<ArrayList<RoomGift>>() {}.type
            )
            val data = selectList[binding.viewPager.currentItem]
            // An id of 0 counts as no gift chosen on this tab, so a toast is shown and nothing is
            // sent.
            if (data.id == 0) {
                toast("请选择礼物")
            } else {
                // The gift type comes from the current tab's bean; it goes to the checked users, or
                // to the first one when none is checked. The count is parsed from tvCount's text.
                val to = ArrayList(users.filter { it.check }.ifEmpty { users.take(1) })
                // The recipient ids are comma-joined, so checked users with ids "7" and "9" are
                // sent as "7,9".
                LiveRequest.roomGiftSend(
                    beans[binding.viewPager.currentItem].type,
                    data.id,
                    to.joinToString(",") { it.userId },
                    roomId,
                    binding.tvCount.text.toString().toInt()
                ) {
                    Log.e("getView: ", data.toString())
                    // The listener receives the recipients and the gift only after the send
                    // request's callback runs; the dialog is then dismissed.
                    listener(to, data)
                    dialog?.dismiss()
                }
            }
        }
    }
    // The balance callback supplies both coin and the recharge url, so the recharge button has no
    // action until this response arrives.
    LiveRequest.yuE {
        binding.tvZuanshi.text = coin.toString()
        binding.tvCharge.setOnClickListener { _ ->
            internalStartActivity(
                activity,
                BrowserActivity::class.java, arrayOf(
                    GlobalKeys.TITLE to "钻石充值",
                    GlobalKeys.LINK to url
                )
            )
        }
    }
    // Toggles the count list open and closed.
    binding.tvCount.setOnClickListener {
        if (binding.rvCount.visibility == View.GONE) {
            binding.rvCount.setVisibility(true)
        } else {
            binding.rvCount.setVisibility(false)
        }
    }
    // The count options run from 1 to 99, since until excludes 100.
    val cishu = arrayListOf<Int>().apply {
        for (i in 1 until 100) {
            add(i)
        }
    }
    binding.rvCount.adapter =
        object : BaseQuickAdapter<Int, BaseViewHolder>(android.R.layout.simple_list_item_1, cishu) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.getView<TextView>(android.R.id.text1).run {
                    gravity = Gravity.CENTER
                    text = item.toString()
                    height = ViewUtils.getDp(40)
                    // Picking a count writes it into tvCount, whose text the send button parses as
                    // the gift count.
                    setOnClickListener {
                        binding.tvCount.text = item.toString()
                        binding.rvCount.setVisibility(false)
                    }
                }
            }

        }
    return binding.root
}

fun Activity.showSendGiftDialog(
    roomId: String,
    users: ArrayList<GiftUserInfo>,
    listener: (ArrayList<GiftUserInfo>, RoomGift) -> Unit
) {
    // Assigned before getView runs, so the send callback's dismiss refers to this dialog.
    dialog = AnyLayer.dialog(this)
    dialog!!.contentView(getView(this, roomId, users, listener))
        .backgroundDimDefault()//半透明背景
        .gravity(Gravity.BOTTOM)//显示在底部
        .swipeDismiss(8)//使用下滑关闭手势
        .onClickToDismiss(android.R.id.text1)
        .show()
}
