/*
 * Runs the app from SplashActivity to MainActivity2 with native graphics on a 360×640 dp xhdpi
 * screen. It then prints every visible text on the main screen and in the start-up dialog, and
 * saves both drawn together as target/start.png.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellerel.core.activities.MainActivity2
import com.tellerel.core.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import support.waitUntil
import java.io.File
import java.time.Duration

/**
 * The start (README "Start"; not in the default test run): the test Application starts the backend stand-in
 * and points the app at it, then the launcher runs through start-up to MainActivity2. Prints the texts on
 * screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of main-looper time let the splash start its next activity; MainActivity2 is
        // then built from that same intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Robolectric.buildActivity(MainActivity2::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Start-up shows a dialog on the main screen; waiting for it makes the printed texts and
        // the picture include it.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val screen = main.window.decorView
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        println("On screen: " + (texts(screen) + texts(dialog)).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // The dialog is centred by half the size difference: a 600 px wide dialog on the 720 px
        // screen is shifted 60 px to the right.
        canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
        dialog.draw(canvas)
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    /**
     * Walks the views depth-first and skips any view that is not VISIBLE, together with its
     * children. Only non-blank TextView texts, buttons included, are kept, in child order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
