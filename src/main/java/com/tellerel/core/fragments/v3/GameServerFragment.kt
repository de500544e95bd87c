/*
 * Fills PagedListFragment with server rows from one of two sources. The source is chosen only by
 * whether arguments are set. Without arguments, GameRequest.server pages through the servers of
 * all games, and a row opens its game. With arguments, from newInstance, GameImpl.gameDetailServer
 * answers with a GameDetail whose p, max_p and list feed the page callback. The gid passed to
 * newInstance is not read in this class.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.beans.Server
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.requests.GameRequest
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.fragments.PagedListFragment
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.startGameDetailActivity

/**
 * Opened servers with their opening times, page by page: of all games (GameRequest.server), or of
 * the game in MMKVConsts.gid when made by newInstance(gid) (GameImpl.gameDetailServer). A row of
 * the list of all games opens its game.
 */
class GameServerFragment : PagedListFragment<Server>(R.layout.item_server) {
    companion object {
        fun newInstance(gid: String) = GameServerFragment().apply { arguments = bundleOf("gid" to gid) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row tap is wired only without arguments. It opens the game through the tapped row's
        // gid.
        if (arguments == null) adapter.setOnItemClickListener { _, _, position -> startGameDetailActivity(adapter.data[position].gid) }
    }

    override fun load(page: Int, show: (Int, Int, List<Server>) -> Unit) {
        // show goes straight to GameRequest.server, which must call it with page, max page and
        // rows, as PagedListFragment expects.
        if (arguments == null) GameRequest.server(page, show)
        else GameImpl.gameDetailServer(page, object : ResultListener {
            // On an error only a toast is shown, so the page number stays and the next load-more
            // asks for the same page again.
            override fun success(bean: Any) = (bean as GameDetail).let { show(it.p, it.max_p, it.list) }

            override fun error(error: String) = toast(error)
        })
    }

    override fun bind(holder: BaseViewHolder, item: Server) {
        // The server's name goes to tvName, its game name (gname) to tvServer, and its opening
        // time to tvTime.
        holder.setText(R.id.tvName, item.name).setText(R.id.tvServer, item.gname).setText(R.id.tvTime, item.time)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
    }
}
