// Stand-in for EasyPhotos' Photo (EasyPhotos is not served here): a picked file and its MIME type.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri

class Photo(@JvmField val uri: Uri, @JvmField val type: String)
