/*
 * Replaces the app's Application in tests so that the backend is running and the base URLs point
 * at it before MyApplication.onCreate runs.
 */
package support

import com.elvonex.core.dao.GlobalConsts
import com.tellerel.core.MyApplication

/**
 * The app's own Application, pointed at the backend stand-in before it starts. GlobalConsts reads the base
 * URLs once per JVM, so it is read here, while they point at the stand-in (the start's first request reads it
 * only later, on the main looper).
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        startBackend(this)
        GlobalConsts.LiveConfig
        super.onCreate()
    }
}
