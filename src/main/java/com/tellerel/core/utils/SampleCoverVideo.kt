package com.tellerel.core.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The feed's inline player: a GSY player with a cover image. */
class SampleCoverVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs)

/** Sets the player up for [url] with [cover] as its thumbnail; [position] is the row it plays in. */
fun SampleCoverVideo.setConfig(url: String?, cover: String?, position: Int) {
    setThumbImageView(ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        if (cover != null) loadImage(cover)
    })
    setThumbPlay(true)
    setUp(url, true, "")
    tag = position
}
