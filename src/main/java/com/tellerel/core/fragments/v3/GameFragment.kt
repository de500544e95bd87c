/*
 * Builds the games tab's pager. The labels come from the gameTabs string array, and the same list
 * is handed to GameTopTabAdapter. The mediator reads that list by position for each tab's text, so
 * labels and pages share one order.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.tellerel.core.R
import com.tellerel.core.adapters.v3.GameTopTabAdapter
import com.tellerel.core.fragments.BaseFragment

/** The games tab: categories, hot and new rankings, reservations and servers (GameTopTabAdapter's pages). */
class GameFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The spread operator copies the string array into a new ArrayList for the adapter.
        val titles = arrayListOf(*resources.getStringArray(R.array.gameTabs))
        val pager = view.findViewById<ViewPager2>(R.id.viewpager)
        pager.adapter = GameTopTabAdapter(this, titles)
        // findViewById's type is inferred from the mediator's TabLayout parameter, so no explicit
        // type argument is needed.
        TabLayoutMediator(view.findViewById(R.id.tabLayout), pager) { tab, position -> tab.text = titles[position] }.attach()
    }
}
