// Stand-in for the Umeng share SDK's media (see ShareAction.kt): a web link or an image, each with a thumbnail.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap

class UMImage private constructor(val bitmap: Bitmap?, val res: Int) {
    constructor(context: Context, res: Int) : this(null, res)
    constructor(context: Context, bitmap: Bitmap?) : this(bitmap, 0)

    var thumbnail: UMImage? = null

    fun setThumb(thumb: UMImage) { thumbnail = thumb }
}

class UMWeb(val url: String) {
    var title = ""
    var description = ""
    var thumbnail: UMImage? = null

    fun setThumb(thumb: UMImage) { thumbnail = thumb }
}
