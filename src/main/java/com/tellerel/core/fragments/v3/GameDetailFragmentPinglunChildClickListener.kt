/*
 * Lets a tap on any reply line under a comment in GameDetailFragment open the detail screen of
 * that outer comment. The adapter is used only for its context. The clicked reply, its view and
 * its position are ignored.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Pinglun
import com.tellerel.core.activities.CommentDetailActivity

/**
 * 评论点击，进入评论详情
 */
internal class GameDetailFragmentPinglunChildClickListener(private val pinglunAdapter: GameDetailFragment.PinglunAdapter, private val item: Pinglun, private val holder: BaseDataBindingHolder<*>) : OnItemClickListener {


    /**
     * Any click in this list, whatever its position, opens the detail screen for the one comment
     * captured at construction.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Starts from the adapter's context with the comment captured at bind time.
        CommentDetailActivity.start(pinglunAdapter.context, item)
    }
}
