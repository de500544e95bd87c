// Stand-in for SVGAPlayer (not served here; an animation renderer): the parser fetches the file and hands
// it on; the view takes the item and draws nothing of it.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.net.URL

class SVGAVideoEntity

class SVGAParser(context: Context) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val fetched = runCatching { url.readBytes() }.isSuccess
            main.post { if (fetched) callback.onComplete(SVGAVideoEntity()) else callback.onError() }
        }.start()
    }
}

class SVGAImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setVideoItem(item: SVGAVideoEntity?) {}

    fun startAnimation() {}

    fun clear() {}
}
