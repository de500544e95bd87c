// Stand-in for RxHttp's generated request class (rxhttp.wrapper.param.RxHttp), which cannot be had here: the real
// library and its annotation processor are not served. Real HTTP on OkHttp; only the members this project calls.
package rxhttp.wrapper.param

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import java.io.IOException

class RxHttp private constructor(private val url: String, private val form: Boolean) {
    private val params = ArrayList<Pair<String, String>>()
    private val parts = ArrayList<Triple<Context, String, Uri>>()
    internal var progress: ((Long, Long) -> Unit)? = null

    /** A null value is left out. GET sends the params in the query (after any query the url has), postForm in the body. */
    fun add(key: String, value: Any?): RxHttp = apply { if (value != null) params.add(key to value.toString()) }

    /** Makes the post a multipart one; the file is read through the context's ContentResolver when sent. */
    fun addPart(context: Context, name: String, uri: Uri): RxHttp = apply { parts.add(Triple(context, name, uri)) }

    /** Sends the request on the calling thread and returns the reply body; a reply other than 2xx throws. */
    fun execute(): String {
        // The library's execute() returns the OkHttp Response whatever its status; this stub
        // returns the body text instead, with an empty string when the reply has no body.
        val request = Request.Builder()
        if (form) request.url(url).post(body())
        else request.url(HttpUrl.get(url).newBuilder().apply { params.forEach { addQueryParameter(it.first, it.second) } }.build())
        client.newCall(request.build()).execute().use {
            // RxHttp's own parsers report a reply other than 2xx as its HttpStatusCodeException;
            // this stub throws a plain IOException, with the status code only in the message.
            if (!it.isSuccessful) throw IOException("HTTP ${it.code()} for $url")
            return it.body()?.string() ?: ""
        }
    }

    private fun body(): RequestBody {
        if (parts.isEmpty()) return FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { multipart.addFormDataPart(it.first, it.second) }
        parts.forEach { (context, name, uri) ->
            val resolver = context.contentResolver
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IOException("cannot read $uri")
            val type = MediaType.parse(resolver.getType(uri) ?: "application/octet-stream")
            multipart.addFormDataPart(name, uri.lastPathSegment ?: name, RequestBody.create(type, bytes))
        }
        val body = multipart.build()
        val listener = progress ?: return body
        return object : RequestBody() {
            override fun contentType() = body.contentType()
            override fun contentLength() = body.contentLength()
            override fun writeTo(sink: BufferedSink) {
                var sent = 0L
                val counting = Okio.buffer(object : ForwardingSink(sink) {
                    override fun write(source: Buffer, byteCount: Long) {
                        super.write(source, byteCount)
                        sent += byteCount
                        listener(sent, contentLength())
                    }
                })
                body.writeTo(counting)
                counting.flush()
            }
        }
    }

    companion object {
        private val client = OkHttpClient()
        fun get(url: String) = RxHttp(url, false)
        fun postForm(url: String) = RxHttp(url, true)
    }
}

/** Reports the upload's progress in percent to [progress], on [scope] (the caller's main-thread scope). */
fun RxHttp.upload(scope: CoroutineScope, progress: (Int) -> Unit): RxHttp = apply {
    var last = -1
    this.progress = { sent, total ->
        val percent = if (total > 0) (sent * 100 / total).toInt() else 0
        if (percent != last) {
            last = percent
            scope.launch { progress(percent) }
        }
    }
}
