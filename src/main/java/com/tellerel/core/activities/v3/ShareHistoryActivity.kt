/*
 * Passes each page straight from WealRequest.shareHistory to the paging base; each row shows the
 * friend's pet_name, registration time and face image.
 */
package com.tellerel.core.activities.v3

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.ShareHistory
import com.elvonex.core.requests.WealRequest
import com.tellerel.core.R
import com.tellerel.core.activities.PagedListActivity
import com.tellerel.core.utils.loadImage

/** The friends who registered with the user's invite code (type 0: all of them), page by page. */
class ShareHistoryActivity : PagedListActivity<ShareHistory>(R.string.inviteHistory) {
    override fun load(p: Int, listener: (Int, Int, List<ShareHistory>) -> Unit) = WealRequest.shareHistory(0, p, listener)

    override fun bind(holder: BaseViewHolder, item: ShareHistory) {
        // setGone(false) reveals the icon view that the shared row layout can hide.
        holder.setText(R.id.tvName, item.pet_name).setText(R.id.tvDesc, item.time).setGone(R.id.ivIcon, false)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.face)
    }
}
