// Stand-in for EasyPhotos' album callback (EasyPhotos is not served here).
package com.huantansheng.easyphotos.callback

import com.huantansheng.easyphotos.models.album.entity.Photo

abstract class SelectCallback {
    abstract fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean)

    abstract fun onCancel()
}
