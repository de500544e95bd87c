/*
 * Bindings for the live screens: the room list, a room's player and tabs, the room chat panel,
 * ranking rows and the gift-sending sheet. Each class finds its views by id at construction. Item
 * bindings push a bean into their views when data is set. Container bindings nest other bindings
 * over included views, so FragmentLivesortBinding reuses FragmentLiveBinding and
 * FragmentLivechatBinding reuses ItemDynamicGameBinding. The inflate factories create each layout
 * detached, with a null binding component.
 */
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.elvonex.core.beans.LivePaiHangBean
import com.elvonex.core.beans.LiveRoomBean
import com.elvonex.core.beans.LiveRoomInfo
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.tabs.TabLayout
import com.opensource.svgaplayer.SVGAImageView
import com.tellerel.core.R
import com.tellerel.core.fragments.live.LiveChatFragment
import com.tellerel.core.helpers.DataBindingImageHelper
import com.tellerel.core.utils.SampleLiveVideo

class FragmentLiveBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val swipe: SwipeRefreshLayout = root.findViewById(R.id.swipe)
    @JvmField val rev: RecyclerView = root.findViewById(R.id.rev)

    companion object {
        // FragmentLivesortBinding also builds this class over its include without inflating, so
        // both layouts must carry swipe and rev.
        @JvmStatic fun inflate(inflater: LayoutInflater) = FragmentLiveBinding(null, inflater.inflate(R.layout.fragment_live, null, false))
    }
}

class ItemFragmentLiveBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivPic: ImageView = root.findViewById(R.id.ivPic)
    @JvmField val tvLiveState: TextView = root.findViewById(R.id.tvLiveState)
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    var data: LiveRoomBean? = null
        set(value) {
            field = value
            // Room covers use the plain loader; the host and rank avatars in this file load as
            // circles.
            DataBindingImageHelper.loadImage(ivPic, value?.pic)
            tvTitle.text = value?.title
            tvName.text = value?.nickname
        }
}

class ActivityLiveBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val video: SampleLiveVideo = root.findViewById(R.id.video)
    @JvmField val ivSvg: SVGAImageView = root.findViewById(R.id.ivSvg)
    @JvmField val ivShowGif: ImageView = root.findViewById(R.id.ivShowGif)
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val mbtCollect: TextView = root.findViewById(R.id.mbtCollect)
    @JvmField val tab: TabLayout = root.findViewById(R.id.tab)
    @JvmField val viewpage: ViewPager2 = root.findViewById(R.id.viewpage)
    var data: LiveRoomInfo? = null
        set(value) {
            field = value
            // Setting data loads the host avatar as a circle and writes the name; a null bean
            // clears the name.
            DataBindingImageHelper.loadImageCircle(ivHead, value?.face)
            tvName.text = value?.name
        }
}

class TabLiveBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val title: TextView = root.findViewById(R.id.title)
    @JvmField val ivLine: View = root.findViewById(R.id.ivLine)

    companion object {
        // Builds one tab view per call, detached, with title and ivLine exposed for the caller to
        // style.
        @JvmStatic fun inflate(inflater: LayoutInflater) = TabLiveBinding(null, inflater.inflate(R.layout.tab_live, null, false))
    }
}

class FragmentLivechatBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    /**
     * The included itemGame view must hold ivIcon, tvName, rb, tvType and tvDown, since bind looks
     * them up inside it.
     */
    @JvmField val itemGame: ItemDynamicGameBinding = ItemDynamicGameBinding.bind(root.findViewById(R.id.itemGame))
    @JvmField val revChat: RecyclerView = root.findViewById(R.id.revChat)
    @JvmField val tvSay: View = root.findViewById(R.id.tvSay)
    @JvmField val tvGift: View = root.findViewById(R.id.tvGift)
    @JvmField val tvGongNeng: View = root.findViewById(R.id.tvGongNeng)
    /**
     * Every assignment replaces all three click listeners. The lambdas capture value, so assigning
     * null leaves listeners that do nothing instead of removing them.
     */
    var proxy: LiveChatFragment.Proxy? = null
        set(value) {
            field = value
            // senMsg, sendGift and sendGongNeng run on the main thread from the click.
            tvSay.setOnClickListener { value?.senMsg() }
            tvGift.setOnClickListener { value?.sendGift() }
            tvGongNeng.setOnClickListener { value?.sendGongNeng() }
        }

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = FragmentLivechatBinding(null, inflater.inflate(R.layout.fragment_livechat, null, false))
    }
}

class ItemGroupchatMsgBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val tvMsg: TextView = root.findViewById(R.id.tvMsg)

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = ItemGroupchatMsgBinding(null, inflater.inflate(R.layout.item_groupchat_msg, null, false))
    }
}

class FragmentLivesortBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val mbtg: MaterialButtonToggleGroup = root.findViewById(R.id.mbtg)
    @JvmField val btn1: MaterialButton = root.findViewById(R.id.btn1)
    @JvmField val btn2: MaterialButton = root.findViewById(R.id.btn2)
    /**
     * Nested over the view with id include, so the sort screen gets the same swipe and rev fields
     * as the plain live list.
     */
    @JvmField val include: FragmentLiveBinding = FragmentLiveBinding(null, root.findViewById(R.id.include))

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = FragmentLivesortBinding(null, inflater.inflate(R.layout.fragment_livesort, null, false))
    }
}

class ItemLivePaihangBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val tvSort: TextView = root.findViewById(R.id.tvSort)
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvCoin: TextView = root.findViewById(R.id.tvCoin)
    var data: LivePaiHangBean? = null
        set(value) {
            field = value
            DataBindingImageHelper.loadImageCircle(ivHead, value?.face)
            tvName.text = value?.pet_name
            // coin is converted to text; a null bean or a null coin clears tvCoin.
            tvCoin.text = value?.coin?.toString()
        }
}

class TrtcvoiceroomDialogSendGiftBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val rvUsers: RecyclerView = root.findViewById(R.id.rvUsers)
    @JvmField val btCheckAll: View = root.findViewById(R.id.btCheckAll)
    @JvmField val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    @JvmField val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
    @JvmField val tvZuanshi: TextView = root.findViewById(R.id.tvZuanshi)
    @JvmField val tvCharge: View = root.findViewById(R.id.tvCharge)
    @JvmField val tvCount: TextView = root.findViewById(R.id.tvCount)
    @JvmField val tvSend: View = root.findViewById(R.id.tvSend)
    @JvmField val rvCount: RecyclerView = root.findViewById(R.id.rvCount)

    /**
     * Narrows getRoot to ConstraintLayout so callers need no cast; a layout whose root is anything
     * else throws ClassCastException here.
     */
    override fun getRoot(): ConstraintLayout = super.getRoot() as ConstraintLayout

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) =
            TrtcvoiceroomDialogSendGiftBinding(null, inflater.inflate(R.layout.trtcvoiceroom_dialog_send_gift, null, false))
    }
}
