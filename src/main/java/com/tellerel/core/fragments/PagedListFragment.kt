/*
 * The base class owns the adapter, the number of the last page shown (p) and the wiring; a
 * subclass supplies only load and bind. The first page is requested in onViewCreated, and each
 * load-more request asks for p + 1. show records the page number that the callback reports before
 * passing the rows to showPage, so p follows the page the source returned, not the page that was
 * asked for.
 */
package com.tellerel.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.utils.showPage

/**
 * One list that loads page by page (layout recyclerview, rows [layout], the empty view while it has none): [load]
 * fetches a page and hands on (page, max page, rows), [bind] fills a row. The next page loads at the list's end.
 */
abstract class PagedListFragment<T>(layout: Int) : BaseFragment() {
    /**
     * Starts at 1, so the first load-more request asks for page 2 even before the first answer
     * arrives.
     */
    private var p = 1
    /**
     * Mixing in LoadMoreModule is what gives the adapter the loadMoreModule used in onViewCreated.
     */
    val adapter: BaseQuickAdapter<T, BaseViewHolder> = object : BaseQuickAdapter<T, BaseViewHolder>(layout), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: T) = bind(holder, item)
    }

    abstract fun load(page: Int, show: (Int, Int, List<T>) -> Unit)

    abstract fun bind(holder: BaseViewHolder, item: T)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.recyclerview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        // If a load never calls show, for example after an error, p stays the same and the next
        // trigger asks for that page again.
        adapter.loadMoreModule.setOnLoadMoreListener { load(p + 1, ::show) }
        load(1, ::show)
    }

    private fun show(page: Int, max: Int, list: List<T>) {
        // For example, an answer of page 3 with max 5 sets p to 3, so the next load-more asks for
        // page 4.
        p = page
        adapter.showPage(page, max, list)
    }
}
