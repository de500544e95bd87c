/*
 * Keeps the page last shown in p. The first load runs from onCreate, and load-more asks for p + 1.
 * Every result passes through show, which records the page and hands page, max page and rows to
 * showPage. Subclasses supply only load and bind, and may call refresh or header once onCreate has
 * run.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.showPage

/**
 * A titled screen with one list that loads page by page (layout activity_list, rows item_record or [layout]): [load]
 * fetches a page and hands on (page, max page, rows), [bind] fills a row. The next page loads at the list's end.
 * A text above the list ([header]) shows once it is set.
 */
abstract class PagedListActivity<T>(titleRes: Int, layout: Int = R.layout.item_record) : TitleOnlyActivity(titleRes) {
    /**
     * Changes only when a page arrives, so a load-more that never answers leaves p as it was and
     * the next attempt asks for the same page.
     */
    private var p = 1
    /**
     * Implementing LoadMoreModule is what gives the adapter its loadMoreModule, which the
     * load-more listener below needs.
     */
    val adapter: BaseQuickAdapter<T, BaseViewHolder> = object : BaseQuickAdapter<T, BaseViewHolder>(layout), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: T) = bind(holder, item)
    }

    abstract fun load(p: Int, listener: (Int, Int, List<T>) -> Unit)

    abstract fun bind(holder: BaseViewHolder, item: T)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { load(p + 1, ::show) }
        refresh()
    }

    /** Shows [text] above the list. */
    fun header(text: CharSequence) = findViewById<TextView>(R.id.tvHeader).let {
        it.text = text
        it.setVisibility(true)
    }

    /** Reloads the list from page 1. */
    fun refresh() = load(1, ::show)

    private fun show(page: Int, max: Int, rows: List<T>) {
        // The page comes from the reply, so a refresh brings p back to 1 here.
        p = page
        adapter.showPage(page, max, rows)
    }
}
