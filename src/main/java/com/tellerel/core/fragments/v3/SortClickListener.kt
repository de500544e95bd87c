/*
 * Opens OtherSortActivity when a Fenlei item is tapped, passing its id as the "type" extra and its
 * name as the "name" extra.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.elvonex.core.beans.Fenlei
import com.tellerel.core.activities.OtherSortActivity
import org.jetbrains.anko.internals.AnkoInternals

class SortClickListener(private val adapter: HomeRecomFragment.SortAdapter, private val item: Fenlei) : View.OnClickListener {
    override fun onClick(v: View?) {
        AnkoInternals.internalStartActivity(adapter.fragment.requireActivity(), OtherSortActivity::class.java, arrayOf("type" to item.id, "name" to item.name))
    }
}
