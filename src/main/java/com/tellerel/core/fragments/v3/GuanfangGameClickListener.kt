/*
 * Opens the game detail screen for a Guanfangtuijian item when its view is tapped, passing the
 * fragment's context and the item's id.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.elvonex.core.beans.Guanfangtuijian
import com.tellerel.core.activities.GameDetailActivity1

class GuanfangGameClickListener(
    private val adapter: HomeRecomFragment.GuanfangAdapter,
    private val item: Guanfangtuijian
) : View.OnClickListener {
    override fun onClick(v: View?) {
        GameDetailActivity1.start(adapter.fragment.requireContext(), item.id)
    }
}
