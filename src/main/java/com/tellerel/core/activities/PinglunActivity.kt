/*
 * Collects text and picked files, uploads each file through AppRequest.uploadImageOrVideo, and
 * posts once every upload has answered. A gid extra turns the screen into comment mode: the title
 * changes, the rating bar shows, and the rating goes with the URLs to GameImpl.pushPingLun.
 * Without a gid the URLs go to QuanZiRequest.sendDongTai as a circle post. A loading dialog stays
 * up from send until the post's callback or a failed upload.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alibaba.fastjson.JSONObject
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.requests.AppRequest
import com.elvonex.core.requests.QuanZiRequest
import com.elvonex.core.toast
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellerel.core.R
import com.tellerel.core.dialog.showLoadingDialog
import com.tellerel.core.utils.GlideEngine

/**
 * The post editor: text plus up to nine images or one video, uploaded first, then sent as a circle post; or, opened
 * for a game (extra "gid"), as that game's comment with a score (GameImpl.pushPingLun, which closes the editor).
 */
class PinglunActivity : BaseActivity() {
    /**
     * Read on each access; null means a circle post.
     */
    private val gid get() = intent.getStringExtra("gid")
    private val photos = ArrayList<Photo>()
    /**
     * Loads each item's uri with Glide into a three-column grid.
     */
    private val adapter = object : BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.game_detail_banner_item1, photos) {
        override fun convert(holder: BaseViewHolder, item: Photo) {
            Glide.with(context).load(item.uri).into(holder.getView<ImageView>(R.id.image))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pinglun)
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        if (gid != null) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.writeComment)
            findViewById<RatingBar>(R.id.rb).visibility = android.view.View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.rvImages).run {
            layoutManager = GridLayoutManager(this@PinglunActivity, 3)
            adapter = this@PinglunActivity.adapter
        }
        findViewById<android.view.View>(R.id.tvPick).setOnClickListener {
            // At most nine items, no GIFs, videos allowed.
            EasyPhotos.createAlbum(this, false, false, GlideEngine())
                .setCount(9)
                .setGif(false)
                .setVideo(true)
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                        // A video goes alone; images make up the grid.
                        val video = photos.firstOrNull { it.type.startsWith("video") }
                        adapter.setList(if (video != null) listOf(video) else photos)
                    }

                    override fun onCancel() {
                    }
                })
        }
        findViewById<android.view.View>(R.id.tvSend).setOnClickListener { send() }
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        // A post needs text or at least one item; with both missing it toasts a prompt and sends
        // nothing.
        if (content.isEmpty() && photos.isEmpty()) {
            toast("请输入动态内容")
            return
        }
        val loading = showLoadingDialog("正在发布").apply { show() }
        // One slot per item, filled by index, so the URLs keep the picked order however the
        // uploads finish.
        val urls = arrayOfNulls<String>(photos.size)
        fun post() {
            // A video decides the shape: its URL goes alone as the video, and otherwise all the
            // URLs go as images.
            val video = photos.indexOfFirst { it.type.startsWith("video") }
            // The return leaves post after the comment request, so the circle post below runs only
            // when there is no gid; its callback just closes the dialog.
            gid?.let { gid ->
                val point = findViewById<RatingBar>(R.id.rb).rating.toInt().toString()
                return GameImpl.pushPingLun(this, gid, if (video >= 0) null else ArrayList(urls.filterNotNull()),
                    if (video >= 0) urls[video] else null, content, point, type = 0, pinglun = null) { loading.dismiss() }
            }
            // Images go as one comma-joined string, so URLs a, b and c give "a,b,c"; with a video
            // the images field is null.
            QuanZiRequest.sendDongTai(
                if (video >= 0) urls[video] else null,
                if (video >= 0) null else urls.joinToString(","),
                content
            ) {
                loading.dismiss()
                if (it) {
                    toast("发布成功")
                    finish()
                }
            }
        }
        // With nothing picked, the post goes at once with no URLs.
        if (photos.isEmpty()) return post()
        // Counts answers, failed ones included, so the final check below runs once, after the last
        // upload.
        var done = 0
        // Each answer fills its own slot; a reply that does not parse or has no data leaves the
        // slot null.
        photos.forEachIndexed { i, photo ->
            // The upload hands on the server's raw reply; its data is the file's URL.
            AppRequest.uploadImageOrVideo(this, photo.uri) { reply ->
                urls[i] = runCatching { JSONObject.parseObject(reply).getString("data") }.getOrNull()
                if (++done < photos.size) return@uploadImageOrVideo
                // Every slot must be filled: one failed upload closes the dialog and toasts a
                // failure instead of posting.
                if (urls.all { it != null }) post() else {
                    loading.dismiss()
                    toast("上传失败")
                }
            }
        }
    }

    companion object {
        /** The circle post editor, or with [gid] the editor of a comment on that game. */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, gid: String? = null) {
            // The gid is put even when null, so getStringExtra then gives null and the screen runs
            // as a circle post.
            activity.startActivity(Intent(activity, PinglunActivity::class.java).putExtra("gid", gid))
        }
    }
}
