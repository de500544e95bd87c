/*
 * Shows one comment, passed as a Serializable extra and bound into the header with
 * ItemPinglunBinding, with a CommentFragment of its replies below. The reply button first requires
 * login, then collects text in a dialog. It posts the text through GameImpl.pushPingLun and
 * refreshes the reply fragment when the call reports success.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.GameImpl
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemPinglunBinding
import com.tellerel.core.dialog.showSendMessageDialog
import com.tellerel.core.fragments.v3.CommentFragment
import com.tellerel.core.fragments.v3.showImages
import com.tellerel.core.utils.reviewImages
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.startLogin

/** A game comment (extra "pinglun") above its replies (CommentFragment); the user replies to it. */
class CommentDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, pinglun: Pinglun) =
            context.startActivity(Intent(context, CommentDetailActivity::class.java).putExtra("pinglun", pinglun))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_detail)
        // The cast throws if the screen is opened without the pinglun extra, so it must be opened
        // through start.
        val pinglun = intent.getSerializableExtra("pinglun") as Pinglun
        // One listener serves both image click targets, opening the comment's images at the tapped
        // position.
        val review = OnItemClickListener { _, _, position -> reviewImages(this, pinglun.images, position) }
        ItemPinglunBinding.bind(findViewById(R.id.comment)).apply {
            data = pinglun
            showImages(pinglun, review, review)
            // The nested reply list and tvZan are hidden in this header; the replies come from the
            // fragment below.
            revChild.setVisibility(false)
            tvZan.setVisibility(false)
        }
        val replies = CommentFragment.newInstance(pinglun)
        supportFragmentManager.beginTransaction().replace(R.id.container, replies).commit()
        findViewById<View>(R.id.btReply).setOnClickListener {
            // The reply goes to MMKVConsts.gid with no images or video, and carries this comment's
            // id and the comment itself.
            if (startLogin()) showSendMessageDialog(this, getString(R.string.reply)) { text ->
                GameImpl.pushPingLun(this, MMKVConsts.gid, null, null, text, "", pinglun.id, type = null, pinglun = pinglun) {
                    if (it) replies.refresh()
                }
            }
        }
    }
}
