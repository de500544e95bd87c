/*
 * Requests the prize list once on create and only then builds an adapter over it, so the
 * RecyclerView has no adapter until the reply comes.
 */
package com.tellerel.core.activities

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.GoldDetail
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** The winning record (a web page's "中奖记录" alert): the user's prizes (UserRequest.Zhongjiang). */
class ZJLSActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zjls)
        UserRequest.Zhongjiang(this) { list ->
            object : BaseQuickAdapter<GoldDetail, BaseViewHolder>(android.R.layout.simple_list_item_2, list) {
                override fun convert(holder: BaseViewHolder, item: GoldDetail) {
                    holder.setText(android.R.id.text1, item.title).setText(android.R.id.text2, item.time)
                }
            }.apply {
                findViewById<RecyclerView>(R.id.rv).adapter = this
                setEmptyView(R.layout.empty) // once the list holds the adapter, or the empty view is dropped
            }
        }
    }
}
