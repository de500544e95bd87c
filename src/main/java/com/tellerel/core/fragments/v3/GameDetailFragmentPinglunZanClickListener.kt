/*
 * Flips a comment's like in GameDetailFragment once GameImpl.pingLunZan answers. The comment's zan
 * count and is_zan flag are changed in place, then only its row is redrawn. The holder is kept so
 * the row to redraw is found from the holder when the answer comes, not from the position it had
 * at bind time.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.impls.GameImpl

/**
 * 评论点赞，切换点赞状态并刷新该条目
 */
internal class GameDetailFragmentPinglunZanClickListener(private val pinglunAdapter: GameDetailFragment.PinglunAdapter, private val item: Pinglun, private val holder: BaseDataBindingHolder<*>) : View.OnClickListener {

    /**
     * Each tap sends its own request, and each answer flips the state again. Two quick taps that
     * both get answers cancel each other out on screen.
     */
    override fun onClick(view: View) {
        // The count and flag change only inside this callback.
        GameImpl.pingLunZan(item.id) {

            // For example, zan "5" with is_zan "1" becomes "4" and "0". Any other is_zan counts as
            // unliked. A non-integer zan makes toInt throw.
            if (item.is_zan == "1"){
                item.zan = (item.zan.toInt() - 1).toString()
                item.is_zan = "0"
            }else{
                item.zan = (item.zan.toInt() + 1).toString()
                item.is_zan = "1"
            }
            // The position is read when the callback runs.
            pinglunAdapter.notifyItemChanged(holder.position)
        }
    }
}
