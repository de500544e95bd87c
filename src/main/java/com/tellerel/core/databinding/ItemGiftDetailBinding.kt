package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvonex.core.beans.Gift
import com.tellerel.core.R

/** Binding of item_gift_detail: one gift pack with its claim button (the holder fills icon and remainder). */
class ItemGiftDetailBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val ivIcon: ImageView = root.findViewById(R.id.ivIcon)!!
    @JvmField val tvSy: TextView = root.findViewById(R.id.tvSy)!!
    @JvmField val btGet: View = root.findViewById(R.id.btGet)!!
    private val tvName: TextView = root.findViewById(R.id.tvName)!!
    private val tvContent: TextView = root.findViewById(R.id.tvContent)!!
    var data: Gift? = null
        set(value) { field = value; tvName.text = value?.name; tvContent.text = value?.content }
}
