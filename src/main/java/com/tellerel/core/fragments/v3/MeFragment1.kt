/*
 * Drives the me tab from the login state. load reads MMKVConsts.uid and either resets the screen
 * to a log-in prompt or fetches the user centre and the new-message flag. Each of the user
 * centre's lists becomes one tab, and selecting a tab puts that list's Nav entries into the
 * four-column grid. load runs on resume and whenever the fragment is shown again, never while it
 * is hidden. lists is shared: load replaces it, and the tab listener indexes it by tab position.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Nav
import com.elvonex.core.beans.UserCenter
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.UserRequest
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.R
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.uis.TabItems
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.navClickByLogin
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.startLogin

/** The me tab: the user, the new-message mark and the tabs of entries; logged out, a tap on the user logs in. */
class MeFragment1 : BaseFragment() {
    /**
     * Indexed by tab position, so it must be replaced before the tabs are rebuilt.
     */
    private var lists = ArrayList<UserCenter.Lists>()
    private val adapter = object : BaseQuickAdapter<Nav, BaseViewHolder>(R.layout.item_me_nav) {
        override fun convert(holder: BaseViewHolder, item: Nav) {
            holder.setText(R.id.tvName, item.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_me1, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv).let {
            it.layoutManager = GridLayoutManager(requireContext(), 4)
            it.adapter = adapter
        }
        // The listener reads adapter.data at tap time, so it follows whichever tab's list is
        // shown.
        adapter.setOnItemClickListener { _, _, position -> requireContext().navClickByLogin(adapter.data[position]) }
        // For a logged-in user startLogin only returns true, so this tap does nothing more.
        view.findViewById<View>(R.id.vUser).setOnClickListener { startLogin() }
        view.findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Adding the first tab to an empty TabLayout selects it, which calls this and fills
            // the grid with lists[0].
            override fun onTabSelected(tab: TabLayout.Tab) = adapter.setList(lists[tab.position].list)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Skipped while hidden, because onHiddenChanged loads when the fragment shows.
        if (!isHidden) load()
    }

    /** MainActivity2 shows and hides its tabs, so the user is read again when this one shows. */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) load()
    }

    private fun load() {
        // Returns when there is no view, since there is nothing to fill.
        val view = view ?: return
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvUid = view.findViewById<TextView>(R.id.tvUid)
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        val dot = view.findViewById<View>(R.id.vMessageDot)
        // A blank uid means logged out: the name becomes the log-in prompt, the uid, the tabs and
        // the grid are cleared, the dot is hidden, and no request is made.
        if (MMKVConsts.uid.isBlank()) {
            tvName.setText(R.string.toLogin)
            tvUid.text = ""
            tabs.removeAllTabs()
            adapter.setList(null)
            dot.setVisibility(false)
            return
        }
        UserRequest.newUserCenter { user ->
            tvName.text = user.pet_name
            tvUid.text = getString(R.string.userId, user.uid)
            view.findViewById<ImageView>(R.id.ivFace).loadImage(user.face)
            // lists is replaced before the tabs are rebuilt, because the first addTab selects a
            // tab and the listener reads lists at that moment.
            lists = user.lists
            tabs.removeAllTabs()
            lists.indices.forEach { tabs.addTab(tabs.newTab().setCustomView(TabItems.MeTabView(requireContext(), it, lists))) }
        }
        // Asked apart from the user centre, so the dot can change before or after the name does.
        UserRequest.hasNewMessage { dot.setVisibility(it) }
    }
}
