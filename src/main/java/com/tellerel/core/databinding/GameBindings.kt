/*
 * Bindings for the game screens' list rows. Each class finds its views at construction. Assigning
 * data pushes the bean's fields into the views, and game and user icons load as circles.
 * ItemSortChosenBinding nests ItemGameSoildBinding over its included game view and forwards its
 * data to it, so both rows format a game the same way. Null beans are accepted and clear the
 * texts.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameDiscuss
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.beans.YuYue
import com.tellerel.core.R
import com.tellerel.core.helpers.DataBindingImageHelper
import com.tellerel.core.utils.SampleCoverVideo

/** Binding of item_game_soild: a game row (icon, name, kind, size, score, tags in bq). */
class ItemGameSoildBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvInfo: TextView = root.findViewById(R.id.tvInfo)
    @JvmField val bq: RecyclerView = root.findViewById(R.id.bq)
    var data: Game? = null
        set(value) {
            field = value
            tvName.text = value?.name
            // Joins only the non-empty parts with " · ". For example type "RPG", size null and
            // point "8.5" show "RPG · 8.5"; a null bean filters out all three parts and joins
            // nothing.
            tvInfo.text = listOf(value?.type, value?.size, value?.point).filterNot { it.isNullOrEmpty() }.joinToString(" · ")
            DataBindingImageHelper.loadImageCircle(ivIcon, value?.icon)
        }
}

/** Binding of item_sort_chosen: a game row with its inline video player. */
class ItemSortChosenBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    /**
     * Shares this binding's component and looks up the row's views inside the view with id game,
     * not across the whole item.
     */
    @JvmField val game = ItemGameSoildBinding(c, root.findViewById(R.id.game))
    @JvmField val videoPlayer: SampleCoverVideo = root.findViewById(R.id.videoPlayer)
    var data: Game? = null
        set(value) {
            field = value
            // The game row does all the formatting; this setter only stores and forwards.
            game.data = value
        }
}

/** Binding of item_game_yuyue: an upcoming game, its place (rank, from 0) and the reserve button. */
class ItemGameYuyueBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val tvRank: TextView = root.findViewById(R.id.tvRank)
    @JvmField val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvTime: TextView = root.findViewById(R.id.tvTime)
    @JvmField val tvDetail: TextView = root.findViewById(R.id.tvDetail)
    var rank = 0
        set(value) {
            field = value
            // Shown one-based: rank 0 displays "1" and rank 9 displays "10". The initial 0 does
            // not run the setter, so tvRank keeps its layout text until rank is first assigned.
            tvRank.text = (value + 1).toString()
        }
    var data: YuYue? = null
        set(value) {
            field = value
            tvName.text = value?.name
            // yuyueTime takes the reservation time and the count; a null bean passes a null time
            // and a count of 0.
            tvTime.text = root.context.getString(R.string.yuyueTime, value?.yuyue_time, value?.num ?: 0)
            // Only a true is_yuyue shows yuyueDone; false, null or a null bean show yuyue.
            tvDetail.setText(if (value?.is_yuyue == true) R.string.yuyueDone else R.string.yuyue)
            DataBindingImageHelper.loadImageCircle(ivIcon, value?.icon)
        }
}

/** Binding of item_game_discuss: a discussion with its like count (tvZan, selected when liked). */
class ItemGameDiscussBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivFace: ImageView = root.findViewById(R.id.ivFace)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val tvTime: TextView = root.findViewById(R.id.tvTime)
    @JvmField val tvZan: TextView = root.findViewById(R.id.tvZan)
    var data: GameDiscuss? = null
        set(value) {
            field = value
            tvName.text = value?.pet_name
            tvContent.text = value?.content
            tvTime.text = value?.time
            // Built in code instead of a string resource; a null bean or a null zan shows 0.
            tvZan.text = "赞 ${value?.zan ?: 0}"
            // Here is_zan is compared as the number 1, while ItemPinglunBinding compares its
            // is_zan with the text "1".
            tvZan.isSelected = value?.is_zan == 1
            DataBindingImageHelper.loadImageCircle(ivFace, value?.face)
        }
}

/** Binding of item_pinglun: a game comment (or reply) with images, reply previews, reply count and likes. */
class ItemPinglunBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivFace: ImageView = root.findViewById(R.id.ivFace)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvPoint: TextView = root.findViewById(R.id.tvPoint)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val revImg1: RecyclerView = root.findViewById(R.id.revImg1)
    @JvmField val revImg: RecyclerView = root.findViewById(R.id.revImg)
    @JvmField val revChild: RecyclerView = root.findViewById(R.id.revChild)
    @JvmField val tvTime: TextView = root.findViewById(R.id.tvTime)
    @JvmField val tvDel: TextView = root.findViewById(R.id.tvDel)
    @JvmField val tvReply: TextView = root.findViewById(R.id.tvReply)
    @JvmField val tvNum: TextView = root.findViewById(R.id.tvNum)
    @JvmField val tvZan: TextView = root.findViewById(R.id.tvZan)
    var data: Pinglun? = null
        set(value) {
            field = value
            tvName.text = value?.pet_name
            // A null or empty point gives null, which clears tvPoint; otherwise the value fills
            // the R.string.point template.
            tvPoint.text = value?.point?.takeIf { it.isNotEmpty() }?.let { root.context.getString(R.string.point, it) }
            tvContent.text = value?.content
            tvTime.text = value?.time
            // replyNum gets the reply count, with 0 when the bean or num is null.
            tvNum.text = root.context.getString(R.string.replyNum, value?.num ?: 0)
            tvZan.text = "赞 ${value?.zan ?: 0}"
            // Liked only when is_zan is exactly "1"; "0", null or any other text leave tvZan
            // unselected.
            tvZan.isSelected = value?.is_zan == "1"
            DataBindingImageHelper.loadImageCircle(ivFace, value?.face)
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemPinglunBinding(null, view)
    }
}
