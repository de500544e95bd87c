/*
 * Fills two lists on the weal tab, the function entries and the activities. Each list comes from
 * its own UserRequest call, made on every onViewCreated, and each answer replaces its whole list.
 * The adapters are fields built with the fragment, and tap handlers read the adapter's current
 * data by position.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Nav
import com.elvonex.core.beans.WealDoing
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.navClickByLogin

/**
 * The weal tab: its function entries (wealFunction), each opening its screen through navClickByLogin, and the
 * weal activities (wealHuodong), each opening its page in the browser.
 */
class WealFragment : BaseFragment() {
    /**
     * Function entries, each shown with its name and icon.
     */
    private val navs = object : BaseQuickAdapter<Nav, BaseViewHolder>(R.layout.item_weal_nav) {
        override fun convert(holder: BaseViewHolder, item: Nav) {
            holder.setText(R.id.tvName, item.name).getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        }
    }
    private val huodong = object : BaseQuickAdapter<WealDoing, BaseViewHolder>(R.layout.item_record) {
        override fun convert(holder: BaseViewHolder, item: WealDoing) {
            // setGone with false makes the icon visible on every bind, whatever state the shared
            // item_record row was in before.
            holder.setText(R.id.tvName, item.title).setText(R.id.tvDesc, item.time).setGone(R.id.ivIcon, false)
                .getView<ImageView>(R.id.ivIcon).loadImage(item.img)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_weal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvNav).adapter = navs
        view.findViewById<RecyclerView>(R.id.rvHuodong).adapter = huodong
        navs.setOnItemClickListener { _, _, i -> requireContext().navClickByLogin(navs.data[i]) }
        huodong.setOnItemClickListener { _, _, i ->
            val item = huodong.data[i]
            // An activity with an empty URL does nothing on tap. Otherwise the browser screen
            // opens with its title and link.
            if (item.url.isNotEmpty()) requireContext().internalStartActivity<BrowserActivity>(GlobalKeys.TITLE to item.title, GlobalKeys.LINK to item.url)
        }
        // Each answer replaces the whole list rather than appending to it.
        UserRequest.wealFunction { navs.setList(it.data) }
        UserRequest.wealHuodong { huodong.setList(it) }
    }
}
