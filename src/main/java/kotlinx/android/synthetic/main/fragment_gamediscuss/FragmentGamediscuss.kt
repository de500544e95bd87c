// View accessors of layout fragment_gamediscuss, written by hand in place of the Kotlin Android
// Extensions plugin (which cannot run in this build).
package kotlinx.android.synthetic.main.fragment_gamediscuss

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.R

/**
 * requireView throws IllegalStateException before onCreateView has returned a view or after the
 * view is destroyed, so read these only while the view exists.
 */
val Fragment.root: SwipeRefreshLayout get() = requireView().findViewById(R.id.root)
/**
 * Shares its name with the accessor in the recyclerview package, so a file can import only one of
 * them without an alias.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
