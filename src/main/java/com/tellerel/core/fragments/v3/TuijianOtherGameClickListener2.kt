package com.tellerel.core.fragments.v3

import android.view.View
import com.elvonex.core.beans.HomeV3MultiItem
import com.tellerel.core.utils.startGameDetailActivity

class TuijianOtherGameClickListener2(private val adapter: HomeRecomFragment.Adapter,private val item:HomeV3MultiItem) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Always opens the game in item.tuijianOther, whatever view was clicked.
        adapter.fragment.startGameDetailActivity(item.tuijianOther.gid)
    }
}
