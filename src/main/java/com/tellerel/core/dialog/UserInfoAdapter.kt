/*
 * Lists gift recipients as plain TextViews built in code, with each row's selected state taken
 * from its GiftUserInfo's check flag. A tap flips check on the user object in the list this
 * adapter was given, so the list's owner sees the change, and the row is rebound.
 */
package com.tellerel.core.dialog

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.beans.GiftUserInfo
import com.tellerel.core.R

/** The gift dialog's recipients: each name, marked while checked; a tap checks or unchecks it. */
internal class UserInfoAdapter(private val users: ArrayList<GiftUserInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        TextView(parent.context).apply {
            // These padding values are raw pixels, not dp.
            setPadding(24, 12, 24, 12)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.bg_gift_item)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = users[position]
        (holder.itemView as TextView).apply {
            text = user.name
            isSelected = user.check
            setOnClickListener {
                user.check = !user.check
                // The position is read at click time rather than captured at bind time, so the
                // right row refreshes even after items move.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount() = users.size
}
