/*
 * The start-button listener that SortChosenAdapter1 gives each row player, so one button starts
 * the URL given by setUp and afterwards toggles between pause and resume by reading the player's
 * current state.
 */
package com.tellerel.core.adapters

import android.view.View
import com.tellerel.core.utils.SampleCoverVideo
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

class SortChosenAdapter1StartClickListener(
    private val applyVideo: SampleCoverVideo
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Paused resumes, playing pauses, and any other state calls startPlayLogic.
        when (applyVideo.currentState) {
            GSYVideoView.CURRENT_STATE_PAUSE -> {
                applyVideo.onVideoResume(false)
            }
            GSYVideoView.CURRENT_STATE_PLAYING -> {
                applyVideo.onVideoPause()
            }
            else -> applyVideo.startPlayLogic()
        }
    }
}
