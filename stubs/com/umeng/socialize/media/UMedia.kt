// Stand-in for the Umeng share SDK's media (see ShareAction.kt): a web link with an image as its thumbnail;
// no platform receives them, so nothing of them is kept but the link's title and description.
package com.umeng.socialize.media

import android.content.Context

class UMImage(context: Context, res: Int)

class UMWeb(url: String) {
    var title = ""
    var description = ""

    /**
     * An empty body here; the SDK keeps the image as the link's thumbnail.
     */
    fun setThumb(thumb: UMImage) {}
}
