/*
 * Hosts two sub-tabs in a ViewPager2 whose labels a TabLayoutMediator keeps in step. The chosen
 * tab lives in MyApplication.quanSelect, which outlives this view. On creation the pager jumps to
 * the stored tab, and every page change writes the index back. A QuanZi event on LiveEventBus
 * applies the stored value again, so other code can switch tabs by setting it and posting.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.fragments.BaseFragment

/** The circle tab: the feed (sub-tab 0) and the live rooms (sub-tab 1); MyApplication.quanSelect is the one shown. */
class QuanZiFragment : BaseFragment() {
    /**
     * Sets the page count as well as the tab labels.
     */
    private val titles = arrayOf("动态", "直播")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frag_quanzi, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.vpQuan)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = titles.size
            override fun createFragment(position: Int): Fragment =
                if (position == 0) QuanZiDynamicFragment.newInstance() else LiveFragment.newInstance()
        }
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabQuan), pager) { tab, position -> tab.text = titles[position] }.attach()
        // This runs before the page callback is registered, so restoring the page does not write
        // quanSelect back, and false skips the animation.
        pager.setCurrentItem(MyApplication.quanSelect, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                MyApplication.quanSelect = position
            }
        })
        // MainActivity2 posts this each time it shows the tab, after quanzi(n) has set quanSelect.
        LiveEventBus.get<Int>("QuanZi").observe(viewLifecycleOwner) { pager.setCurrentItem(MyApplication.quanSelect, false) }
    }
}
