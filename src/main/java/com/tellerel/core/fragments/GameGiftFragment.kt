/*
 * Shows the current game's gifts in a vertical list and lets the user claim one. onCreateView
 * inflates the list layout and stores the host activity in context. onActivityCreated then uses it
 * to style the list, attach the adapter and request the gifts for MMKVConsts.gid. The request
 * callback refills the beans list that the adapter was built on. Each row's button claims its gift
 * through GameImpl.getGift and, on success, shows the returned code in a dialog that can copy it
 * to the clipboard.
 */
package com.tellerel.core.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.atools.util.setMargins
import com.elvonex.core.beans.Gift
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.requests.GameRequest
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.databinding.ItemGiftDetailBinding
import com.tellerel.core.uis.alert
import com.tellerel.core.utils.dip
import com.tellerel.core.utils.loadImage
import kotlinx.android.synthetic.main.recyclerview.*

class GameGiftFragment : BaseFragment() {

    // Set in onCreateView, so reading it before the view is created throws for an uninitialized
    // lateinit property.
    lateinit var context: Activity
    var p = 1
    var max = 1
    private var icon = ""

    // The adapter is built on this same list object, so changes made here reach the adapter once
    // it is notified.
    private val beans = ArrayList<Gift>()
    private val adapter = Adapter(R.layout.item_gift_detail, beans)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        recyclerView.setMargins(dip(20), dip(20), dip(20), 0)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The adapter shows this layout instead of rows while its data is empty.
        adapter.setEmptyView(R.layout.empty)

        // The callback clears the list before adding, so it replaces the list rather than
        // appending and a repeated response does not duplicate rows.
        GameRequest.gameGift(MMKVConsts.gid, "") {
            beans.clear()
            beans.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    // Gives each gift to the layout's data variable and sets the icon, surplus text and claim
    // button by hand.
    inner class Adapter(layoutResId: Int, beans: ArrayList<Gift>) :
        BaseQuickAdapter<Gift, BaseDataBindingHolder<ItemGiftDetailBinding>>(
            layoutResId, beans
        ),
        LoadMoreModule {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseDataBindingHolder<ItemGiftDetailBinding>, item: Gift) {
            holder.dataBinding?.run {
                data = item
                // The host must be GameDetailActivity1; any other activity makes this cast throw.
                ivIcon.loadImage(requireActivity(), (requireActivity() as GameDetailActivity1).gameIcon)
                // Example: a gift with bfb 35 shows the surplus label, a space, then "35%".
                tvSy.text = "${getString(R.string.surplus)} ${item.bfb}%"

                // The listener is set again on every bind, so a recycled row claims the gift it
                // currently holds.
                btGet.setOnClickListener {
                    GameImpl.getGift(item.id, object : ResultListener {
                        override fun success(bean: Any) {
                            // The success payload is cast to String, so any other type throws
                            // here; the dialog's copy action uses that same string.
                            context.alert(
                                getString(R.string.giftCode),
                                bean as String,
                                getString(R.string.copy),
                                null,
                                {
                                    val manager =
                                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    val clipData =
                                        ClipData.newPlainText(
                                            "data",
                                            bean
                                        )
                                    // Replaces the clipboard content with the code under the label
                                    // "data" before the confirming toast.
                                    manager.setPrimaryClip(clipData)
                                    toast(getString(R.string.copyGiftCode))
                                },
                                {}
                            )
                        }

                        // On failure the error text is shown as a toast and the list is left
                        // unchanged.
                        override fun error(error: String) {
                            toast(error)
                        }
                    })
                }
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored here because onActivityCreated and the click callbacks run later and read
        // context.
        context = requireActivity()
        return inflater.inflate(R.layout.recyclerview, container, false)
    }
}
