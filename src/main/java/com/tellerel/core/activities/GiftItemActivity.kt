/*
 * Shows the gift packs of one game. The gid and position from the intent are passed to
 * GameRequest.gameGift, whose callback fills the header and replaces the list. Each row's button
 * claims its gift through GameImpl.getGift and shows the returned code in a dialog that can copy
 * it to the clipboard. The icon field carries the game icon from that callback to every row the
 * adapter binds.
 */
package com.tellerel.core.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.atools.util.AView
import com.elvonex.core.beans.Gift
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.requests.GameRequest
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemGiftDetailBinding
import com.tellerel.core.uis.alert
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.startGameDetailActivity
import com.makeramen.roundedimageview.RoundedImageView

class GiftItemActivity : BaseActivity() {

    /**
     * gid and position come from the intent, or are empty if absent, and are passed to gameGift
     * unchanged.
     */
    private var gid = ""
    private var position = ""
    var icon = ""
    private val beans = arrayListOf<Gift>()
    /**
     * The adapter is built on the same beans list, so changing beans and calling
     * notifyDataSetChanged is enough to refresh it.
     */
    private val adapter = Adapter(R.layout.item_gift_detail, beans)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_giftitem)
        AView.setStatusBar(this, false)
        gid = intent.getStringExtra("gid") ?: ""
        position = intent.getStringExtra("position") ?: ""
        // initData must run after setContentView, because it looks up views by id.
        initData()
    }

    private fun initData() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.adapter = adapter
        // Inside the callback, name, icon, point, type and list are read from the response, so
        // this@GiftItemActivity is needed to reach the activity's own icon and gid.
        GameRequest.gameGift(gid, position) {
            findViewById<TextView>(R.id.tvTitle).text = name
            findViewById<TextView>(R.id.tvName).text = name
            findViewById<RoundedImageView>(R.id.ivIcon).loadImage(this@GiftItemActivity, icon)
            this@GiftItemActivity.icon = icon
            findViewById<TextView>(R.id.tvGameType).text = "${point}  ${type}"
            findViewById<Button>(R.id.btDetail).setOnClickListener {
                startGameDetailActivity(this@GiftItemActivity.gid)
            }
            // Clearing first makes each response replace the rows instead of adding to them.
            beans.clear()
            beans.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Declared inner so that convert can read the activity's icon and call getString.
     */
    inner class Adapter(layoutResId: Int, beans: ArrayList<Gift>) :
        BaseQuickAdapter<Gift, BaseDataBindingHolder<ItemGiftDetailBinding>>(layoutResId, beans), LoadMoreModule {
        override fun convert(holder: BaseDataBindingHolder<ItemGiftDetailBinding>, item: Gift) {
            holder.dataBinding?.run {
                data = item
                // Every row shows the game's icon rather than one of its own.
                ivIcon.loadImage(this@GiftItemActivity, icon)
                // bfb is shown as a percentage after the surplus label, so a bfb of 40 reads as
                // the label followed by "40%".
                tvSy.text = "${getString(R.string.surplus)} ${item.bfb}%"
                btGet.setOnClickListener {
                    GameImpl.getGift(item.id, object : ResultListener {
                        override fun error(error: String) {
                            error.toast()
                        }

                        override fun success(bean: Any) {
                            // The returned bean is taken as the gift code: the copy button puts it
                            // on the clipboard under the label "data", and the last, empty lambda
                            // handles the other button.
                            alert(
                                context,
                                getString(R.string.giftCode),
                                bean as String,
                                getString(R.string.copy), null, {
                                    val cmb =
                                        context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                    cmb.setPrimaryClip(ClipData.newPlainText("data", bean))
                                    getString(R.string.copyGiftCode).toast()
                                }, {})
                        }
                    })

                }
            }
        }
    }
}
