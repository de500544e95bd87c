/*
 * Fills each row of the home group-chat list. BaseQuickAdapter calls convert once per bound row,
 * and convert writes the name, the member count and the icon. The join button gets a new
 * HomeGroupChatJoinClickListener that holds this adapter and the row's item.
 */
package com.tellerel.core.adapters.v3

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.GroupChatItem
import com.tellerel.core.R
import com.tellerel.core.utils.loadImage

/** The home's group chats; the button joins a group, or opens a joined one (HomeGroupChatJoinClickListener). */
class HomeGroupChatListAdapter(data: ArrayList<GroupChatItem>) :
    BaseQuickAdapter<GroupChatItem, BaseViewHolder>(R.layout.item_group_chat, data) {
    override fun convert(holder: BaseViewHolder, item: GroupChatItem) {
        holder.setText(R.id.tvName, item.name).setText(R.id.tvNum, context.getString(R.string.groupNum, item.num))
            .setText(R.id.tvJoin, if (item.join == 1) R.string.enterGroup else R.string.joinGroup)
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        holder.getView<View>(R.id.tvJoin).setOnClickListener(HomeGroupChatJoinClickListener(this, item))
    }
}
