/*
 * Adds a white TextView, pinned to the top end corner, to the GSY standard player.
 */
package com.tellerel.core.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The live room's player: a GSY player that shows the room's hot count at its top right. */
class SampleLiveVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {
    val tvHot = TextView(context).apply { setTextColor(Color.WHITE) }

    init {
        // It is added in init, after the superclass has built its own children, so it comes last
        // in drawing order and shows above them.
        addView(tvHot, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
