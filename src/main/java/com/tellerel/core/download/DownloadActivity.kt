/*
 * Shows the download list in one RecyclerView and lets a row of tabs switch which tasks the shared
 * DownloadAdapter lists. Every tab change first drops what the adapter registered, then reloads it
 * with the tab's position as the list type. So the order of the tabs in downloadTabs must match
 * the type codes that updateData takes.
 */
package com.tellerel.core.download

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity

/** The download list (DownloadAdapter): all tasks, the finished ones or those still downloading. */
class DownloadActivity : BaseActivity() {
    private val adapter by lazy { DownloadAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)
        title = getString(R.string.downloadManager)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        // The tabs are added before the listener is attached, so TabLayout's automatic selection
        // of the first added tab calls no one. That is why the first fill is done by hand at the
        // end of onCreate.
        resources.getStringArray(R.array.downloadTabs).forEach { tabs.addTab(tabs.newTab().setText(it)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // unRegister runs before updateData, so whatever was registered for the previous
                // tab is released before the new list is loaded.
                adapter.unRegister()
                adapter.updateData(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        adapter.updateData(DownloadAdapter.TYPE_ALL)
    }

    override fun onDestroy() {
        // Done before super.onDestroy so the adapter releases what it registered while the
        // activity still exists.
        adapter.unRegister()
        super.onDestroy()
    }
}
