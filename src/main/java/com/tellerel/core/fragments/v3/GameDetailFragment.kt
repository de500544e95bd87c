/*
 * Loads the comments through GameImpl.getPingLun, replaces the list each time, and clears the
 * pull-to-refresh spinner when the answer arrives. PinglunAdapter binds each comment: showImages
 * chooses the image layout, and reply lines, row, content, count and reply button all open the
 * comment's detail. The like button uses its own listener, which changes the item and then redraws
 * its row. showImages and ReplyAdapter are shared with CommentFragment.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.impls.GameImpl
import com.tellerel.core.R
import com.tellerel.core.adapters.GameDetailBannerAdapter
import com.tellerel.core.databinding.ItemPinglunBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.setVisibility

/**
 * The comments of the game in MMKVConsts.gid (GameImpl.getPingLun), with pull to refresh: each with
 * its score, images, first replies and likes; a comment opens its detail.
 */
class GameDetailFragment : BaseFragment() {
    /**
     * Created with the fragment and holding it, so the image listeners can open the viewer from
     * here.
     */
    private val adapter = PinglunAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_gamediscuss, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        // The root of fragment_gamediscuss is the SwipeRefreshLayout; a pull calls refresh again.
        view.findViewById<SwipeRefreshLayout>(R.id.root).setOnRefreshListener { refresh() }
        refresh()
    }

    fun refresh() = GameImpl.getPingLun {
        // view is read with ?. because the answer can arrive after the view is destroyed. In that
        // case the spinner step is skipped, but setList still updates the adapter.
        view?.findViewById<SwipeRefreshLayout>(R.id.root)?.isRefreshing = false
        adapter.setList(it)
    }

    class PinglunAdapter(val fragment: Fragment) :
        BaseQuickAdapter<Pinglun, BaseDataBindingHolder<ItemPinglunBinding>>(R.layout.item_pinglun) {
        override fun convert(holder: BaseDataBindingHolder<ItemPinglunBinding>, item: Pinglun) {
            holder.dataBinding?.apply {
                data = item
                // Separate listener instances for the single image and the grid; both index
                // item.images by the tapped cell.
                showImages(item, GameDetailFragmentPinglunImageClickListener(this@PinglunAdapter, item, holder),
                    GameDetailFragmentPinglunImageClickListener(this@PinglunAdapter, item, holder))
                // A new ReplyAdapter wraps item.child on every bind, and a tap on any reply opens
                // this row's comment.
                revChild.adapter = ReplyAdapter(item.child)
                    .apply { setOnItemClickListener(GameDetailFragmentPinglunChildClickListener(this@PinglunAdapter, item, holder)) }
                // The row, content, count and reply button each get their own listener instance,
                // all for the same item.
                root.setOnClickListener(GameDetailFragmentPinglunClickListener(this@PinglunAdapter, item, holder))
                tvContent.setOnClickListener(GameDetailFragmentPinglunClickListener(this@PinglunAdapter, item, holder))
                tvNum.setOnClickListener(GameDetailFragmentPinglunClickListener(this@PinglunAdapter, item, holder))
                tvReply.setOnClickListener(GameDetailFragmentPinglunClickListener(this@PinglunAdapter, item, holder))
                // The like listener gets the holder so it can redraw this row after the like state
                // changes.
                tvZan.setOnClickListener(GameDetailFragmentPinglunZanClickListener(this@PinglunAdapter, item, holder))
            }
        }
    }
}

/** A comment's images: one shown large (revImg1), several in a grid (revImg); and its first replies (revChild). */
internal fun ItemPinglunBinding.showImages(item: Pinglun, onOne: OnItemClickListener, onGrid: OnItemClickListener) {
    // With 0 images both image lists are hidden. With 1, only revImg1 shows. With 3, only the
    // revImg grid shows.
    revImg1.setVisibility(item.images.size == 1)
    revImg.setVisibility(item.images.size > 1)
    revChild.setVisibility(item.child.isNotEmpty())
    // Both adapters are always attached with the same images and video, even the one that stays
    // hidden.
    revImg1.adapter = GameDetailBannerAdapter(R.layout.game_detail_banner_item, item.images, item.video)
        .apply { setOnItemClickListener(onOne) }
    revImg.adapter = GameDetailBannerAdapter(R.layout.item_pinglun_img, item.images, item.video)
        .apply { setOnItemClickListener(onGrid) }
}

/** The first replies under a comment, one line each: "name：content". */
internal class ReplyAdapter(list: ArrayList<Pinglun>) : BaseQuickAdapter<Pinglun, BaseViewHolder>(R.layout.item_pinglun_child, list) {
    override fun convert(holder: BaseViewHolder, item: Pinglun) {
        // Uses pet_name, not userName; a null name or content prints as "null".
        holder.setText(R.id.text, "${item.pet_name}：${item.content}")
    }
}
