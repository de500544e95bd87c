// View accessors of layout activity_main2, written by hand in place of the Kotlin Android
// Extensions plugin (which cannot run in this build).
package kotlinx.android.synthetic.main.activity_main2

import android.app.Activity
import com.tellerel.core.R
import com.tellerel.core.uis.BottomNavigationBar

/**
 * Each read runs findViewById again on the current content view, with no caching, so reads belong
 * after setContentView of activity_main2.
 */
val Activity.bottomNavigationBar: BottomNavigationBar get() = findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)
