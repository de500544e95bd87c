/*
 * Marks the current bottom tab by setting isSelected on exactly one of five child views and
 * clearing it on the others, so their selected-state styling shows which page is current.
 */
package com.tellerel.core.uis

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.tellerel.core.R

/**
 * MainActivity2's bottom bar: the tab views img1, img2, imgCenter, img3, img4 (declared inside it
 * in activity_main2). Pages: 0 img1, 1 img2, 2 img3, 3 img4, 4 imgCenter; the current one is
 * selected.
 */
class BottomNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Each getter looks the view up on every access, so it works only once the children are
     * inflated.
     */
    val img1: View get() = findViewById<View>(R.id.img1)
    val img2: View get() = findViewById<View>(R.id.img2)
    val img3: View get() = findViewById<View>(R.id.img3)
    val img4: View get() = findViewById<View>(R.id.img4)
    val imgCenter: View get() = findViewById<View>(R.id.imgCenter)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Page 0 is selected as soon as the children exist.
        setCurrentPage(0)
    }

    fun setCurrentPage(page: Int) {
        // The list order makes imgCenter page 4, so setCurrentPage(4) selects only imgCenter, and
        // a page outside 0 to 4 clears all five.
        listOf(img1, img2, img3, img4, imgCenter).forEachIndexed { i, view -> view.isSelected = i == page }
    }
}
