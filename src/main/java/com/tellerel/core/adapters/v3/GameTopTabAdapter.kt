/*
 * Builds the five-tab game section for ViewPager2 and picks each page's fragment by position. The
 * page count follows the titles list, so the titles must be in the same order as the cases below.
 */
package com.tellerel.core.adapters.v3

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tellerel.core.fragments.SortFragment
import com.tellerel.core.fragments.v3.GameRankFragment
import com.tellerel.core.fragments.v3.GameServerFragment
import com.tellerel.core.fragments.v3.GameYuYueFragment

class GameTopTabAdapter(val context: Fragment, val titles: ArrayList<String>) :
    FragmentStateAdapter(context) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> SortFragment()
            1 -> GameRankFragment.newInstance(0)
            2 -> GameRankFragment.newInstance(1)
            3 -> GameYuYueFragment()
            4 -> GameServerFragment()
            else -> {
                SortFragment()
            }
        }
    }

    override fun getItemCount() = titles.size
}
