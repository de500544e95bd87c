package support

import android.content.Context
import android.os.Looper
import backend.BackendStandIn
import com.elvonex.core.base.Base
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.listeners.ResultListener
import com.tencent.mmkv.MMKV
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicReference

/**
 * Starts the backend stand-in (once per JVM), resets its state to the seed and points the app at it through
 * its own settings: MMKV first, then Base.BASEURL/BASEURLV3 and MMKVConsts.hasUrl, before GlobalConsts is read.
 */
fun startBackend(context: Context): Int {
    val port = BackendStandIn.start()
    BackendStandIn.reset()
    MMKV.initialize(context)
    Base.BASEURL = "http://127.0.0.1:$port/"
    Base.BASEURLV3 = "http://127.0.0.1:$port/api/app/v3/"
    MMKVConsts.hasUrl = true
    return port
}

/** Idles the main looper and sleeps briefly until [cond] holds (requests run on IO threads, resume on Main). */
fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "not reached within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

private val NONE = Any()

/** Runs [call] with a listener and returns the value the listener gets. */
@Suppress("UNCHECKED_CAST")
fun <T> result(call: ((T) -> Unit) -> Unit): T {
    val got = AtomicReference<Any?>(NONE)
    call { got.set(it) }
    waitUntil { got.get() !== NONE }
    return got.get() as T
}

/** Runs [call] and returns the text of the toast it shows. */
fun toastOf(call: () -> Unit): String {
    val shown = ShadowToast.shownToastCount()
    call()
    waitUntil { ShadowToast.shownToastCount() > shown }
    return ShadowToast.getTextOfLatestToast()
}

/** Runs [call] while the stand-in's port is closed, as with no server. */
fun <T> offline(call: () -> T): T {
    BackendStandIn.stop()
    try {
        return call()
    } finally {
        BackendStandIn.start()
    }
}

/** A ResultListener that keeps what it is called with: the bean (or beans, p, max), or "error:" and the text. */
class Captured : ResultListener {
    val got = AtomicReference<Any?>(NONE)
    override fun success(bean: Any) = got.set(bean)
    override fun success(beans: Any, p: Int, max: Int) = got.set(Triple(beans, p, max))
    override fun success() = got.set(Unit)
    override fun error(error: String) = got.set("error:$error")
    override fun error() = got.set("error:")

    /** Waits for the call back and returns it. */
    fun await(): Any? {
        waitUntil { got.get() !== NONE }
        return got.get()
    }
}
