/*
 * Shows a game ranking screen: a header image picked by the position argument, and a tab strip
 * paired with a pager, both filled from GameImpl.sort. newInstance stores the position in the
 * arguments and onCreate reads it back. onViewCreated and onResume both call initData, so the
 * ranking is requested again every time the fragment resumes. A successful reply replaces list,
 * gives the pager a new GameRankBottomAdapter and rebuilds the tab mediator, the tab listener and
 * the page callback after dropping those from the previous reply. recoverItem and chooseTab
 * restyle tab labels: first every tab goes grey, then the chosen one takes the primary colour.
 */
package com.tellerel.core.fragments.v3

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elvonex.atools.ui.AutoHeightImage
import com.elvonex.core.beans.Sort
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.adapters.v3.GameRankBottomAdapter
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.uis.TabItems

/**
 * 游戏排行榜
 */
class GameRankFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(position: Int) = GameRankFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
            }
        }
    }

    /**
     * Stays 0 unless the arguments carry a value. 0 selects the ic_reyou header and any other
     * value selects ic_xinyou. It is also handed to every GameRankBottomAdapter.
     */
    private var position: Int = 0

    /**
     * Holds the contents of the latest successful reply. recoverItem loops over its size, and
     * getGameRankTabView receives it for every tab.
     */
    var list = arrayListOf<Sort>()

    /** The mediator and page callback of the last initData, let go of when it runs again. */
    private var mediator: TabLayoutMediator? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gamerank, container, false)
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AutoHeightImage>(R.id.ivTop)
            .setImageResource(if (position == 0) R.drawable.ic_reyou else R.drawable.ic_xinyou)

        initData()
    }

    /**
     * A failed request only shows a toast. The pager and tabs from the last success stay as they
     * are.
     */
    private fun initData() {
        GameImpl.sort(object : ResultListener {
            override fun error(error: String) {
                toast(error)
            }

            override fun success(lists: Any) {
                // The reply may come after the user left and the view is gone.
                if (view == null) return
                // From here on the compiler treats lists as ArrayList<Sort>, which the tab
                // strategy and the adapter rely on.
                lists as ArrayList<Sort>
                list.clear()
                list.addAll(lists)
                // A new adapter is built on every reply, so the pager always shows the newest
                // lists.
                val adapter = GameRankBottomAdapter(R.layout.recyclerview, lists, position)
                requireView().findViewById<ViewPager2>(R.id.viewpager).adapter = adapter
                requireView().findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(0);
                // Keeps one page on each side of the current page built while it is off screen.
                requireView().findViewById<ViewPager2>(R.id.viewpager).offscreenPageLimit = 1

                // Detaching the old mediator, unregistering the old page callback and clearing the
                // tab listeners keeps repeated initData runs from adding more listeners to the
                // same views.
                this@GameRankFragment.mediator?.detach()
                pageCallback?.let { requireView().findViewById<ViewPager2>(R.id.viewpager).unregisterOnPageChangeCallback(it) }
                requireView().findViewById<TabLayout>(R.id.tabLayout).clearOnTabSelectedListeners()
                val mediator =
                    TabLayoutMediator(
                        requireView().findViewById(R.id.tabLayout),
                        requireView().findViewById(R.id.viewpager),
                        TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                            tab.text = lists[position].name
                            // Tab 0 is drawn as selected to match setCurrentItem(0). With three
                            // sorts, tab 0 gets the default border and primary text, and tabs 1
                            // and 2 get the cccccc border and #888888 text.
                            if (position==0) {
                                tab.customView =
                                    TabItems.getGameRankTabView(requireContext(), position, list)
                                tab.customView?.findViewById<TextView>(R.id.text)
                                    ?.setBackgroundResource(R.drawable.bg_border_radius_default)
                                tab.customView?.findViewById<TextView>(R.id.text)
                                    ?.setTextColor(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.colorPrimary
                                        )
                                    )
                            }else{
                                tab.customView =
                                    TabItems.getGameRankTabView(requireContext(), position, list)
                                tab.customView?.findViewById<TextView>(R.id.text)
                                    ?.setBackgroundResource(R.drawable.bg_border_radius_cccccc)
                                tab.customView?.findViewById<TextView>(R.id.text)
                                    ?.setTextColor(Color.parseColor("#888888"))
                            }
                        })
                recoverItem()
                // Attaching builds one tab for each adapter item and runs the strategy above for
                // each of them.
                mediator.attach()
                this@GameRankFragment.mediator = mediator

                // Selecting a tab greys all tabs and then highlights the new one. Unselect and
                // reselect do nothing, because the next onTabSelected repaints every tab.
                requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            recoverItem()
                            chooseTab(tab)
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {
                        }
                    })
                requireView().findViewById<ViewPager2>(R.id.viewpager)
                    .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            // Rebinds the page that was just selected, so its content is refreshed
                            // when the user arrives on it.
                            adapter.notifyItemChanged(position)
                        }
                    }.also { pageCallback = it })
            }

        })
    }

    /**
     * For each index below list.size, sets the grey border and #888888 text on the R.id.text view
     * inside that tab. If the tab or the view is missing, the null-safe calls skip that index.
     */
    fun recoverItem(){
        for (index in 0 until list.size) {
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(index)?.view?.findViewById<TextView>(R.id.text)
                ?.setBackgroundResource(R.drawable.bg_border_radius_cccccc)
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(index)?.view?.findViewById<TextView>(R.id.text)
                ?.setTextColor(Color.parseColor("#888888"))
        }
    }

    /**
     * A null tab, or a tab without an R.id.text view, changes nothing.
     */
    fun chooseTab(tab: TabLayout.Tab?){
        tab?.view?.findViewById<TextView>(R.id.text)
            ?.setBackgroundResource(R.drawable.bg_border_radius_default)
        tab?.view?.findViewById<TextView>(R.id.text)
            ?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
    }
}
