// Stand-in for the Umeng share SDK's media (see ShareAction.kt): a web link or an image, each with a thumbnail;
// no platform receives them, so nothing of them is kept but the link's title and description.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap

class UMImage {
    constructor(context: Context, res: Int)
    constructor(context: Context, bitmap: Bitmap?)

    fun setThumb(thumb: UMImage) {}
}

class UMWeb(url: String) {
    var title = ""
    var description = ""

    fun setThumb(thumb: UMImage) {}
}
