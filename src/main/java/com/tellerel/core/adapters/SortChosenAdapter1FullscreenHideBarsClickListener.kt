/*
 * The fullscreen-button listener that stays on each row player in SortChosenAdapter1. The adapter
 * passes the same player as both applyVideo and videoPlayer, so the player starts its own
 * fullscreen with its own context.
 */
package com.tellerel.core.adapters

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Game
import com.tellerel.core.utils.SampleCoverVideo

class SortChosenAdapter1FullscreenHideBarsClickListener(

    private val applyVideo: SampleCoverVideo,

    private val videoPlayer: SampleCoverVideo,

    private val adapter: SortChosenAdapter1,

    private val item: Game,

    private val holder: BaseDataBindingHolder<*>
) : View.OnClickListener {
    /**
     * Opens this player in window fullscreen with both flags true. SortChosenAdapter1FullscreenClickListener
     * passes false, false instead.
     */
    override fun onClick(it: View) {
        videoPlayer.startWindowFullscreen(applyVideo.context, true, true)

    }
}
