/*
 * Shows one DynamicBean post as a scrolling screen: a header filled from getDynamicInfo, and below
 * it a list of entries loaded by getDynamicPingLun into PingLunAdapter, whose rows each nest a
 * Pinglun2Adapter list. onCreate calls initView, which reads the bean from the intent, wires the
 * buttons, calls initTop to build the header binding and attaches it as the list header; initData
 * then fetches the entries. initView and initData run again together on swipe refresh and on an OK
 * result for request 10000, and initData runs alone after a send succeeds. dynamic is shared state
 * that initData, initTop and the send and open handlers dereference with !!, so initView must set
 * it first.
 */
package com.tellerel.core.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.requests.QuanZiRequest
import com.tellerel.core.R
import com.tellerel.core.adapters.DynamicAdapter
import com.tellerel.core.databinding.ItemDynamicDiscuss2Binding
import com.tellerel.core.databinding.ItemDynamicTopBinding
import com.tellerel.core.dialog.showSendMessageDialog
import com.tellerel.core.utils.reviewImages
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.startLogin
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.littlejerk.rvdivider.builder.XGridBuilder

class PingLunDetailActivity : BaseActivity() {

    /**
     * Set from the "data" intent extra in initView; initData returns early while it is null, but
     * initTop and the click handlers use it with !!.
     */
    var dynamic: DynamicBean? = null
    /**
     * Rebuilt on every initTop call, and its root becomes the list header in initView, so initTop
     * must run before the header is added.
     */
    var dataBindTop: ItemDynamicTopBinding? = null

    /**
     * Backing list passed to the adapter at construction; it is declared before adapter because
     * Kotlin runs property initializers in declaration order.
     */
    private var list: ArrayList<DynamicBean> = arrayListOf()
    private var dynamicId = ""

    private var pid = ""
    private var ppid = ""
    /**
     * Created with the activity, so rvList1 keeps the same adapter across refreshes, and
     * setNewInstance swaps its data.
     */
    private val adapter = PingLunAdapter(list)

    companion object {
        // The bean travels as an intent extra under "data", and initView reads it back with
        // getSerializableExtra and a non-null cast.
        @JvmStatic
        fun start(context: Context, dynamic: DynamicBean) {
            val intent = Intent(
                context,
                PingLunDetailActivity::class.java
            ).putExtra("data", dynamic)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    fun initData() {
        // Guards the !! below; without a bean there is no id to query, so the list keeps whatever
        // it showed before.
        if (dynamic == null) return
        val msg = LayoutInflater.from(this).inflate(R.layout.empty, null)
        val tv = msg.findViewById<TextView>(R.id.tv1)
        tv.text = "暂无评论"

        dynamicId = dynamic!!.id
        // The callback replaces the adapter's whole list with the response data; a null response
        // leaves the current rows untouched.
        QuanZiRequest.getDynamicPingLun(
            dynamicId
        ) {
            if (it != null) {
                adapter.setNewInstance(it.data)
            }
        }
    }


    @SuppressLint("CheckResult", "ResourceAsColor")
    fun initTop() {
        // Inflated with no parent and attachToRoot false, so the view stands alone until initView
        // hands its root to addHeaderView.
        dataBindTop = DataBindingUtil.inflate<ItemDynamicTopBinding>(
            layoutInflater,
            R.layout.item_dynamic_top,
            null,
            false
        )
        dataBindTop?.run {
            // The request is asynchronous, so the header is already attached and empty when this
            // returns; every field below is filled only inside the callback.
            QuanZiRequest.getDynamicInfo(
                dynamic!!.id
            ) { bean ->
                if (bean != null) {
                    dataBindTop?.data = bean

                    // Inside run the receiver is the binding, so findViewById resolves to the
                    // activity and targets the screen's own reply box and title bar.
                    findViewById<TextView>(R.id.tvSubmit).hint = "回复：${bean.pet_name}"
                    findViewById<TextView>(R.id.tvTitle).text = "评论详情"
                    Glide.with(this@PingLunDetailActivity)
                        .load(bean.face)
                        .into(ivHead)
                    // Name colouring: no colours gives plain text, one colour gives solid text,
                    // and two or more set the first as the base colour and pass them all as an int
                    // array. For example, ["#FF0000","#00FF00"] gives red text plus
                    // setHasColors(true, [0xFFFF0000, 0xFF00FF00]). Each entry must be a string
                    // that Color.parseColor accepts.
                    val color = bean.color
                    if (color.isNullOrEmpty()) {
                        tvName.setHasColors(false, null)
                        tvName.text = bean.pet_name
                    } else {
                        if (color.size == 1) {
                            tvName.text = bean.pet_name
                            tvName.setHasColors(false, null)
                            tvName.setTextColor(Color.parseColor(color[0]))
                        } else {
                            tvName.setTextColor(Color.parseColor(color[0]))
                            tvName.text = bean.pet_name
                            tvName.setHasColors(true, color.map {
                                Color.parseColor(it)
                            }.toIntArray())
                        }
                    }

                    // With neither images nor video there is nothing for rvList2 to show, so it is
                    // hidden before the branches below run.
                    if (bean.img.isNullOrEmpty() && bean.video.isNullOrEmpty()) {
                        rvList2.setVisibility(false)
                    }
                    // Only is_zan == 1 selects ic_zan1; any other value shows ic_nozan.
                    if (bean.is_zan == 1) {

                        val drawable: Drawable? = resources
                            .getDrawable(R.drawable.ic_zan1)
                        tvDianzan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    } else {
                        val drawable: Drawable? = resources
                            .getDrawable(R.drawable.ic_nozan)
                        tvDianzan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }

                    // When the DynamicZan callback runs, the local flag and count are flipped
                    // without reading the callback's argument. For example, zan 5 with is_zan 0
                    // becomes 6 with is_zan 1, and the text and icon are then redrawn from those
                    // new values.
                    tvDianzan.setOnClickListener {
                        QuanZiRequest.DynamicZan(
                            bean.id
                        ) {
                            if (bean.is_zan == 1) {
                                bean.zan = bean.zan.minus(1)
                                bean.is_zan = 0
                            } else {
                                bean.zan = bean.zan.plus(1)
                                bean.is_zan = 1
                            }
                            tvDianzan.text = bean.zan.toString()
                            if (bean.is_zan == 1) {
                                val drawable: Drawable? = resources
                                    .getDrawable(R.drawable.ic_zan1)
                                tvDianzan.setCompoundDrawablesWithIntrinsicBounds(
                                    drawable,
                                    null,
                                    null,
                                    null
                                )
                            } else {
                                val drawable: Drawable? = resources
                                    .getDrawable(R.drawable.ic_nozan)
                                tvDianzan.setCompoundDrawablesWithIntrinsicBounds(
                                    drawable,
                                    null,
                                    null,
                                    null
                                )
                            }
                        }
                    }

                    // A video takes priority over images. The single-column grid turns off its own
                    // vertical scrolling so that it sits inside the outer list.
                    if (!bean.video.isNullOrEmpty()) {
                        val mGridLayoutManager = object : GridLayoutManager(
                            this@PingLunDetailActivity,
                            1
                        ) {
                            override fun canScrollVertically(): Boolean = false
                        }

                        rvList2.setVisibility(true)
                        // Without images, a one-element list holding "" still gives DynamicAdapter
                        // one row in which to show the video.
                        val lists = if (bean.img != null && bean.img.isNotEmpty()) {
                            bean.img
                        } else {
                            arrayListOf("")
                        }

                        rvList2.layoutManager = mGridLayoutManager
                        val adapter = DynamicAdapter(
                            R.layout.game_detail_banner_item1,
                            lists,
                            bean.video
                        )
                        rvList2.adapter = adapter
                        // A tap opens reviewImages on bean.img at the tapped position, not on the
                        // substitute list built above.
                        adapter.setOnItemClickListener { _, _, position ->
                            reviewImages(this@PingLunDetailActivity, bean.img, position)
                        }

                    } else if (bean.img != null && bean.img.size > 0 && bean.img[0] != "http:" && bean.img[0] != "") {
                        // This branch is reached only when there is no video and the first image
                        // is neither "http:" nor empty. Six columns let the span lookup below
                        // divide evenly: 1 image takes all 6, 2 or 4 images take 3 each (two per
                        // row), and any other count takes 2 each (three per row). For example, 5
                        // images lay out as a row of 3 and then a row of 2.
                        val numColumns = 6
                        val mGridLayoutManager = object : GridLayoutManager(
                            this@PingLunDetailActivity,
                            numColumns
                        ) {
                            override fun canScrollVertically(): Boolean = false
                        }
                        // column span of each image depends on how many images the post has
                        mGridLayoutManager.setSpanSizeLookup(
                            object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    return when (bean.img.size) {
                                        1 -> 6
                                        2, 4 -> 3
                                        else -> 2
                                    }
                                }
                            }
                        )
                        rvList2.setVisibility(true)

                        // Decoration with white 4f lines between rows and columns, no horizontal
                        // edge line and a vertical edge line included.
                        val builder =
                            XGridBuilder(this@PingLunDetailActivity).setSpacing(2f)
                                .setVLineSpacing(4f)
                                .setHLineSpacing(4f)
                                .setColor(Color.BLUE)
                                .setHLineColor(Color.WHITE)
                                .setVLineColor(Color.WHITE)
                                .setIncludeEdge(false)
                                .setVerticalIncludeEdge(true)

                        rvList2.addItemDecoration(
                            builder.build()
                        )

                        rvList2.layoutManager = mGridLayoutManager
                        val adapter = DynamicAdapter(
                            R.layout.game_detail_banner_item1,
                            bean.img,
                            bean.video,
                            false
                        )
                        rvList2.adapter = adapter
                        adapter.setOnItemClickListener { _, _, position ->
                            reviewImages(this@PingLunDetailActivity, bean.img, position)
                        }
                    } else {
                        // Reached when there is no video and the image list is null, empty, or
                        // starts with "http:" or "".
                        rvList2.setVisibility(false)
                    }
                }
            }
        }

    }

    @SuppressLint("RestrictedApi")
    fun initView() {
        // Refresh rebuilds the header and reloads the list, then stops the spinner at once,
        // without waiting for either asynchronous request to answer.
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            initView()
            initData()
            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
        }
        // The extra must be present, because casting null to the non-null DynamicBean type throws.
        dynamic = intent.getSerializableExtra("data") as DynamicBean
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvDiscuss).setOnClickListener {
            // When startLogin returns false, no dialog opens.
            if (!startLogin(this)) {
                return@setOnClickListener
            }
            showSendMessageDialog {
                QuanZiRequest.sendDynamicPingLun(
                    dynamic!!.id, null, null, this
                ) {
                    // Only a successful send reloads the list, so a new entry appears only after
                    // the server accepts it.
                    if (it) {
                        initData()
                    }

                }
            }
        }
        // Must precede the header setup below, which dereferences dataBindTop with !!.
        initTop()
        findViewById<RecyclerView>(R.id.rvList1).run {
            layoutManager = object : LinearLayoutManager(this@PingLunDetailActivity, LinearLayoutManager.VERTICAL, false) {}
            adapter = this@PingLunDetailActivity.adapter
            // initView runs again on refresh and on activity results, and each run makes a new
            // header binding; clearing first keeps exactly one header, the newest.
            this@PingLunDetailActivity.adapter.removeAllHeaderView()
            this@PingLunDetailActivity.adapter.addHeaderView(dataBindTop!!.root)
        }

    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 10000 rebuilds the screen and reloads the entries; every
        // other result is ignored.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            initView()
            initData()
        }

    }

    override fun onBackPressed() {
        // While a video is full screen, back leaves full screen and keeps the activity open;
        // otherwise the activity finishes.
        if (GSYVideoManager.isFullState(this)) {
            GSYVideoManager.backFromWindowFull(this)
        } else {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, whose findViewById calls look up views in this layout.
        setContentView(R.layout.activity_pinglun_detail)
        initView()
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses video playback handled by GSYVideoManager whenever the activity leaves the
        // foreground.
        GSYVideoManager.onPause()
    }

    /**
     * Top-level rows. Each row can open PingLunErJiDetailActivity, reply to its own entry, toggle
     * its own zan state, and show item.data in a nested Pinglun2Adapter.
     */
    inner class PingLunAdapter(data: ArrayList<DynamicBean>) :
        BaseQuickAdapter<DynamicBean, BaseDataBindingHolder<ItemDynamicDiscuss2Binding>>(
            R.layout.item_dynamic_discuss2, data
        ) {
        @SuppressLint("SetTextI18n", "ResourceAsColor")
        override fun convert(
            holder: BaseDataBindingHolder<ItemDynamicDiscuss2Binding>,
            item: DynamicBean
        ) {
            holder.dataBinding?.run {
                data = item

                // A data_num of 0 hides both the nested list and the show-all row; any other value
                // shows both.
                rvList.setVisibility(item.data_num != 0)
                tvShow.setVisibility(item.data_num != 0)
                tvShow.text = "查看全部 ${item.data_num} 条回复"

                tvShow.setOnClickListener {
                    // pinglun is overwritten with data_num as a string before the item is passed
                    // on, together with the post id from dynamic.
                    item.pinglun = item.data_num.toString()
                    PingLunErJiDetailActivity.start(
                        this@PingLunDetailActivity,
                        item,
                        dynamic!!.id
                    )
                }
                conTitle.setOnClickListener {
                    // Same send path as tvDiscuss, but item.id is passed as the second argument,
                    // and the dialog hint is prefixed with the entry's pet_name.
                    this@PingLunDetailActivity.showSendMessageDialog("回复@${item.pet_name}") {
                        QuanZiRequest.sendDynamicPingLun(
                            dynamic!!.id, item.id, null, this
                        ) { sent ->
                            if (sent) {
                                initData()
                            }
                        }
                    }
                }

                val color = item.color
                if (color.isNullOrEmpty()) {
                    tvName.setHasColors(false, null)
                    tvName.text = item.pet_name
                } else {
                    if (color.size == 1) {
                        tvName.text = item.pet_name
                        tvName.setHasColors(false, null)
                        tvName.setTextColor(Color.parseColor(color[0]))
                    } else {
                        tvName.setTextColor(Color.parseColor(color[0]))
                        tvName.text = item.pet_name
                        tvName.setHasColors(true, color.map {
                            Color.parseColor(it)
                        }.toIntArray())
                    }
                }

                // Rows are recycled, so a new layout manager and adapter are set on every bind
                // that has nested data. Tapping any nested row opens the same screen as tvShow for
                // the parent item.
                if (item.data != null) {
                    rvList.layoutManager = LinearLayoutManager(this@PingLunDetailActivity)
                    rvList.adapter = Pinglun2Adapter(item.data).apply {
                        setOnItemClickListener { _, _, position ->
                            item.pinglun = item.data_num.toString()
                            PingLunErJiDetailActivity.start(
                                this@PingLunDetailActivity,
                                item,
                                dynamic!!.id
                            )
                        }
                    }
                }
                // Unlike the header, which uses the left slot, the icon here goes in the top slot
                // of the compound drawables.
                if (item.is_zan == 1) {
                    val drawable: Drawable? = resources
                        .getDrawable(R.drawable.ic_zan1)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                } else {
                    val drawable: Drawable? = resources
                        .getDrawable(R.drawable.ic_nozan)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                }

                tvZan.setOnClickListener {
                    // The same flip-on-callback toggle as the header, on the entry's own id, with
                    // "1" as the extra argument.
                    QuanZiRequest.DynamicZan(
                        item.id, "1"
                    ) {
                        if (item.is_zan == 1) {
                            item.zan = item.zan.minus(1)
                            item.is_zan = 0
                        } else {
                            item.zan = item.zan.plus(1)
                            item.is_zan = 1
                        }
                        // Only this handler writes the count text; the redraw reuses the top-slot
                        // icon choice made at bind time.
                        tvZan.text = item.zan.toString()

                        if (item.is_zan == 1) {
                            val drawable: Drawable? = resources
                                .getDrawable(R.drawable.ic_zan1)
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                drawable,
                                null,
                                null
                            )
                        } else {
                            val drawable: Drawable? = resources
                                .getDrawable(R.drawable.ic_nozan)
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                drawable,
                                null,
                                null
                            )
                        }
                    }
                }

            }
        }

    }

    /**
     * Nested rows use the same layout and the same visibility, name-colour and icon rules as
     * PingLunAdapter, but set no click handlers of their own; the parent's item click listener
     * handles taps.
     */
    inner class Pinglun2Adapter(data: ArrayList<DynamicBean>) :
        BaseQuickAdapter<DynamicBean, BaseDataBindingHolder<ItemDynamicDiscuss2Binding>>(
            R.layout.item_dynamic_discuss2, data
        ) {
        @SuppressLint("SetTextI18n", "ResourceAsColor")
        override fun convert(
            holder: BaseDataBindingHolder<ItemDynamicDiscuss2Binding>,
            item: DynamicBean
        ) {
            holder.dataBinding?.run {
                data = item
                // Uses the same data_num rule as the parent row, so these rows show their own
                // counts while leaving their nested list without an adapter.
                rvList.setVisibility(item.data_num != 0)
                tvShow.setVisibility(item.data_num != 0)
                tvShow.text = "查看全部 ${item.data_num} 条回复"
                val color = item.color
                if (color.isNullOrEmpty()) {
                    tvName.setHasColors(false, null)
                    tvName.text = item.pet_name
                } else {
                    if (color.size == 1) {
                        tvName.text = item.pet_name
                        tvName.setHasColors(false, null)
                        tvName.setTextColor(Color.parseColor(color[0]))
                    } else {
                        tvName.setTextColor(Color.parseColor(color[0]))
                        tvName.text = item.pet_name
                        tvName.setHasColors(true, color.map {
                            Color.parseColor(it)
                        }.toIntArray())
                    }
                }
                if (item.is_zan == 1) {
                    val drawable: Drawable? = resources
                        .getDrawable(R.drawable.ic_zan1)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                } else {
                    val drawable: Drawable? = resources
                        .getDrawable(R.drawable.ic_nozan)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                }
            }
        }

    }

}
