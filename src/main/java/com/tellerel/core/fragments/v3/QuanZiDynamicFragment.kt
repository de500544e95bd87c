/*
 * Shows a community feed: a horizontal strip of groups as a list header, then a paged list of
 * posts with game cards mixed in. A refresh, the first load and a true login event each reload the
 * header and page 1. Page 1 runs in a chain: the no-argument getDynamic clears the shared list,
 * loads posts, then getDynamicGame adds the posts with games placed between them and hands the
 * list to the adapter. Later pages come from load-more, which raises p and calls getDynamic(p).
 * That call appends posts straight to the same list, or steps p back when the request fails.
 */
package com.tellerel.core.fragments.v3

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.beans.DynamicGameBean
import com.elvonex.core.beans.QunBean
import com.elvonex.core.requests.QuanZiRequest
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.PingLunDetailActivity
import com.tellerel.core.activities.PinglunActivity
import com.tellerel.core.adapters.Dynamic1Adapter
import com.tellerel.core.databinding.FragQuanziDynamicBinding
import com.tellerel.core.databinding.ItemDynamicBinding
import com.tellerel.core.databinding.ItemDynamicGameBinding
import com.tellerel.core.databinding.ItemRevBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.reviewImages
import com.tellerel.core.utils.setConfig
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.startLogin
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.jetbrains.anko.backgroundResource

/**
 * The view binding, topView and ver are set in onCreateView and onViewCreated. getTop and the row
 * binding read them, so they must not run before the view exists.
 */
class QuanZiDynamicFragment : BaseFragment() {

    private lateinit var binding: FragQuanziDynamicBinding
    private var canJoin = false
    /**
     * The header binding is inflated once per view and reused by every getTop call. Only the group
     * adapter inside it is replaced.
     */
    private lateinit var topView: ItemRevBinding
    /**
     * This holds the spacing builder for image grids. convert builds a decoration from it with
     * ver!!, so it needs onViewCreated to have run first.
     */
    var ver: XGridBuilder? = null
    /**
     * This is the page of posts loaded last. Load-more raises it before a request, and a failed
     * request lowers it again.
     */
    private var p = 1
    /**
     * Kotlin runs property initializers in order, so this adapter is built before list below is
     * assigned. The adapter is only tied to the shared list through the later setNewInstance
     * calls.
     */
    private val adapter = QuanZiDynamicAdapter()
    /**
     * Posts and game cards share one list, which both loaders write to. The no-argument getDynamic
     * swaps it for a new instance, so code must read the property and not keep the old reference.
     */
    var list = ArrayList<MultiItemEntity>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,R.layout.frag_quanzi_dynamic,container,false)
        // The binding observes the activity's lifecycle rather than the view's.
        binding.lifecycleOwner = requireActivity()
        return binding.root
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onPause() {
        // Pausing the shared video manager stops a playing feed video when the fragment leaves the
        // foreground.
        GSYVideoManager.onPause()
        super.onPause()
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The spacing is 3 with white lines, and edges are included vertically but not
        // horizontally. Each image grid in a post row gets a decoration built from this.
        ver = XGridBuilder(requireContext())
            .setSpacing(3f)
            .setColor(Color.BLUE)
            .setHLineColor(Color.WHITE)
            .setVLineColor(Color.WHITE)
            .setIncludeEdge(false)
            .setVerticalIncludeEdge(true)
        binding.run {
            rev.layoutManager = LinearLayoutManager(requireContext())
            rev.adapter = adapter
            adapter.setEmptyView(R.layout.empty)
             // This is inflated once here and later attached as the list header by getTop.
             topView = ItemRevBinding.inflate(layoutInflater)

            // A refresh resets paging to 1 and reloads both the header and the first page. The
            // spinner stops at once and does not wait for either request to finish.
            swipe.setOnRefreshListener {
                p = 1
                getTop()
                getDynamic()
                swipe.isRefreshing = false
            }
            fab.setOnClickListener {
                PinglunActivity.start(requireActivity())
            }
        }
        // Both first loads start together and finish in any order. Each one updates a separate
        // part of the adapter.
        getTop()
        getDynamic()
        // Load-more always asks for page 2 or higher, through the overload with a parameter.
        adapter.loadMoreModule.setOnLoadMoreListener {
            p++
            getDynamic(p)
        }
        // The observer follows the view's lifecycle, so a recreated view does not add a second
        // one. Both lists are reloaded only when the login event carries true.
        LiveEventBus.get<Boolean>("login").observe(viewLifecycleOwner){
            if (it){
                getTop()
                getDynamic()
            }
        }
    }
    /**
     * Loads the groups and shows them as a horizontal strip inside the header view. When the
     * request returns null, the header is left as it was.
     */
    fun getTop(){
        QuanZiRequest.QuanZiQun {
            if (it!=null){
                topView.run {
                    // A new adapter is built for each response and takes the returned list as its
                    // data.
                    val qunAdapter = object : BaseQuickAdapter<QunBean, BaseViewHolder>(R.layout.item_quanzi_top, it) {
                        override fun convert(holder: BaseViewHolder, item: QunBean) {
                        }
                    }

                    rev.apply {
                        backgroundResource = R.drawable.bg_dynamic_top

                        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,false)
                        adapter = qunAdapter
                    }
                }
                // Setting the header in place keeps exactly one header, even when getTop runs again
                // on refresh or after login while the posts show.
                adapter.setHeaderView(topView.root)

            }
        }
    }
    /**
     * Appends a later page of posts. Game cards are mixed in only when the call passes p equal to
     * 1, and then through getDynamicGame.
     */
    fun getDynamic(p:Int = 1){
        QuanZiRequest.getDynamic(p) {
            if (it!=null){
                adapter.loadMoreModule.loadMoreComplete()
                // The end check compares the requested page with max_p. For example, p = 3 and
                // max_p = 3 ends paging after this page.
                if (p>=it.max_p){
                    adapter.loadMoreModule.loadMoreEnd()
                    // The second call, with true, hides the end footer instead of showing a "no
                    // more" message.
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
                if (p==1){
                    getDynamicGame(it.data)
                }else{
                    // Later pages are appended as plain posts, so game cards appear only among the
                    // first page's posts.
                    list.addAll(it.data)
                    adapter.notifyDataSetChanged()
                }
            }else{
                // A failed page is asked for again: the footer offers a retry of the same page.
                this.p--
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }
    /**
     * A call to getDynamic() with no arguments resolves to this overload rather than the one with
     * a default parameter. That is why this version starts a new, empty list for page 1: the
     * adapter takes it at once and restarts load-more, so paging goes on from page 2.
     */
    fun getDynamic(){
        // These steps reset paging and give the adapter a new, empty list before the request, so
        // old rows disappear right away.
        p = 1
        list = ArrayList()
        adapter.setNewInstance(list)
        QuanZiRequest.getDynamic(1) {
            if (it!=null){
                adapter.loadMoreModule.loadMoreComplete()
                // Unlike the overload above, this one compares the page number returned by the
                // response, not the requested one.
                if (it.p>=it.max_p){
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
                getDynamicGame(it.data)
            }
        }
    }
    /**
     * Appends the posts to the shared list, adding games between them when the game request
     * succeeds. Then it gives the list to the adapter again.
     */
    fun getDynamicGame(dynamicBeans:ArrayList<DynamicBean>){
        QuanZiRequest.getDynamicGame {
             // The elvis branch runs only when the game response is null. The run block ends with
             // a Unit value, never null, so it never falls through to the branch. In that case the
             // posts are appended in their original order.
             it?.run {
                var gameIndex = 0
                 dynamicBeans.run {
                     // After every third post (from the second post on), insert one game entry
                     forEachIndexed { index, dynamicBean ->
                         val i = index+1
                         list.add(dynamicBean)
                         // Worked example: with 7 posts and 3 games the list becomes posts 1–3,
                         // game 0, posts 4–6, game 1, post 7. A single game is inserted after
                         // the third post.
                         if (index > 0 && i % 3 == 0 && gameIndex < it.size) {
                             // Setting itemType to 1 makes the adapter bind this entry with the
                             // game layout.
                             it[gameIndex].itemType = 1
                             list.add(it[gameIndex])
                             gameIndex++
                         }
                     }
                 }
            } ?: list.addAll(dynamicBeans)
            // The adapter gets the list again, even though it may already hold it, so it picks up
            // everything appended above.
            adapter.setNewInstance(list)
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Each row's layout is chosen by itemType: 0 binds a post and 1 binds a game card. Load-more
     * support comes from the LoadMoreModule interface.
     */
    inner class QuanZiDynamicAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseDataBindingHolder<ViewDataBinding>>(list),LoadMoreModule{
        init {
            addItemType(0, R.layout.item_dynamic)
            addItemType(1, R.layout.item_dynamic_game)
        }
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: MultiItemEntity) {
            item.run {
                when(item.itemType) {
                    0-> {
                        val bean = item as DynamicBean
                        (holder.dataBinding as ItemDynamicBinding).run {
                            setData(bean)
                            root.setOnClickListener {
                                // startLogin gates the action. The detail screen opens only when
                                // it returns true.
                                if (startLogin(this@QuanZiDynamicFragment)){
                                    PingLunDetailActivity.start(requireContext(),item)
                                }
                            }
                            tvZan.text = item.zan.toString()
                            tvZan.setOnClickListener {
                                if (startLogin(this@QuanZiDynamicFragment)){
                                    // The server answer is not checked. Once the callback runs,
                                    // the like state and count flip locally and the row is
                                    // redrawn. Any throwable from the update is caught and
                                    // dropped.
                                    QuanZiRequest.DynamicZan(item.id) {
                                        try {
                                            if (item.is_zan() == 0) {
                                                item.zan = item.zan + 1
                                                item.set_zan(1)
                                            } else {
                                                item.zan = item.zan - 1
                                                item.set_zan(0)
                                            }
                                            notifyItemChanged(holder.position)
                                        } catch (e: Throwable) {
                                        }
                                    }
                                }
                            }
                            // The icon follows the like flag at bind time, so redrawing the row
                            // after a toggle swaps the icon.
                            if (item.is_zan()==0){
                                tvZan.setCompoundDrawablesWithIntrinsicBounds(
                                    resources.getDrawable(R.drawable.ic_nozan),
                                    null,
                                    null,
                                    null
                                )
                            }else{
                                tvZan.setCompoundDrawablesWithIntrinsicBounds(
                                    resources.getDrawable(R.drawable.ic_zan1),
                                    null,
                                    null,
                                    null
                                )
                            }
                            // Only two exact note values get a visible tag, each with its own
                            // colors. A null note, an empty note or any other value hides it.
                            if (item.note.isNullOrEmpty()){
                                tvTags.setVisibility(false)
                            }else{
                                tvTags.setVisibility(true)
                                if (item.note=="常驻玩家"){
                                    tvTags.setTextColor(Color.parseColor("#FFFF5D5D"))
                                    tvTags.setBackgroundResource(R.drawable.bg_tips)
                                    tvTags.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFFFECEC"))
                                }else if (item.note=="资深玩家"){
                                    tvTags.setTextColor(Color.parseColor("#FF6A3400"))
                                    tvTags.setBackgroundResource(R.drawable.bg_tips)
                                    tvTags.backgroundTintList = null
                                }else{
                                    tvTags.setVisibility(false)
                                }
                            }
                            // The name is styled from the color list. With no colors, the gradient
                            // is turned off. With one color, that color becomes the text color.
                            // With several, each string is parsed into a gradient and the first is
                            // also used as the text color. Color.parseColor throws on any string
                            // it cannot parse.
                            if (item.color.isNullOrEmpty()){
                                tvUserName.textSize = 14f
                                tvUserName.setHasColors(false, null)
                                tvUserName.text = item.pet_name
                            }else{
                                if (item.color.size==1){
                                    tvUserName.textSize = 14f
                                    tvUserName.text = item.pet_name
                                    tvUserName.setHasColors(
                                        false, null)
                                    tvUserName.setTextColor(Color.parseColor(item.color[0]))
                                }else{
                                    val colors = IntArray(item.color.size)
                                    item.color.forEachIndexed { index, s ->
                                        colors[index] = Color.parseColor(s)
                                    }

                                    tvUserName.textSize = 14f
                                    tvUserName.setTextColor(Color.parseColor(item.color[0]))
                                    tvUserName.text = item.pet_name
                                    tvUserName.setHasColors(
                                        true, colors )
                                }
                            }
                            // A video takes priority over images. When images exist as well, the
                            // first one is passed as the video's cover.
                            if (!item.video.isNullOrEmpty()){
                                revImg.setVisibility(false)
                                videoPlayer.setVisibility(true)
                                if (item.img!=null&&item.img.size>0){
                                    videoPlayer.setConfig(item.video,item.img[0],holder.position)
                                }else{
                                    videoPlayer.setConfig(item.video,null,holder.position)
                                }
                            }else if (!item.img.isNullOrEmpty()) {
                                revImg.setVisibility(true)
                                videoPlayer.setVisibility(false)
                                val manager = GridLayoutManager(requireContext(), 6)
                                // Six-column grid: one image spans the full row, two or four take half, otherwise a third
                                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                    override fun getSpanSize(position: Int): Int {
                                        return when (item.img.size) {
                                            1 -> 6
                                            2, 4 -> 3
                                            else -> 2
                                        }
                                    }
                                }

                                // A decoration is added only when revImg has none. A recycled row
                                // that is bound again therefore does not stack spacing.
                                if (revImg.itemDecorationCount > 0) {
                                    if (revImg.getItemDecorationAt(0) == null) {
                                        revImg.addItemDecoration(ver!!.build())
                                    }
                                } else {
                                    revImg.addItemDecoration(ver!!.build())
                                }

                                revImg.layoutManager = manager

                                // A new image adapter is built on every bind. Tapping an image
                                // opens the preview at that index of the post's images.
                                val adapter = Dynamic1Adapter(
                                    R.layout.game_detail_banner_item1,
                                    item.img,
                                    item.video
                                )

                                revImg.adapter = adapter
                                adapter.setOnItemClickListener { _, _, position ->
                                    reviewImages(this@QuanZiDynamicFragment, item.img, position)
                                }
                            }else{
                                revImg.setVisibility(false)
                                videoPlayer.setVisibility(false)
                            }
                        }
                    }
                    // Both the whole card and the download button open the game's detail page by
                    // its id.
                    1->{
                        val bean = item as DynamicGameBean
                        (holder.dataBinding as ItemDynamicGameBinding).run {
                            root.setOnClickListener {
                                GameDetailActivity1.start(requireContext(),bean.id)
                            }
                            setData(bean)
                            rb.setGrade(bean.tuijianzhishu)
                            // The type line joins point, type and size with runs of spaces.
                            tvType.text = bean.point+"  "+bean.type+"   "+bean.size
                            tvDown.setOnClickListener {
                                GameDetailActivity1.start(requireContext(),bean.id)
                            }
                        }
                    }
                }
            }

        }

    }
    companion object {

        /**
         * The fragment is given an empty arguments bundle, and nothing in it is read back.
         */
        fun newInstance(): QuanZiDynamicFragment {
            val args = Bundle()
            val fragment = QuanZiDynamicFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
