// Stand-in for EasyPhotos' ImageEngine (EasyPhotos is not served here): how the album shows a photo.
package com.huantansheng.easyphotos.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)
}
