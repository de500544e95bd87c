// Stand-in for EasyPhotos (not served here; a photo picker is a device UI): the album is the system's
// document picker, opened through a headless fragment; the picked files come back as Photos, at most
// the set count, images (GIFs only when allowed) and, when allowed, videos.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.Builder.AlbumBuilder
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo

object EasyPhotos {
    @JvmStatic
    fun createAlbum(activity: Activity, isShowCamera: Boolean, useWidth: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity as FragmentActivity)
}

/** The headless fragment that opens the picker and hands the result to the callback. */
class AlbumFragment : Fragment() {
    var builder: AlbumBuilder? = null
    private val picker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val b = builder ?: return@registerForActivityResult
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        val data = result.data
        val uris = data?.clipData?.let { c -> (0 until c.itemCount).map { c.getItemAt(it).uri } } ?: listOfNotNull(data?.data)
        val photos = uris.map { Photo(it, requireContext().contentResolver.getType(it) ?: "image/*") }
            .filter { (b.gif || !it.type.endsWith("gif")) && (b.video || !it.type.startsWith("video")) }
            .take(b.count)
        if (result.resultCode != Activity.RESULT_OK || photos.isEmpty()) b.callback?.onCancel()
        else b.callback?.onResult(ArrayList(photos), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = builder ?: return
        picker.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, if (b.video) arrayOf("image/*", "video/*") else arrayOf("image/*"))
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, b.count > 1))
    }
}
