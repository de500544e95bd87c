package support

import android.app.Application
import com.elvonex.core.appContext

/** The test Application: the app's context for toasts, and the stand-in started before any test code runs. */
class TestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        startBackend(this)
    }
}
