/*
 * Binds one news row: setting data writes the title and time and starts the image load, and a null
 * bean clears both texts.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvonex.core.beans.News
import com.tellerel.core.R
import com.tellerel.core.helpers.DataBindingImageHelper

/** Binding of layout item_home_find (a news row): title, time and image of [data]. */
class ItemHomeFindBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivImg: ImageView = root.findViewById(R.id.ivImg)
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    @JvmField val tvTime: TextView = root.findViewById(R.id.tvTime)
    var data: News? = null
        set(value) {
            field = value
            tvTitle.text = value?.title
            tvTime.text = value?.time
            // The image uses the plain loader, unlike the circular one used for avatars elsewhere.
            DataBindingImageHelper.loadImage(ivImg, value?.img)
        }
}
