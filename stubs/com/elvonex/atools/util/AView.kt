// Stand-in for the view helpers of the maker's com.elvonex.atools module (not to be had): status
// bar style and height, and view sizes and margins, written from their callers.
package com.elvonex.atools.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat

class AView {
    companion object {
        /** light = dark icons on a light status bar. */
        fun setStatusBar(activity: Activity, light: Boolean) {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                .isAppearanceLightStatusBars = light
        }

        fun getStatusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        fun View.setWidth(width: Int) = setSize(width, null)

        fun View.setHeight(height: Int) = setSize(null, height)
    }
}

fun View.setWidth(width: Int) = setSize(width, null)

fun View.setHeight(height: Int) = setSize(null, height)

private fun View.setSize(width: Int?, height: Int?) {
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    width?.let { params.width = it }
    height?.let { params.height = it }
    layoutParams = params
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}
