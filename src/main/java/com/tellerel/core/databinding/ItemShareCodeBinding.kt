/*
 * Binds one invite-code cell whose root is itself a TextView: setting data writes that character
 * as the cell's text.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.TextView

/** Binding of item_share_code: one character of the invite code. */
class ItemShareCodeBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    var data: String? = null
        set(value) { field = value; (root as TextView).text = value }
}
