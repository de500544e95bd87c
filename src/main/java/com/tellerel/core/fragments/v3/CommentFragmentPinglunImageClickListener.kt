/*
 * Opens the image viewer for a reply's pictures in CommentFragment. The same class serves both the
 * single large image and the grid. Viewing starts at the tapped index, inside the fragment that
 * the adapter holds.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Pinglun
import com.tellerel.core.utils.reviewImages

/**
 * 评论图片点击，查看大图
 */
internal class CommentFragmentPinglunImageClickListener(private val pinglunAdapter: CommentFragment.PinglunAdapter, private val item: Pinglun, private val holder: BaseDataBindingHolder<*>) : OnItemClickListener {



    /**
     * The position is the tapped cell's index in the image list's adapter. It is passed with
     * item.images, so both follow the same order.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The fragment from the adapter hosts the viewer, and the whole list goes along so the
        // other images can be browsed from the tapped one.
        reviewImages(pinglunAdapter.fragment, item.images, position)
    }
}
