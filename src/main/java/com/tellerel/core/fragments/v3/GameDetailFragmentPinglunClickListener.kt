/*
 * Opens CommentDetailActivity for the captured comment when its row, content, count or reply
 * button in GameDetailFragment is tapped. The adapter is used only to get a context.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Pinglun
import com.tellerel.core.activities.CommentDetailActivity

/**
 * 评论点击，进入评论详情
 */
internal class GameDetailFragmentPinglunClickListener(private val pinglunAdapter: GameDetailFragment.PinglunAdapter, private val item: Pinglun, private val holder: BaseDataBindingHolder<*>) : View.OnClickListener {


    /**
     * Opens the detail screen for the comment captured at construction, not one looked up from the
     * clicked view.
     */
    override fun onClick(view: View) {
        CommentDetailActivity.start(pinglunAdapter.context, item)
    }
}
