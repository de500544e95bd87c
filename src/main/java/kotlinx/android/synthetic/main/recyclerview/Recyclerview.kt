// View accessors of layout recyclerview, written by hand in place of the Kotlin Android Extensions
// plugin (which cannot run in this build).
package kotlinx.android.synthetic.main.recyclerview

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R

/**
 * root is only a View here, while root in the fragment_gamediscuss package is a
 * SwipeRefreshLayout; the import chosen decides the type.
 */
val Fragment.root: View get() = requireView().findViewById(R.id.root)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
