/*
 * Lists the user's comments through PagedListActivity in item_account_row rows with the delete
 * button shown.
 */
package com.tellerel.core.activities

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Discuss
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** My comments (nav 317), page by page; each can be deleted. */
class MyDiscussActivity : PagedListActivity<Discuss>(R.string.myDiscuss, R.layout.item_account_row) {
    override fun load(p: Int, listener: (Int, Int, List<Discuss>) -> Unit) = UserRequest.myDiscuss(p, listener)

    override fun bind(holder: BaseViewHolder, item: Discuss) {
        holder.setText(R.id.tvTitle, item.content).setText(R.id.tvDesc, item.name + "  " + item.time).setVisible(R.id.btDel, true)
        // The row is removed in the delete request's callback, and the list is not reloaded.
        holder.getView<View>(R.id.btDel).setOnClickListener { UserRequest.myDiscussDelete(item.id) { adapter.remove(item) } }
    }
}
