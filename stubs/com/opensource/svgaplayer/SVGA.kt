// Stand-in for SVGAPlayer (not served here; an animation renderer): the parser fetches the file and hands
// it on, the view keeps the item and its playing state and draws nothing of it.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.net.URL

class SVGAVideoEntity(val bytes: ByteArray)

class SVGAParser(context: Context) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val bytes = runCatching { url.readBytes() }.getOrNull()
            main.post { if (bytes != null) callback.onComplete(SVGAVideoEntity(bytes)) else callback.onError() }
        }.start()
    }
}

class SVGAImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var videoItem: SVGAVideoEntity? = null
        private set
    var isAnimating = false
        private set

    fun setVideoItem(item: SVGAVideoEntity?) {
        videoItem = item
    }

    fun startAnimation() {
        isAnimating = videoItem != null
    }

    fun clear() {
        isAnimating = false
        videoItem = null
    }
}
