/*
 * Supplies the gift tabs' pages: each RoomGiftList entry becomes a SendGiftItemFragment built from
 * that entry's gift list and its position, and the page count equals the number of entries.
 */
package com.tellerel.core.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elvonex.core.beans.RoomGiftList
import com.tellerel.core.fragments.live.gift.SendGiftItemFragment

internal class ViewPagerAdapter(
    context: FragmentActivity,
    val beans: ArrayList<RoomGiftList>
) : FragmentStateAdapter(context) {
    override fun createFragment(position: Int): Fragment {
        return SendGiftItemFragment.newInstance(beans[position].list, position)
    }

    override fun getItemCount(): Int {
        return beans.size
    }

}
