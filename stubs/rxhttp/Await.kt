// Stand-in for the rxhttp package's coroutine extensions (toClass, toParser, await, awaitResult, awaitString),
// which cannot be had here. The request runs on Dispatchers.IO and the reply is parsed with Gson; the caller
// resumes on its own dispatcher.
package rxhttp

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp
import java.io.IOException
import java.lang.reflect.Type

private val gson: Gson = GsonBuilder().registerTypeAdapter(Void::class.java, object : TypeAdapter<Void?>() {
    // Code<Nothing> parses as Code<Void>: its data is skipped
    override fun write(out: JsonWriter, value: Void?) { out.nullValue() }
    override fun read(reader: JsonReader): Void? { reader.skipValue(); return null }
}).create()

class Await<T>(private val http: RxHttp, private val type: Type) {
    /** Sends the request and parses the reply as T; a failed request, an empty reply or bad JSON throws. */
    suspend fun await(): T = withContext(Dispatchers.IO) {
        gson.fromJson<T>(http.execute(), type) ?: throw IOException("empty reply")
    }
}

inline fun <reified T> RxHttp.toClass(): Await<T> = Await(this, object : TypeToken<T>() {}.type)

inline fun <reified T> RxHttp.toParser(): Await<T> = toClass()

/** Sends and parses in one call (the name VideoRequest imports). */
suspend inline fun <reified T> RxHttp.await(): T = toClass<T>().await()

suspend fun RxHttp.awaitString(): String = withContext(Dispatchers.IO) { execute() }

/** The failure (transport, HTTP status or parsing) is returned in the Result; [onSuccess] runs on success. */
suspend inline fun <T> Await<T>.awaitResult(onSuccess: (T) -> Unit): Result<T> = runCatching { await() }.onSuccess(onSuccess)
