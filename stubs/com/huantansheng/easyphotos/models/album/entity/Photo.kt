// Stand-in for EasyPhotos' picked item (EasyPhotos is not served here): its content uri.
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri

class Photo(val uri: Uri)
