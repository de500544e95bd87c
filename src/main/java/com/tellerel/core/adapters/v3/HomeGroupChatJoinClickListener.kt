/*
 * A function-typed click handler for one row of HomeGroupChatListAdapter. It keeps the adapter and
 * the row's GroupChatItem and changes that item in place, so the join state and link survive later
 * binds.
 */
package com.tellerel.core.adapters.v3

import android.view.View
import com.elvonex.core.beans.GroupChatItem
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.requests.GameRequest
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.utils.internalStartActivity

class HomeGroupChatJoinClickListener(

    private val adapter: HomeGroupChatListAdapter,

    private val item: GroupChatItem
) : (View) -> Unit {
    /**
     * join == 1 marks a joined group. Otherwise a click only sends the join request. Once it
     * returns a link, the item is marked joined and the list redrawn, so the next click opens that
     * link.
     */
    override fun invoke(view: View) {
        if (item.join != 1)
            GameRequest.addGroup(item.id) {
                item.join = 1
                // The request's reply becomes the link that BrowserActivity later opens under the
                // group's name.
                item.url = it
                // Redraws the whole list so this row shows its joined state.
                adapter.notifyDataSetChanged()
            }
        else
            view.context.internalStartActivity(
                BrowserActivity::class.java,
                arrayOf(
                    GlobalKeys.LINK to item.url,
                    GlobalKeys.TITLE to item.name
                )
            )
    }
}
