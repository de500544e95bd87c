/*
 * Converts dp to pixels with the system display density, rounding to nearest: 3 dp at density 2.75
 * is 8.25 + 0.5, truncated to 8.
 */
package com.tellerel.core.utils

import android.content.res.Resources

object ViewUtils {
    /** dp to px with the screen's density. */
    fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
