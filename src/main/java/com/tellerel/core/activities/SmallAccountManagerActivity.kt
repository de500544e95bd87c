/*
 * Flattens every game's small-account list into single rows, each paired with its game name, and
 * hands them to the paging base as page 1 of 1. Each row's buttons call a user request and pass
 * refresh as that request's callback.
 */
package com.tellerel.core.activities

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.SmallAccountGame
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** Small accounts (nav 303): each game's small accounts, in one page; make one the main account, or delete one. */
class SmallAccountManagerActivity :
    PagedListActivity<Pair<String, SmallAccountGame.Small>>(R.string.smallAccounts, R.layout.item_account_row) {
    override fun load(p: Int, listener: (Int, Int, List<Pair<String, SmallAccountGame.Small>>) -> Unit) =
        UserRequest.getSmallAccountList { games -> listener(1, 1, games.flatMap { game -> game.list.map { game.name to it } }) }

    override fun bind(holder: BaseViewHolder, item: Pair<String, SmallAccountGame.Small>) {
        holder.setText(R.id.tvTitle, item.second.nickname + if (item.second.main == 1) getString(R.string.mainAccount) else "")
            .setText(R.id.tvDesc, item.first)
            .setGone(R.id.btMain, item.second.main == 1)
            .setVisible(R.id.btDel, true)
        holder.getView<View>(R.id.btMain).setOnClickListener { UserRequest.setMainSmallAccount(item.second.id, ::refresh) }
        holder.getView<View>(R.id.btDel).setOnClickListener { UserRequest.smallDel(item.second.id, ::refresh) }
    }
}
