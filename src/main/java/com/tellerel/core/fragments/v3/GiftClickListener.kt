/*
 * Handles taps on gift entries in one of two modes, set by which constructor built the listener.
 * With the home adapter it opens the gift screen after a login check. With a nested gift row it
 * calls VipImpl.setVipHeaderItem with the fragment type and gift id, and shows any non-null reply
 * in a dialog.
 */
package com.tellerel.core.fragments.v3

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.VipCentreBottomBean
import com.elvonex.core.impls.VipImpl
import com.tellerel.core.activities.GiftActivity
import com.tellerel.core.dialog.showSimpleDialog
import com.tellerel.core.utils.startLogin
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Click handler for the home gift entry (first constructor), or for one gift row nested inside an
 * outer row (second constructor). The outer lambda gives access to the fragment and the outer holder.
 */
class GiftClickListener private constructor(
    private val adapter: HomeRecomFragment.Adapter?,
    private val outer: VipCentreAdapter.GiftAdapter?,
    private val item: VipCentreBottomBean.Gift?,
    private val holder: BaseDataBindingHolder<*>?,
) : View.OnClickListener {
    constructor(adapter: HomeRecomFragment.Adapter) : this(adapter, null, null, null)

    internal constructor(
        outer: VipCentreAdapter.GiftAdapter,
        item: VipCentreBottomBean.Gift,
        holder: BaseDataBindingHolder<*>,
    ) : this(null, outer, item, holder)

    override fun onClick(view: View) {
        if (adapter != null) {
        // Either way the method returns after this block, so the nested-row fields are never read
        // in this mode.
        if (adapter.fragment.startLogin()){
            AnkoInternals.internalStartActivity(adapter.fragment.requireActivity(), GiftActivity::class.java, emptyArray())
        }
            return
        }
        // The internal constructor always sets these three, and the public one returns above, so
        // these !! checks cannot fail here.
        val outer = outer!!
        val item = item!!
        val holder = holder!!

        if (item.status == 0) {
            VipImpl.setVipHeaderItem(outer.adapter.fragment.type, item.id) {
                if (!TextUtils.isEmpty(it)) {
                    // A non-empty reply for a status-0 gift writes status 1 into the fragment data
                    // and redraws that row. The gift is found by the outer row position, then the
                    // inner row position.
                    outer.adapter.fragment.datas[outer.rowHolder.position].list!![holder.position].status = 1
                    outer.notifyItemChanged(holder.position)
                }
                it?.let { reply ->
                    showSimpleDialog(
                        outer.adapter.fragment,
                        "查看结果",
                        reply,
                        "确定"
                    )
                }

            }
        } else {
            VipImpl.setVipHeaderItem(outer.adapter.fragment.type, item.id) {
                it?.let { reply ->
                    showSimpleDialog(
                        outer.adapter.fragment,
                        "查看结果",
                        reply,
                        "确定"
                    )
                }

            }
        }
    }
}
