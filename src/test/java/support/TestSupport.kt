/*
 * Holds the shared test helpers. startBackend points the app at the local backend, and waitUntil
 * runs the main looper while polling a condition. The other helpers build on waitUntil to launch
 * screens, read lists, scroll, pull, capture toasts and callbacks, and stop the backend or replace
 * a route for a while. Every waiting helper therefore shares waitUntil's 5 s default timeout.
 */
package support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendStandIn
import backend.Call
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elvonex.core.base.Base
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.listeners.ResultListener
import com.tellerel.core.R
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/**
 * Starts the backend stand-in (once per JVM), resets its state to the seed and points the app at it through
 * its own settings: MMKV first, then Base.BASEURL/BASEURLV3 and MMKVConsts.hasUrl, before GlobalConsts is read.
 */
fun startBackend(context: Context): Int {
    val port = BackendStandIn.start()
    // reset runs on every Application create, so each test starts from the same backend data even
    // though the server keeps running.
    BackendStandIn.reset()
    MMKV.initialize(context)
    Base.BASEURL = "http://127.0.0.1:$port/"
    Base.BASEURLV3 = "http://127.0.0.1:$port/api/app/v3/"
    MMKVConsts.hasUrl = true
    return port
}

/** The seeded account [uid] in the stand-in's state. */
fun user(uid: String = "1001") = BackendStandIn.rows("users").first { it["uid"] == uid }

/** Sets paid state (a membership, a bought balance) on a seeded account, as a purchase would; the seed holds none. */
fun paid(uid: String, vararg state: Pair<String, Any>) = user(uid).putAll(state)

/** The state of a member until 2030-12-31 with two make-up sign-ins left. */
val VIP = arrayOf<Pair<String, Any>>("vip" to 1L, "vip_end" to "2030-12-31", "bu_num" to 2L)

/** Idles the main looper and sleeps briefly until [cond] holds (requests run on IO threads, resume on Main). */
fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling runs the callbacks posted by finished background requests before cond is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // cond is checked before the deadline, so a condition that already holds returns even with
        // a zero timeout; when time runs out, check throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "not reached within $timeoutMs ms" }
        // The short sleep gives the IO threads time between passes.
        Thread.sleep(10)
    }
}

/**
 * A marker distinct from every value, so a callback that delivers null still counts as received.
 */
private val NONE = Any()

/** Starts activity [T] (with [intent]) through create, start and resume. */
inline fun <reified T : Activity> launch(intent: Intent? = null): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

/** The class name of the activity that this one started last, or null. */
fun Activity.next() = shadowOf(this).nextStartedActivity?.component?.className

/** The screen's list [id], once it is there. */
fun Activity.list(id: Int = R.id.rvList): RecyclerView {
    waitUntil { findViewById<View>(id) != null }
    return findViewById(id)!!
}

/** The rows of a BaseQuickAdapter list. */
val RecyclerView.items: List<Any?> get() = (adapter as BaseQuickAdapter<*, *>).data

/** Scrolls the list to [position] as a user does; the adapter's posted page checks run first. */
fun RecyclerView.scrollTo(position: Int) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    scrollToPosition(position)
    // The second idle lets the layout after the jump run, along with any load-more request it
    // posts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Scrolls to the last row, the load-more footer. */
fun RecyclerView.scrollToEnd() = scrollTo(adapter!!.itemCount - 1)

/** Pulls the list down from its top as a user does: the refresh listener of its SwipeRefreshLayout runs. */
fun RecyclerView.pull() {
    scrollTo(0)
    var layout = parent
    // The list must sit inside a SwipeRefreshLayout, found by walking up its parents.
    while (layout !is SwipeRefreshLayout) layout = layout.parent
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Runs [call] with a listener and returns the value the listener gets. */
@Suppress("UNCHECKED_CAST")
fun <T> result(call: ((T) -> Unit) -> Unit): T {
    // The listener may be called from another thread, hence the AtomicReference.
    val got = AtomicReference<Any?>(NONE)
    call { got.set(it) }
    waitUntil { got.get() !== NONE }
    return got.get() as T
}

/** Runs [call] and returns the text of the toast it shows. */
fun toastOf(call: () -> Unit): String {
    // The count is taken before call, so a toast shown earlier in the test is not mistaken for
    // this one.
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
        // The restart is in finally, so later steps and tests get a server even if call throws.
        BackendStandIn.start()
    }
}

/** Runs [call] while the stand-in answers [path] through [route], which gets the usual answer to hand on to. */
fun <T> rerouted(path: String, route: Call.(usual: Call.() -> Any?) -> Any?, call: () -> T): T {
    // getValue throws if path has no route. The route is kept before it is replaced, so route can
    // delegate to it and finally can put it back.
    val usual = BackendStandIn.routes.getValue(path)
    BackendStandIn.routes[path] = { route(usual) }
    try {
        return call()
    } finally {
        BackendStandIn.routes[path] = usual
    }
}

/** A ResultListener that keeps what it is called with: the bean (or beans, p, max), or "error:" and the text. */
class Captured : ResultListener {
    /**
     * Each callback overwrites got: a paged success is stored as a Triple, a success with no value
     * as Unit, and an error as a string starting with error:.
     */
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
