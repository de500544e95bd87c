/*
 * Turns a tapped GongNeng item into a Nav by copying its name, type, icon, login flag and url,
 * then passes it to navClickByLogin on the adapter's context.
 */
package com.tellerel.core.fragments.v3

import android.view.View
import com.elvonex.core.beans.GongNeng
import com.elvonex.core.beans.Nav
import com.tellerel.core.utils.navClickByLogin

class NavClickListener(
    private val adapter: HomeRecomFragment.GongNengAdapter,
    private val item: GongNeng
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nav = Nav()
        nav.apply {
            name = item.name
            type = item.type
            icon = item.icon
            login = item.login
            url = item.url
        }
        adapter.context.navClickByLogin(nav)
    }
}
