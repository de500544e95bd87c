/*
 * Reads the parent Pinglun from the arguments on every refresh and replaces the whole list with
 * the replies that GameImpl.getChildPingLun returns. PinglunAdapter binds each reply. Its image,
 * reply-list, row and reply-button listeners all capture the row's own item, and the like button
 * is hidden on this screen. Delete calls GameImpl.dellPingLun and removes the row only when the
 * callback reports true.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.impls.GameImpl
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemPinglunBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.setVisibility

/**
 * The replies to a comment (newInstance(pinglun); GameImpl.getChildPingLun): each with its images and
 * first replies; a reply opens its own detail, and the user's own reply can be deleted.
 */
class CommentFragment : BaseFragment() {
    companion object {
        /**
         * The comment is stored through bundleOf and read back with getSerializable in refresh, so
         * Pinglun has to be Serializable.
         */
        fun newInstance(pinglun: Pinglun) = CommentFragment().apply { arguments = bundleOf("pinglun" to pinglun) }
    }

    /**
     * Created together with the fragment and holding it, so the image listeners can open the
     * viewer from this fragment.
     */
    private val adapter = PinglunAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.recyclerview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        // refresh is public, so other code can reload the replies, for example after a new one is
        // posted.
        refresh()
    }

    /**
     * setList replaces the rows rather than appending. requireArguments throws if the fragment was
     * created without newInstance.
     */
    fun refresh() = GameImpl.getChildPingLun((requireArguments().getSerializable("pinglun") as Pinglun).id) { adapter.setList(it) }

    class PinglunAdapter(val fragment: Fragment) :
        BaseQuickAdapter<Pinglun, BaseDataBindingHolder<ItemPinglunBinding>>(R.layout.item_pinglun) {
        override fun convert(holder: BaseDataBindingHolder<ItemPinglunBinding>, item: Pinglun) {
            holder.dataBinding?.apply {
                data = item
                // The single-image and grid adapters get separate instances of the same listener.
                // Both index item.images by the tapped position.
                showImages(item, CommentFragmentPinglunImageClickListener(this@PinglunAdapter, item, holder),
                    CommentFragmentPinglunImageClickListener(this@PinglunAdapter, item, holder))
                // A new ReplyAdapter wraps item.child on every bind. A tap on any reply opens this
                // row's comment, not the reply.
                revChild.adapter = ReplyAdapter(item.child)
                    .apply { setOnItemClickListener(CommentFragmentPinglunChildClickListener(this@PinglunAdapter, item, holder)) }
                root.setOnClickListener(CommentFragmentPinglunClickListener(this@PinglunAdapter, item, holder))
                tvReply.setOnClickListener(CommentFragmentPinglunClickListener(this@PinglunAdapter, item, holder))
                // The delete button shows only when the reply's uid equals the uid stored in MMKV.
                tvDel.setVisibility(item.uid == MMKVConsts.uid)
                tvZan.setVisibility(false)
                // remove(item) finds the row by the object when the callback runs, so it still
                // works if rows moved in the meantime.
                tvDel.setOnClickListener { GameImpl.dellPingLun(item.id) { if (it) remove(item) } }
            }
        }
    }
}
