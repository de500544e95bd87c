// View accessors of layout fragment_vipcentre, written by hand in place of the Kotlin Android
// Extensions plugin (which cannot run in this build).
package kotlinx.android.synthetic.main.fragment_vipcentre

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.R

/**
 * Each read goes through requireView and a fresh findViewById, so these throw
 * IllegalStateException outside the fragment's view lifecycle.
 */
val Fragment.rvList: RecyclerView get() = requireView().findViewById(R.id.rvList)
val Fragment.swipe: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipe)
/**
 * Typed as a plain View, so callers cast for anything beyond View methods.
 */
val Fragment.heade: View get() = requireView().findViewById(R.id.heade)
