/*
 * Shows the user's invite screen. It first binds an empty Share so the layout can render, then
 * calls WealRequest.share and does all further setup in that callback, where the result is the
 * lambda's receiver and is read through note, invite_code and link. The callback rebinds the
 * layout, splits the invite code into one-character cells, and attaches the copy, share, QR-save
 * and history handlers. showShare picks one of two share paths: the social share board, or a
 * bottom sheet with a generated QR code.
 */
package com.tellerel.core.activities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.atools.util.ADate
import com.elvonex.atools.util.AView
import com.elvonex.core.beans.Share
import com.elvonex.core.requests.WealRequest
import com.elvonex.core.toast
import com.tellerel.core.R
import com.tellerel.core.activities.v3.ShareHistoryActivity
import com.tellerel.core.databinding.ActivityShareBinding
import com.tellerel.core.databinding.ItemShareCodeBinding
import com.tellerel.core.dialog.showDescDialog
import com.tellerel.core.utils.copy
import com.tellerel.core.utils.createQRImage
import com.tellerel.core.utils.getTime
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.saveResource
import com.tellerel.core.utils.showShare

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : BaseActivity() {
    private lateinit var binding: ActivityShareBinding
    // Stays null until the share request returns, so tapping the rules link before then does
    // nothing.
    var mNote: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share)
        AView.setStatusBar(this, false)
        // Placeholder data so the bound layout has a non-null value until the response replaces it
        // at the rebind in the callback.
        binding.data = Share()

        initData()

        tvShareRules.setOnClickListener {
            mNote?.let { note -> showDescDialog(this@ShareActivity, getString(R.string.activityRules), note) {} }
        }
    }

    private fun initData() {
        if (showShare(this)) {
            btShare.visibility = View.VISIBLE
        } else {
            btShare.visibility = View.GONE
        }
        WealRequest.share {
            mNote = note
            binding.data = this
            val codeList = ArrayList<String>()
            // Makes one string per character, so "A7K2" becomes ["A", "7", "K", "2"], one cell
            // each; an empty code gives an empty list and no cells.
            for (i in invite_code.indices) {
                codeList.add(invite_code.substring(i, i + 1))
            }
            // Horizontal row of single invite-code characters
            rvCode.layoutManager = object : LinearLayoutManager(this@ShareActivity, RecyclerView.HORIZONTAL, false) {
                // Turns off horizontal scrolling, so the user cannot scroll the code row.
                override fun canScrollHorizontally(): Boolean = false
            }
            rvCode.adapter = Adapter(R.layout.item_share_code, codeList)
            // The click handlers are attached only inside the callback because they use
            // invite_code and link from the response; before it arrives, these views have no click
            // handlers from this class.
            tvCopy.setOnClickListener {
                copy(invite_code)
                toast(getString(R.string.copySuccess))
            }
            btShare.setOnClickListener { bt ->
                if (showShare(this@ShareActivity)) {
                    val shareBoardConfig = ShareBoardConfig()
                    // Only affects how the share board looks: circular item backgrounds, a light
                    // grey board and cancel button, no indicator, and a title.
                    shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
                    shareBoardConfig.setCancelButtonBackground(Color.rgb(0xf0, 0xf4, 0xf6))
                    shareBoardConfig.setShareboardBackgroundColor(Color.rgb(0xf0, 0xf4, 0xf6))
                    shareBoardConfig.setIndicatorVisibility(false)
                    shareBoardConfig.setTitleText(getString(R.string.shareGame))
                    val thumb = UMImage(this@ShareActivity, R.drawable.logo_new)
                    val web = UMWeb(link)
                    web.title = getString(R.string.app_name)
                    web.setThumb(thumb)
                    web.description = getString(R.string.findGameFun)
                    // Shares the link as a web card and offers only these four targets; success,
                    // error and cancel are reported through shareListener.
                    ShareAction(this@ShareActivity).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .open(shareBoardConfig)
                } else {
                    // The null check on tap shows this bitmap may be null; tapping save then does
                    // nothing.
                    val bitmap = createQRImage(link)
                    val view = LayoutInflater.from(this@ShareActivity).inflate(R.layout.dialog_share, null)
                    val imgCode = view.findViewById<ImageView>(R.id.img_code)
                    val tvSave = view.findViewById<TextView>(R.id.tv_save)
                    imgCode.setImageBitmap(bitmap)
                    tvSave.setOnClickListener {
                        if (bitmap != null) {
                            saveResource(this@ShareActivity, bitmap, getTime()) {
                                toast(getString(R.string.saveSuccess))
                            }
                        }
                    }
                    val dialog = BottomSheetDialog(this@ShareActivity)
                    dialog.setContentView(view)
                    dialog.show()
                }
            }
            ivQrcode.setOnLongClickListener {
                // Long press saves the QR image as it is drawn on screen, using the view's drawing
                // cache and a timestamp from ADate.getStamp().
                ivQrcode.buildDrawingCache(true)
                val bitmap = ivQrcode.getDrawingCache(true)
                saveResource(this@ShareActivity, bitmap, ADate.getStamp().toString()) {
                    toast(getString(R.string.saveSuccess))
                }
                // Returning true consumes the long press.
                true
            }
            btShareHistory.setOnClickListener {
                internalStartActivity(this@ShareActivity, ShareHistoryActivity::class.java)
            }
        }
    }

    // Binds each single-character string to the item layout's data variable.
    inner class Adapter(layoutResId: Int, beans: ArrayList<String>) :
        BaseQuickAdapter<String, BaseDataBindingHolder<ItemShareCodeBinding>>(layoutResId, beans) {
        override fun convert(holder: BaseDataBindingHolder<ItemShareCodeBinding>, item: String) {
            holder.dataBinding?.data = item
        }
    }

    // Created with the activity. Every callback except onStart shows a short toast for success,
    // failure or cancel.
    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}
        override fun onResult(share_media: SHARE_MEDIA) {
            Toast.makeText(this@ShareActivity, getString(R.string.shareSuccess), Toast.LENGTH_SHORT).show()
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Toast.makeText(this@ShareActivity, getString(R.string.shareFailed), Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            Toast.makeText(this@ShareActivity, getString(R.string.shareCancel), Toast.LENGTH_SHORT).show()
        }
    }
}
