/*
 * Renders each MsgEntity as one text line: the join form for type 7 and the chat form, with a
 * full-width colon, for any other type.
 */
package com.tellerel.core.fragments.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.fragments.live.msgbean.MsgEntity

/** The live-room chat lines: "name：message", or "name 加入直播间" for a member who joined (type 7). */
class LiveChatAdapter : BaseQuickAdapter<MsgEntity, BaseViewHolder>(R.layout.item_groupchat_msg) {
    override fun convert(holder: BaseViewHolder, item: MsgEntity) {
        // For type 7 the text after the name is taken from content itself, not added here. A null
        // name or content prints as "null".
        holder.setText(R.id.tvMsg, if (item.type == 7) "${item.userName} ${item.content}" else "${item.userName}：${item.content}")
    }
}
