// Stand-in for the Anko helpers that the app calls (Anko is not served here): dip, matchParent
// and the view colour/background properties, written from their callers.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/**
 * Reading throws UnsupportedOperationException here, where Anko throws its AnkoException.
 */
var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("no getter")
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("no getter")
    set(value) = setBackgroundResource(value)
