// Stand-in for OkServer's download task: a real HTTP download (OkHttp) of the url into folder/fileName
// on a background thread, resumed with a Range request after a pause; its record is kept in
// DownloadManager and its listeners are told on the main thread.
package com.lzy.okserver.download

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executors

class DownloadTask(val progress: Progress) {
    private val listeners = LinkedHashMap<Any, DownloadListener>()
    @Volatile
    private var call: Call? = null

    fun folder(folder: String) = apply { progress.folder = folder }
    fun fileName(fileName: String) = apply { progress.fileName = fileName }
    fun extra1(extra1: Serializable?) = apply { progress.extra1 = extra1 }
    fun save() = apply { DownloadManager.getInstance().replace(progress) }
    fun register(listener: DownloadListener) = apply { synchronized(listeners) { listeners[listener.tag] = listener } }
    fun unRegister(tag: String) = synchronized(listeners) { listeners.remove(tag) }

    fun start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return
        progress.status = Progress.WAITING
        save()
        tell { onStart(progress) }
        pool.execute { download() }
    }

    fun pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return
        progress.status = Progress.PAUSE
        call?.cancel()
        tell { onProgress(progress) }
    }

    fun restart() {
        pause()
        File(progress.filePath).delete()
        progress.currentSize = 0
        progress.fraction = 0f
        progress.status = Progress.NONE
        start()
    }

    fun remove(isDeleteFile: Boolean): DownloadTask {
        pause()
        DownloadManager.getInstance().delete(progress.tag)
        OkDownload.getInstance().taskMap.remove(progress.tag)
        if (isDeleteFile) File(progress.filePath).delete()
        tell { onRemove(progress) }
        return this
    }

    private fun download() {
        // Without a fileName, the name is the url's last segment, whereas OkServer first tries the
        // response headers.
        val file = File(progress.folder, progress.fileName.ifEmpty { progress.url.substringAfterLast('/') })
        progress.filePath = file.path
        val from = if (file.exists()) progress.currentSize else 0L
        val request = Request.Builder().url(progress.url).apply { if (from > 0) header("Range", "bytes=$from-") }.build()
        try {
            client.newCall(request).also { call = it }.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                val body = response.body()!!
                progress.currentSize = if (response.code() == 206) from else 0L
                progress.totalSize = progress.currentSize + body.contentLength()
                if (progress.status != Progress.WAITING) return
                progress.status = Progress.LOADING
                file.parentFile?.mkdirs()
                FileOutputStream(file, response.code() == 206).use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        progress.currentSize += n
                        progress.fraction = if (progress.totalSize > 0) progress.currentSize.toFloat() / progress.totalSize else 0f
                        // This posts after every read, whereas OkGo holds progress callbacks to a
                        // refresh interval.
                        tell { onProgress(progress) }
                    }
                }
            }
            progress.fraction = 1f
            progress.totalSize = progress.currentSize
            progress.status = Progress.FINISH
            save()
            tell { onProgress(progress); onFinish(file, progress) }
        } catch (e: IOException) {
            if (progress.status == Progress.PAUSE) return
            progress.status = Progress.ERROR
            progress.exception = e
            tell { onProgress(progress); onError(progress) }
        }
    }

    /** Runs [event] for each listener on the main thread. */
    private fun tell(event: DownloadListener.() -> Unit) = main.post {
        synchronized(listeners) { listeners.values.toList() }.forEach { it.event() }
    }

    private companion object {
        val client = OkHttpClient()
        /**
         * An unbounded pool, so every started task downloads at once, whereas OkServer queues
         * tasks in its own pool, three threads by default.
         */
        val pool = Executors.newCachedThreadPool()
        val main = Handler(Looper.getMainLooper())
    }
}
