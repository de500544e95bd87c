/*
 * Binds a gift-centre game row: setting data writes the game's name, joins the names of its gifts
 * into one line and loads the icon as a plain image.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvonex.core.beans.Game
import com.tellerel.core.R
import com.tellerel.core.helpers.DataBindingImageHelper

/** Binding of item_gift: a gift-centre game, its icon and the names of its gifts. */
class ItemGiftBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvGifts: TextView = root.findViewById(R.id.tvGifts)
    var data: Game? = null
        set(value) {
            field = value
            tvName.text = value?.name
            // Names are joined with "、", so gifts named A and B show "A、B"; a null bean or a null
            // list clears tvGifts.
            tvGifts.text = value?.list?.joinToString("、") { it.name }
            DataBindingImageHelper.loadImage(ivIcon, value?.icon)
        }
}
