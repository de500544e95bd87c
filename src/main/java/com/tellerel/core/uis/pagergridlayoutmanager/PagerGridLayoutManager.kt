/*
 * Gives each item a fixed place: item i sits on page i / (rows * columns), pages lie one view
 * width apart, and all are shifted left by offset. Scrolling only moves offset within 0 to
 * maxOffset and shifts the children. onLayoutChildren works out every position again from offset.
 * The listener hears the page count when a layout finds it changed, and the page index when
 * scrolling crosses a page's midpoint. An idle scroll snaps to the nearest page, using the
 * RecyclerView saved on attach, which also gets the drag-keeping touch listener.
 */
package com.tellerel.core.uis.pagergridlayoutmanager

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Lays its items out in pages of rows x columns, side by side; it scrolls horizontally and settles on a whole
 * page, telling its listener the page count and each page that comes to show.
 */
class PagerGridLayoutManager(private val rows: Int, private val columns: Int) : RecyclerView.LayoutManager() {
    interface PagerChangedListener {
        fun onPagerCountChanged(pagerCount: Int)

        fun onPagerIndexSelected(prePagerIndex: Int, currentPagerIndex: Int)
    }

    private var listener: PagerChangedListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Horizontal scroll in pixels from the left edge of page 0.
     */
    private var offset = 0
    private var pagerIndex = 0
    /**
     * The last count reported, so onPagerCountChanged fires only when the count differs.
     */
    private var laidOutPagerCount = 0

    /**
     * Ceiling division: 10 items in two rows of four give (10 + 7) / 8 = 2 pages, and 0 items give
     * 0 pages.
     */
    val pagerCount: Int get() = (itemCount + rows * columns - 1) / (rows * columns)

    fun setPagerChangedListener(listener: PagerChangedListener?) {
        this.listener = listener
    }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = true

    override fun onAttachedToWindow(view: RecyclerView) {
        recyclerView = view
        // Removing the listener first keeps a single copy when the manager is attached again.
        view.removeOnItemTouchListener(keepsDrag)
        view.addOnItemTouchListener(keepsDrag)
    }

    /**
     * While there is more than one page, a drag across the grid pages it, not a pager around it; a drag that goes
     * more up or down than across is left to the views around.
     */
    private val keepsDrag = object : RecyclerView.SimpleOnItemTouchListener() {
        private var downX = 0f
        private var downY = 0f

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    // The parents are kept from taking the gesture only when there is another page
                    // to move to.
                    rv.parent.requestDisallowInterceptTouchEvent(pagerCount > 1)
                }
                // Hands the gesture back once a vertical move passes the touch slop and is larger
                // than the horizontal one, for example 40 px down against 10 px across.
                MotionEvent.ACTION_MOVE -> if (abs(e.y - downY) > ViewConfiguration.get(rv.context).scaledTouchSlop &&
                    abs(e.y - downY) > abs(e.x - downX)) rv.parent.requestDisallowInterceptTouchEvent(false)
            }
            // It never intercepts, so the grid and its cells still get every event.
            return false
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every view is scrapped and every item is added again on each pass; none are skipped for
        // being off screen.
        detachAndScrapAttachedViews(recycler)
        if (pagerCount != laidOutPagerCount) {
            laidOutPagerCount = pagerCount
            listener?.onPagerCountChanged(pagerCount)
        }
        // Keeps offset in range when the item count or the width has shrunk since the last scroll.
        offset = offset.coerceIn(0, maxOffset())
        // Integer division: a 1000-px-wide view with 4 columns makes 250-px cells.
        val cellWidth = width / columns
        val cellHeight = height / rows
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY))
            val cell = i % (rows * columns)
            // With two rows of four on a 1000-px-wide view at offset 0, item 9 is cell 1 of page
            // 1, so left = 1000 + 250 = 1250 and top = 0.
            val left = i / (rows * columns) * width + cell % columns * cellWidth - offset
            val top = cell / columns * cellHeight
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // The move is clamped: at offset 900 with a maximum of 1000, dx 300 moves only 100, and
        // returning 100 tells RecyclerView the rest was not used.
        val moved = (offset + dx).coerceIn(0, maxOffset()) - offset
        offset += moved
        offsetChildrenHorizontal(-moved)
        // The index changes once more than half of the next page shows.
        val shown = nearestPage()
        if (shown != pagerIndex) {
            listener?.onPagerIndexSelected(pagerIndex, shown)
            pagerIndex = shown
        }
        return moved
    }

    /** When a swipe ends, the grid settles on the page that shows most. */
    override fun onScrollStateChanged(state: Int) {
        // When scrolling stops, it smooth-scrolls the rest of the way: with width 1000 and offset
        // 1400 it settles on page 1 by scrolling -400.
        if (state == RecyclerView.SCROLL_STATE_IDLE) recyclerView?.smoothScrollBy(nearestPage() * width - offset, 0)
    }

    /**
     * Rounds offset to the nearest page: with width 1000, offset 1499 is page 1 and offset 1500 is
     * page 2.
     */
    private fun nearestPage() = if (width == 0) 0 else (offset + width / 2) / width

    /**
     * The left edge of the last page, or 0 with one page or none.
     */
    private fun maxOffset() = maxOf(0, (pagerCount - 1) * width)
}
