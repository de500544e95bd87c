// Stand-in for the Umeng share SDK (not served here; the platforms' apps and servers cannot be had): the share
// board lists the display platforms, and the one chosen is reported to the listener (onStart, then onResult).
package com.umeng.socialize

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.shareboard.ShareBoardConfig

interface UMShareListener {
    fun onStart(share_media: SHARE_MEDIA)
    fun onResult(share_media: SHARE_MEDIA)
    fun onError(share_media: SHARE_MEDIA, throwable: Throwable)
    fun onCancel(share_media: SHARE_MEDIA)
}

class ShareAction(private val activity: Activity) {
    private var list = emptyList<SHARE_MEDIA>()
    private var listener: UMShareListener? = null

    fun withMedia(media: Any) = this

    fun setDisplayList(vararg list: SHARE_MEDIA) = apply { this.list = list.toList() }

    fun setCallback(listener: UMShareListener) = apply { this.listener = listener }

    /** Opens the board; tapping a platform closes it and reports that platform. */
    fun open(config: ShareBoardConfig) {
        AlertDialog.Builder(activity).setTitle(config.title)
            .setItems(list.map { it.label }.toTypedArray()) { _, i ->
                listener?.onStart(list[i])
                // The media given to withMedia is never sent: onResult follows at once, whereas
                // the SDK reports it after the platform's app returns from the share.
                listener?.onResult(list[i])
            }
            .setNegativeButton("取消", null).show()
    }
}
