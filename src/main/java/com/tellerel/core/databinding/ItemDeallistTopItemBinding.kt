/*
 * Binds a recommended trade listing row: setting data writes the game name and the price, and
 * loads the icon as a plain image.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvonex.core.beans.Deal
import com.tellerel.core.R
import com.tellerel.core.helpers.DataBindingImageHelper

/** Binding of item_deallist_top_item: a recommended listing (icon, game, price). */
class ItemDeallistTopItemBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    private val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    private val tvName: TextView = root.findViewById(R.id.tvName)
    private val tvMoney: TextView = root.findViewById(R.id.tvMoney)
    var data: Deal? = null
        set(value) {
            field = value
            tvName.text = value?.name
            tvMoney.text = value?.let { "\u00a5${it.money}" }
            DataBindingImageHelper.loadImage(ivIcon, value?.icon)
        }
}
