/*
 * Binds the share screen: setting data writes the invite link into tvLink and rebuilds the QR
 * bitmap from that same link.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvonex.core.beans.Share
import com.tellerel.core.R
import com.tellerel.core.utils.createQRImage

/** Binding of activity_share: the invite link and its QR image. */
class ActivityShareBinding(c: Any?, root: View) : SimpleBinding(c, root) {
    @JvmField val tvLink: TextView = root.findViewById(R.id.tvLink)
    @JvmField val ivQrcode: ImageView = root.findViewById(R.id.ivQrcode)
    var data: Share? = null
        set(value) {
            field = value
            tvLink.text = value?.link
            // A null Share or a null link passes an empty string to createQRImage instead of null,
            // while tvLink is cleared.
            ivQrcode.setImageBitmap(createQRImage(value?.link ?: ""))
        }
}
