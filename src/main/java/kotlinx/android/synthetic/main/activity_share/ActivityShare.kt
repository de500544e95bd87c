// View accessors of layout activity_share, written by hand in place of the Kotlin Android
// Extensions plugin (which cannot run in this build).
package kotlinx.android.synthetic.main.activity_share

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R

/**
 * Every getter searches the view tree anew on each read, so hold a reference when using one
 * repeatedly. All need activity_share's views in the current content view.
 */
val Activity.tvShareRules: TextView get() = findViewById(R.id.tvShareRules)
val Activity.btShare: View get() = findViewById(R.id.btShare)
val Activity.rvCode: RecyclerView get() = findViewById(R.id.rvCode)
val Activity.tvCopy: TextView get() = findViewById(R.id.tvCopy)
val Activity.ivQrcode: ImageView get() = findViewById(R.id.ivQrcode)
val Activity.btShareHistory: View get() = findViewById(R.id.btShareHistory)
