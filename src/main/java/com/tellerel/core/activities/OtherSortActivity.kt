/*
 * Shows one category's games with SortChosenAdapter1, which loads and pages by itself once it has
 * the category id.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R
import com.tellerel.core.adapters.SortChosenAdapter1

/** One category's games with paging (extras "type": the category's id, "name": its name). */
class OtherSortActivity : BaseActivity() {
    private val adapter = SortChosenAdapter1()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_sort)
        // The activity title is set too, and the header shows the same text.
        title = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        // A missing or non-numeric type becomes 0.
        adapter.type = intent.getStringExtra("type")?.toIntOrNull() ?: 0
        adapter.load()
    }
}
