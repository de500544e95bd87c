/*
 * Bindings for the circle screens' layouts. Each class resolves its views by id at construction.
 * Item bindings keep the last bean given to them and, whenever it is set, push its fields into the
 * views: avatars load as circles through DataBindingImageHelper, game icons as plain images. A
 * null bean is accepted and clears every text view that the setter writes. The inflate and bind
 * factories pass a null binding component.
 */
package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.beans.DynamicGameBean
import com.tellerel.core.R
import com.tellerel.core.helpers.DataBindingImageHelper
import com.tellerel.core.uis.ColorsTextView
import com.tellerel.core.uis.GradeBar
import com.tellerel.core.utils.SampleCoverVideo

class FragQuanziDynamicBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val swipe: SwipeRefreshLayout = root.findViewById(R.id.swipe)
    @JvmField val rev: RecyclerView = root.findViewById(R.id.rev)
    @JvmField val fab: View = root.findViewById(R.id.fab)
}

class ItemRevBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val rev: RecyclerView = root.findViewById(R.id.rev)

    companion object {
        // Inflates with no parent and attachToRoot false, so the layout's own layout_ attributes
        // are not applied until the caller adds the view to a parent.
        @JvmStatic fun inflate(inflater: LayoutInflater) = ItemRevBinding(null, inflater.inflate(R.layout.item_rev, null, false))
    }
}

class ItemDynamicBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvUserName: ColorsTextView = root.findViewById(R.id.tvUserName)
    @JvmField val tvTags: TextView = root.findViewById(R.id.tvTags)
    @JvmField val tvTime: TextView = root.findViewById(R.id.tvTime)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val revImg: RecyclerView = root.findViewById(R.id.revImg)
    @JvmField val videoPlayer: SampleCoverVideo = root.findViewById(R.id.videoPlayer)
    @JvmField val tvZan: TextView = root.findViewById(R.id.tvZan)
    @JvmField val tvPinglun: TextView = root.findViewById(R.id.tvPinglun)
    private var data: DynamicBean? = null

    fun getData() = data

    /**
     * Writes every field on each call. zan is converted with toString, so a null bean or a null
     * zan leaves tvZan empty; pinglun is already text.
     */
    fun setData(value: DynamicBean?) {
        data = value
        // The avatar goes through the circular loader; a null bean passes a null url on to
        // DataBindingImageHelper.
        DataBindingImageHelper.loadImageCircle(ivHead, value?.face)
        tvTags.text = value?.note
        tvTime.text = value?.time
        tvContent.text = value?.content
        tvZan.text = value?.zan?.toString()
        tvPinglun.text = value?.pinglun
    }
}

class ItemDynamicGameBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val rb: GradeBar = root.findViewById(R.id.rb)
    @JvmField val tvType: TextView = root.findViewById(R.id.tvType)
    @JvmField val tvDown: TextView = root.findViewById(R.id.tvDown)
    private var data: DynamicGameBean? = null

    fun getData() = data

    fun setData(value: DynamicGameBean?) {
        data = value
        // Game icons use the plain loader, not the circular one used for avatars in this file.
        DataBindingImageHelper.loadImage(ivIcon, value?.icon)
        tvName.text = value?.name
    }

    companion object {
        /**
         * Wraps an already inflated view, as FragmentLivechatBinding does for its itemGame
         * include; that view must contain all five ids.
         */
        @JvmStatic fun bind(view: View) = ItemDynamicGameBinding(null, view)
    }
}

class ItemDynamicTopBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvName: ColorsTextView = root.findViewById(R.id.tvName)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val rvList2: RecyclerView = root.findViewById(R.id.rvList2)
    @JvmField val tvDianzan: TextView = root.findViewById(R.id.tvDianzan)
    var data: DynamicBean? = null
        set(value) {
            // Only content and the like count are written; a null bean clears both, and zan is
            // turned to text as in ItemDynamicBinding.
            field = value
            tvContent.text = value?.content
            tvDianzan.text = value?.zan?.toString()
        }
}

class ItemDynamicDiscuss2Binding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val conTitle: View = root.findViewById(R.id.conTitle)
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvName: ColorsTextView = root.findViewById(R.id.tvName)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val tvZan: TextView = root.findViewById(R.id.tvZan)
    @JvmField val rvList: RecyclerView = root.findViewById(R.id.rvList)
    @JvmField val tvShow: TextView = root.findViewById(R.id.tvShow)
    var data: DynamicBean? = null
        set(value) {
            field = value
            // The avatar loads as a circle before the text is written; a null bean also clears
            // tvContent and tvZan.
            DataBindingImageHelper.loadImageCircle(ivHead, value?.face)
            tvContent.text = value?.content
            tvZan.text = value?.zan?.toString()
        }
}

class ItemDynamicDiscuss3Binding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvName: ColorsTextView = root.findViewById(R.id.tvName)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val tvZan: TextView = root.findViewById(R.id.tvZan)
    var data: DynamicBean? = null
        set(value) {
            field = value
            DataBindingImageHelper.loadImageCircle(ivHead, value?.face)
            // Writes only the avatar and the like count; tvContent is left to whoever owns this
            // binding.
            tvZan.text = value?.zan?.toString()
        }
}
