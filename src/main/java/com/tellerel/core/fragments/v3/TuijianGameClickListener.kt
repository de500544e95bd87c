/*
 * Opens the game detail screen for the tapped Game1 item by its id, using the fragment's context,
 * which must be attached.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.elvonex.core.beans.Game1
import com.tellerel.core.activities.GameDetailActivity1

class TuijianGameClickListener(private val adapter: HomeRecomFragment.TuijianAdapter,private val item: Game1) : View.OnClickListener{
    override fun onClick(v: View?) {
        GameDetailActivity1.start(adapter.fragment.requireContext(),item.id)
    }
}
