/*
 * Shows the find tab's pages through the shared showTabs helper. The labels come from the findTabs
 * string array, and HomeFindTabAdapter supplies the pages. Both follow position order.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellerel.core.R
import com.tellerel.core.adapters.v3.HomeFindTabAdapter
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.fragments.showTabs

/** The home's find tab: five news classes, one HomeFindItemFragment each (HomeFindTabAdapter). */
class HomeFindFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // findTabs must have at least as many entries as HomeFindTabAdapter has pages, or the
        // mediator fails on the missing title.
        showTabs(view, HomeFindTabAdapter(this), resources.getStringArray(R.array.findTabs).toList())
    }
}
