/*
 * The playback callback that SortChosenAdapter1 sets on each row player; it holds that player, the
 * adapter, and the row's game and holder. Of its overrides, only onPrepared adds work, and the
 * fullscreen hooks pass straight to GSYSampleCallBack.
 */
package com.tellerel.core.adapters

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Game
import com.tellerel.core.utils.SampleCoverVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * 视频加载回调
 */
class SortChosenAdapter1VideoCallBack(

    private val videoPlayer: SampleCoverVideo,

    private val adapter: SortChosenAdapter1,

    private val item: Game,

    private val holder: BaseDataBindingHolder<*>
) : GSYSampleCallBack() {
    /**
     * Only the base callback runs.
     */
    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
        super.onEnterFullscreen(url, *objects)
    }

    /**
     * Once prepared, a player already in fullscreen is registered as GSYVideoManager's last
     * listener. A player that is not fullscreen is left unregistered.
     */
    override fun onPrepared(url: String?, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        // The check runs only at prepare time, so a player that enters fullscreen later is not
        // registered here.
        if (videoPlayer.isIfCurrentIsFullscreen) {
            GSYVideoManager.instance().setLastListener(videoPlayer)
        }
    }

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
        super.onQuitFullscreen(url, *objects)
    }
}
