/*
 * Draws the page indicator row: each list entry is one page, shown as a 10dp unselected bar for 0
 * or a 22dp selected bar otherwise.
 */
package com.tellerel.core.fragments.v3

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.atools.util.setWidth
import com.tellerel.core.R
import org.jetbrains.anko.dip

class RevLinAdapter(private val runnable: RevLinSetupRunnable, private val list: ArrayList<Int>, layoutResId: Int, data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        val iv = holder.getView<ImageView>(R.id.iv)
        // Any value but 0 counts as selected; the shown code only ever writes 0 or 1.
        if (item == 0) {
            iv.setWidth(runnable.adapter.fragment.requireActivity().dip((10)))
            iv.setImageResource(R.drawable.bg_line_noselect)
        }else{
            iv.setWidth(runnable.adapter.fragment.requireActivity().dip((22)))
            iv.setImageResource(R.drawable.bg_line_select)
        }
    }
}
