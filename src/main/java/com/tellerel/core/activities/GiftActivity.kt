/*
 * Builds the gift centre from the game classes GameImpl.sort returns. An "all" class with id 0
 * goes first, and each class gets one page created with its numeric id. A search stores the text
 * in MMKVConsts.giftSearch and refreshes every attached GiftItemFragment.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.EditText
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elvonex.core.beans.Sort
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.GiftItemFragment

/**
 * Nav 301/311 and the home gift entry: the gift centre, one GiftItemFragment page per game class (all games
 * first). A search (MMKVConsts.giftSearch, which the pages send) reloads the pages.
 */
class GiftActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift)
        // Cleared on each open, so a search from an earlier visit does not carry into the new
        // pages.
        MMKVConsts.giftSearch = ""
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        GameImpl.sort(object : ResultListener {
            override fun success(bean: Any) {
                // Null entries in the reply are dropped; for example, two classes plus a null give
                // three tabs, with All first.
                @Suppress("UNCHECKED_CAST")
                val sorts = listOf(Sort("0", getString(R.string.all))) + (bean as List<Sort?>).filterNotNull()
                pager.adapter = object : FragmentStateAdapter(this@GiftActivity) {
                    override fun getItemCount() = sorts.size
                    // Each class id must parse as an integer, because toInt throws otherwise.
                    override fun createFragment(position: Int) = GiftItemFragment.newInstance(sorts[position].id.toInt())
                }
                TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), pager) { tab, i -> tab.text = sorts[i].name }.attach()
            }
        })
        val etSearch = findViewById<EditText>(R.id.etSearch)
        etSearch.setOnEditorActionListener { _, _, _ ->
            MMKVConsts.giftSearch = etSearch.text.toString()
            // Only the fragments attached now are refreshed; pages created later read giftSearch
            // when they load.
            supportFragmentManager.fragments.filterIsInstance<GiftItemFragment>().forEach { it.refresh() }
            // Returning true consumes every editor action, Enter included.
            true
        }
    }
}
