/*
 * Handles a WebView alert by checking its message against the image-upload prefix, then the
 * winning-record string resource, then a "gid" prefix, and falls back to showing the message as a
 * toast. Every branch cancels the JsResult and returns true, so the page's own alert dialog is
 * never shown. For uploads, the picked photos are sent one by one, and the collected urls go back
 * into the page through a javascript: url.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.webkit.JsResult
import android.webkit.WebView
import com.elvonex.core.requests.AppRequest
import com.elvonex.core.toast
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellerel.core.R
import com.tellerel.core.dialog.showLoadingDialog
import com.tellerel.core.utils.GlideEngine
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.startGameDetailActivity

// The web page uses alert() messages as commands: image upload, winning record and game detail.
fun Activity.jsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

    if (message?.startsWith("web图片上传") == true) {
        // Whatever follows the prefix is the maximum number of photos: the prefix followed by "3"
        // allows three, and the bare prefix allows one.
        val countText = message.replace("web图片上传", "")
        val count = if (countText.isEmpty()) {
            1
        } else {
            countText.toInt()
        }
        EasyPhotos.createAlbum(this, false, false, GlideEngine())
            .setCount(count)
            .setGif(false)
            .setVideo(false)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                    val loading = showLoadingDialog("正在上传图片").apply {
                        show()
                    }
                    // All uploads start at once, so index counts finished callbacks rather than
                    // positions, and urls are joined in the order they finish, each with a
                    // trailing comma, e.g. "a,b,".
                    photos.run {
                        var index = 0
                        var photoStr = ""
                        for (photo in this) {
                            AppRequest.uploadImage(this@jsAlert, photo.uri) {
                                photoStr += "$it,"
                                index++
                                // Hand all uploaded urls to the page once every photo is done
                                if (index == photos.size) {
                                    loading.dismiss()
                                    view?.loadUrl("javascript:upload_img('$photoStr')")
                                }
                            }
                        }
                    }
                }

                override fun onCancel() {

                }
            })
        // The result is cancelled as soon as the picker opens, without waiting for the photos, so
        // the page carries on while the upload runs.
        result?.cancel()
        return true
    }
    if (message == getString(R.string.winningRecord)) {
        result?.cancel()
        internalStartActivity(ZJLSActivity::class.java)
        return true
    }
    if (message?.startsWith("gid") == true) {
        result?.cancel()
        // substring(4) drops "gid" and one character after it, so "gid:123" opens the detail for
        // "123".
        startGameDetailActivity(message.substring(4))
        return true
    }
    message?.toast()
    result?.cancel()
    return true
}
