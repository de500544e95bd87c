/*
 * Builds the home-screen pages from a list of IndexTop entries, one page per entry. Each page's
 * fragment is chosen by the entry's type rather than by its position.
 */
package com.tellerel.core.adapters.v3

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elvonex.core.beans.IndexTop
import com.tellerel.core.fragments.v3.HomeFindFragment
import com.tellerel.core.fragments.v3.HomeGroupChatFragment
import com.tellerel.core.fragments.v3.HomeOthersFragment
import com.tellerel.core.fragments.v3.HomeRecomFragment

class HomeTopTabAdapter(val context: Fragment, val titles: ArrayList<IndexTop>) :
    FragmentStateAdapter(context) {
    override fun createFragment(position: Int): Fragment {
        return when (titles[position].type) {
            0 -> HomeFindFragment()
            1 -> HomeRecomFragment()
            5 -> HomeGroupChatFragment()
            else -> {
                HomeOthersFragment.getNewInstance(titles[position])
            }
        }
    }

    override fun getItemCount() = titles.size
}
