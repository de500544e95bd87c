// Stand-in for the EasyPhotos album (not served here): instead of its own album screen it hands the choice to
// the system's content picker (several items allowed) and gives the callback the first `count` items chosen as
// Photos (GIFs left out after setGif(false); videos offered only with setVideo(true)), or onCancel when none.
package com.huantansheng.easyphotos

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo

object EasyPhotos {
    /**
     * isShowCamera, isCompress and imageEngine are ignored here, whereas EasyPhotos opens its own
     * album screen, which offers a camera entry when isShowCamera is set and draws its thumbnails
     * through imageEngine.
     */
    @JvmStatic
    fun createAlbum(activity: Activity, isShowCamera: Boolean, isCompress: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity as ComponentActivity)

    class AlbumBuilder(private val activity: ComponentActivity) {
        private var count = 1
        private var gif = true
        private var video = false

        fun setCount(count: Int) = apply { this.count = count }

        fun setGif(shouldShow: Boolean) = apply { gif = shouldShow }

        fun setVideo(shouldShow: Boolean) = apply { video = shouldShow }

        fun start(callback: SelectCallback) {
            var launcher: ActivityResultLauncher<String>? = null
            launcher = activity.activityResultRegistry.register("easyphotos" + System.nanoTime(), ActivityResultContracts.GetMultipleContents()) { uris ->
                launcher?.unregister()
                val photos = uris.map { Photo(it, activity.contentResolver.getType(it).orEmpty()) }.filter { gif || it.type != "image/gif" }.take(count)
                if (photos.isEmpty()) callback.onCancel() else callback.onResult(ArrayList(photos), false)
            }
            launcher.launch(if (video) "*/*" else "image/*")
        }
    }
}
