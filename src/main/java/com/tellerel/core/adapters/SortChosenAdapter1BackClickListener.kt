/*
 * The back-button listener that SortChosenAdapter1 gives each row player; it acts on the player's
 * own context, not on the clicked view.
 */
package com.tellerel.core.adapters

import android.view.View
import com.tellerel.core.utils.SampleCoverVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager

class SortChosenAdapter1BackClickListener(
    private val applyVideo: SampleCoverVideo
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Leaves window fullscreen for the player's context.
        GSYVideoManager.backFromWindowFull(applyVideo.context)
    }
}
