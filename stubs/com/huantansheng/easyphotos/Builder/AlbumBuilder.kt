// Stand-in for EasyPhotos' AlbumBuilder (EasyPhotos is not served here): the album's settings.
package com.huantansheng.easyphotos.Builder

import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.AlbumFragment
import com.huantansheng.easyphotos.callback.SelectCallback

class AlbumBuilder(private val activity: FragmentActivity) {
    var count = 1
        private set
    var gif = false
        private set
    var video = false
        private set
    var callback: SelectCallback? = null
        private set

    fun setCount(count: Int) = apply { this.count = count }
    fun setGif(gif: Boolean) = apply { this.gif = gif }
    fun setVideo(video: Boolean) = apply { this.video = video }

    fun start(callback: SelectCallback) {
        this.callback = callback
        activity.supportFragmentManager.beginTransaction().add(AlbumFragment().also { it.builder = this }, "EasyPhotos").commitNow()
    }
}
