/*
 * Opens ServerActivity with no extras from the fragment's activity on tap; requireActivity throws
 * if the fragment is not attached.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.tellerel.core.activities.ServerActivity
import org.jetbrains.anko.internals.AnkoInternals

class ServerClickListener(private val adapter: HomeRecomFragment.Adapter) : View.OnClickListener{
    override fun onClick(v: View?) {
        AnkoInternals.internalStartActivity(adapter.fragment.requireActivity(), ServerActivity::class.java, emptyArray())
    }
}
