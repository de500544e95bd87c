// Stand-in for the app's own HTTP backend, which cannot be had here: a small server on 127.0.0.1 that
// answers every ct/ac call of com.elvonex.core, computing each reply from an in-memory state seeded by
// seed.json. Signatures (sign) are not checked.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMManager
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

typealias Row = MutableMap<String, Any?>

/** A refused call: its reply carries [code] (never 1) and the message. */
class Fail(message: String, val code: Int = 0) : Exception(message)

object BackendStandIn {
    /** Rows per page of every paged list. */
    const val PAGE = 4
    internal val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeNulls().disableHtmlEscaping().create()
    internal val routes = HashMap<String, Call.() -> Any?>()
    internal val tables = HashMap<String, MutableList<Row>>()
    internal val config: Row = HashMap()
    internal val marks = HashSet<String>()
    internal val files = HashMap<String, ByteArray>()
    private val lock = Any()
    private val open = HashSet<Socket>()
    private val pool = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
    private var server: ServerSocket? = null
    private var port = 0

    init {
        accountRoutes(); gameRoutes(); communityRoutes(); wealRoutes(); homeRoutes()
        reset()
    }

    /**
     * Starts the server once (later calls return the same port) and returns its port. A plain HTTP/1.1 server
     * on a socket: the JDK's HttpServer cannot route the code's "http://host//?ct=..." URLs (an empty path).
     */
    @Synchronized
    fun start(): Int {
        if (server != null) return port
        val serverSocket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) }
        server = serverSocket
        port = serverSocket.localPort
        pool.execute {
            while (true) {
                val socket = runCatching { serverSocket.accept() }.getOrNull() ?: break
                // Registered here, not in talk(), so that stop() closes every connection it has accepted.
                synchronized(open) { if (serverSocket.isClosed) socket.close() else open.add(socket) }
                pool.execute(talk(socket))
            }
        }
        return port
    }

    /** Closes the port and its connections, so calls fail as with no server; start() opens the same port again. */
    @Synchronized
    fun stop() {
        server?.close()
        server = null
        synchronized(open) { open.forEach { it.close() }; open.clear() }
    }

    /** Reloads the whole state from seed.json; each live room gets its IM group anew, owned by its anchor. */
    fun reset() = synchronized(lock) {
        val text = BackendStandIn::class.java.getResourceAsStream("/backend/seed.json")!!.reader().readText()
        val seed: Map<String, Any?> = gson.fromJson(text, object : TypeToken<Map<String, Any?>>() {}.type)
        tables.clear(); marks.clear(); files.clear(); config.clear()
        @Suppress("UNCHECKED_CAST")
        seed.forEach { (k, v) -> if (k == "config") config.putAll(v as Row) else tables[k] = (v as List<Row>).toMutableList() }
        V2TIMManager.getInstance().openGroups(tables["zhibo"].orEmpty().associate { it.s("room_id") to it.s("live_uid") })
    }

    /** The rows of one kind (users, games, dongtai ...), as later replies read them. */
    fun rows(kind: String): MutableList<Row> = synchronized(lock) { tables.getOrPut(kind) { ArrayList() } }

    /** Answers the requests of one kept-alive connection. */
    private fun talk(socket: Socket) = Runnable {
        runCatching {
            socket.use {
                val input = BufferedInputStream(socket.getInputStream())
                while (true) {
                    val target = (line(input) ?: break).split(' ').getOrNull(1) ?: break
                    val headers = generateSequence { line(input)?.takeIf { it.isNotEmpty() } }
                        .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
                    val body = ByteArray(headers["content-length"]?.toInt() ?: 0).also { DataInputStream(input).readFully(it) }
                    val path = target.substringBefore('?')
                    val upload = path.startsWith("/uploads/")
                    val file = if (upload) synchronized(lock) { files[path.substringAfterLast('/')] } else null
                    // a Range request (a paused download going on) gets the rest of the file
                    val from = headers["range"]?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()?.takeIf { file != null && it in 1 until file.size }
                    val answer = if (upload) null else {
                        val call = Call(params(target.substringAfter('?', ""), headers["content-type"].orEmpty(), body), headers["host"] ?: "127.0.0.1:$port")
                        synchronized(lock) { call.run() }
                    }
                    val reply = if (upload) file?.copyOfRange(from ?: 0, file.size) else ((answer as? Html)?.text ?: gson.toJson(answer)).toByteArray()
                    val type = if (upload) "application/octet-stream" else if (answer is Html) "text/html; charset=utf-8" else "application/json; charset=utf-8"
                    val status = if (reply == null) "404 Not Found" else if (from != null) "206 Partial Content\r\nContent-Range: bytes $from-${file!!.size - 1}/${file.size}" else "200 OK"
                    socket.getOutputStream().apply {
                        write("HTTP/1.1 $status\r\nContent-Type: $type\r\nContent-Length: ${reply?.size ?: 0}\r\n\r\n".toByteArray())
                        reply?.let { write(it) }
                        flush()
                    }
                }
            }
        }
        synchronized(open) { open.remove(socket) }
    }

    /** One header line (ISO-8859-1, without CR LF), or null at the end of the stream. */
    private fun line(input: InputStream): String? {
        val bytes = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b == -1) return if (bytes.size() == 0) null else bytes.toString("ISO-8859-1")
            if (b == '\n'.code) return bytes.toString("ISO-8859-1").removeSuffix("\r")
            bytes.write(b)
        }
    }

    /** Query, urlencoded form and multipart fields in one map; file parts become [Upload]s. */
    private fun params(query: String, type: String, raw: ByteArray): MutableMap<String, Any> {
        val out = HashMap<String, Any>()
        fun decode(s: String) = s.split('&').filter { it.isNotEmpty() }.forEach {
            out[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        decode(query)
        if (type.startsWith("multipart/")) {
            val text = String(raw, Charsets.ISO_8859_1)
            text.split("--" + type.substringAfter("boundary=").trim('"')).forEach { part ->
                val head = part.substringBefore("\r\n\r\n")
                val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
                val bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                out[name] = if (file != null) Upload(file, bytes) else String(bytes, Charsets.UTF_8)
            }
        } else if (raw.isNotEmpty()) decode(String(raw, Charsets.UTF_8))
        return out
    }
}

class Upload(val name: String, val bytes: ByteArray)

/** A reply that is a web page, not JSON. */
class Html(val text: String)

/** One request: its parameters and the helpers the handlers share. */
class Call(private val params: Map<String, Any>, private val host: String) {
    val key get() = q("ct") + "/" + q("ac")
    val base get() = "http://$host/"

    fun q(name: String) = params[name] as? String ?: ""
    fun q(vararg names: String) = names.map { q(it) }.firstOrNull { it.isNotEmpty() } ?: ""
    fun int(name: String) = q(name).toIntOrNull() ?: 0
    fun file(name: String) = params[name] as? Upload
    val p get() = int("p").coerceAtLeast(1)

    /** The signed-in account named by uid, or null. */
    fun me(): Row? = q("uid").takeIf { it.isNotEmpty() }?.let { uid -> rows("users").find { it.s("uid") == uid } }
    fun user(): Row = me() ?: throw Fail("请先登录")
    fun uid() = user().s("uid")

    fun run(): Any? = try {
        (BackendStandIn.routes[key] ?: throw Fail("未知接口 $key"))(this)
    } catch (e: Fail) {
        reply(e.code, e.message, null)
    }
}

fun rows(kind: String) = BackendStandIn.tables.getOrPut(kind) { ArrayList() }
fun conf(key: String) = BackendStandIn.config[key]
internal fun on(vararg keys: String, handler: Call.() -> Any?) = keys.forEach { BackendStandIn.routes[it] = handler }

fun reply(code: Int, message: String?, data: Any?, vararg extra: Pair<String, Any?>): Row =
    linkedMapOf("code" to code, "message" to message, "data" to data, *extra)

fun ok(data: Any? = null, message: String = "成功") = reply(1, message, data)

/** Page [p] of [list] with p and max_p, as every paged list replies. */
fun paged(list: List<Any?>, p: Int, message: String = "成功"): Row {
    val max = maxOf(1, (list.size + BackendStandIn.PAGE - 1) / BackendStandIn.PAGE)
    return reply(1, message, list.drop((p - 1) * BackendStandIn.PAGE).take(BackendStandIn.PAGE), "p" to p, "max_p" to max)
}

fun check(cond: Boolean, message: String) {
    if (!cond) throw Fail(message)
}

fun Row.s(key: String) = this[key]?.toString() ?: ""
fun Row.n(key: String): Long = (this[key] as? Number)?.toLong() ?: s(key).toLongOrNull() ?: 0
fun Row.copy(block: Row.() -> Unit = {}): Row = LinkedHashMap(this).apply(block)
fun row(vararg pairs: Pair<String, Any?>): Row = linkedMapOf(*pairs)

/** The row of [kind] whose [key] equals [id]; else the call fails with [message]. */
fun find(kind: String, id: String, message: String = "内容不存在", key: String = "id"): Row =
    rows(kind).find { it.s(key) == id && id.isNotEmpty() } ?: throw Fail(message)

fun nextId(kind: String) = ((rows(kind).maxOfOrNull { it.s("id").toLongOrNull() ?: 0 } ?: 0) + 1).toString()

/** Adds a row of [kind] with the next id. */
fun add(kind: String, vararg pairs: Pair<String, Any?>): Row = row("id" to nextId(kind), *pairs).also { rows(kind).add(it) }

fun marked(key: String) = key in BackendStandIn.marks
fun mark(key: String) = BackendStandIn.marks.add(key)

/** Flips a mark; true when it is now set. */
fun toggle(key: String) = if (BackendStandIn.marks.remove(key)) false else mark(key)

/** Flips the user's like of [r] and moves its zan count; true when it is now liked. */
fun like(kind: String, r: Row, uid: String): Boolean =
    toggle("zan/$kind/${r.s("id")}/$uid").also { r["zan"] = r.n("zan") + if (it) 1 else -1 }

fun now(pattern: String = "yyyy-MM-dd HH:mm"): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date())
fun today() = now("yyyy-MM-dd")

/** Changes the account's points and writes the point log that POINTDETAIL lists. */
fun points(user: Row, num: Long, title: String) {
    check(user.n("points") + num >= 0, "积分不足")
    user["points"] = user.n("points") + num
    add("pointlog", "uid" to user.s("uid"), "title" to title, "num" to num, "time" to now())
}

/** Records that the user did [act] today (tasks read it). */
fun act(uid: String, act: String) {
    mark("act/$uid/${today()}/$act"); mark("act/$uid/ever/$act")
}

fun Call.keyword(list: List<Row>, field: String = "name") = q("keyword", "key").let { k -> list.filter { k.isEmpty() || it.s(field).contains(k, true) } }
