/*
 * Binds one gift pack row. Setting data writes the pack's name and content, and the icon, tvSy and
 * btGet are public fields for the caller to fill or wire.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvonex.core.beans.Gift
import com.tellerel.core.R

/** Binding of item_gift_detail: a gift pack with its claim button. */
class ItemGiftDetailBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val tvSy: TextView = root.findViewById(R.id.tvSy)
    /**
     * btGet is typed only as View, so the caller attaches the claim click here whatever widget the
     * layout uses.
     */
    @JvmField val btGet: View = root.findViewById(R.id.btGet)
    var data: Gift? = null
        set(value) {
            field = value
            tvName.text = value?.name
            tvContent.text = value?.content
        }
}
