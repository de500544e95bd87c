/*
 * Extends the GSY standard player with a lazily built cover ImageView. An extension configures it
 * per list row: it loads or clears the cover, turns on play by tapping the thumbnail, sets the URL
 * and tags the row.
 */
package com.tellerel.core.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The feed's inline player: a GSY player with a cover image. */
class SampleCoverVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {
    /** The thumbnail, made on the first setConfig; each row's cover is loaded into it. */
    val coverImage by lazy { ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }.also { setThumbImageView(it) } }
}

/** Sets the player up for [url] with [cover] as its thumbnail; [position] is the row it plays in. */
fun SampleCoverVideo.setConfig(url: String?, cover: String?, position: Int) {
    // Clearing on a null cover keeps a recycled row from showing the previous row's image.
    if (cover != null) coverImage.loadImage(cover) else Glide.with(coverImage).clear(coverImage)
    setThumbPlay(true)
    setUp(url, true, "")
    // The view's tag holds the row position, so callers can match a player to its row.
    tag = position
}
