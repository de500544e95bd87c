/*
 * Builds the home tab's pager only after the app config request answers. The config's indexTop
 * list gives both the pages, through HomeTopTabAdapter, and their tab titles, in the same order.
 * If the request fails, the failure callback does nothing, so the tabs stay empty. showTabs is
 * shared with other fragments that inflate fragment_tabs, which must contain views with the ids
 * pager and tabs.
 */
package com.tellerel.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elvonex.core.requests.AppRequest
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tellerel.core.R
import com.tellerel.core.adapters.v3.HomeTopTabAdapter

/** The home tab: the top tabs that the home config (index_config) lists, one page each (HomeTopTabAdapter). */
class HomeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view passed to onViewCreated is captured here and filled in whenever the callback
        // runs.
        AppRequest.appConfig1({ config ->
            showTabs(view, HomeTopTabAdapter(this, config.indexTop), config.indexTop.map { it.name })
        }, {})
    }
}

/** Fills a fragment_tabs view: the pages of [adapter] under tabs named [titles]. */
fun showTabs(view: View, adapter: FragmentStateAdapter, titles: List<String>) {
    val pager = view.findViewById<ViewPager2>(R.id.pager)
    pager.adapter = adapter
    // The mediator asks for one title per page position, so titles must have at least as many
    // entries as the adapter has pages. For example, 3 pages with 2 titles would fail at
    // titles[2].
    TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabs), pager) { tab, position -> tab.text = titles[position] }.attach()
}
