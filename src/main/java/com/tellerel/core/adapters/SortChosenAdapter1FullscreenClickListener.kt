/*
 * A fullscreen-button listener that SortChosenAdapter1 builds for each row player; it acts on that
 * one player and leaves the clicked view unused.
 */
package com.tellerel.core.adapters

import android.view.View
import com.tellerel.core.utils.SampleCoverVideo

class SortChosenAdapter1FullscreenClickListener(
    private val applyVideo: SampleCoverVideo
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Shows the back button before entering fullscreen, with both flags false.
        applyVideo.backButton.visibility = View.VISIBLE
        applyVideo.startWindowFullscreen(applyVideo.context, false, false)
    }
}
