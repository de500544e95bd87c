/*
 * Shows one comment, passed in the launching intent, as a header above a list of its replies, and
 * lets the user like the comment or any reply and send new replies. initView reads the extras,
 * wires the close and reply buttons, builds the header through initTop and attaches the adapter
 * with that header. initData then fetches the replies for the comment's id and replaces the
 * adapter's data. Any like tap sets the shared `click` flag, which decides whether closing returns
 * RESULT_OK to the caller. A successful send, from the bottom field or a row tap, reloads the list
 * through initData.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.requests.QuanZiRequest
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemDynamicDiscuss3Binding
import com.tellerel.core.dialog.showSendMessageDialog
import com.tellerel.core.utils.startLogin
import com.shuyu.gsyvideoplayer.GSYVideoManager

class PingLunErJiDetailActivity : BaseActivity() {
    /**
     * Set from dynamic.id in initData just before the reply fetch, and used only by that fetch.
     */
    private var commentId: String = ""
    /**
     * Header binding built in initTop; initView dereferences it with !! to add it as the adapter
     * header, so initTop must run first.
     */
    private var dataBindTop: ItemDynamicDiscuss3Binding? = null

    companion object {
        @JvmStatic
        fun start(context: Activity, dynamic: DynamicBean, dynamicId: String) {
            val starter = Intent(context, PingLunErJiDetailActivity::class.java)
                .putExtra("data", dynamic)
                .putExtra("dynamicId", dynamicId)
            // The caller receives RESULT_OK under request code 10000 only when a like was tapped
            // before closing.
            context.startActivityForResult(starter, 10000)
        }
    }

    /**
     * Post id, passed as the first argument of every sendDynamicPingLun call.
     */
    private lateinit var dynamicId: String
    private var dynamic: DynamicBean? = null
    private var list: ArrayList<DynamicBean> = arrayListOf()
    /**
     * The adapter is built at field initialisation over `list`; later loads go through
     * setNewInstance rather than through `list`.
     */
    private val adapter = PingLunAdapter(list)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before initData, because dynamic is only assigned in initView and
        // initData returns early while it is null.
        setContentView(R.layout.activity_pinglun_detail)
        initView()
        initData()

    }

    /**
     * A null result is ignored, so a failed fetch leaves the current rows and title as they are.
     */
    fun initData() {
        if (dynamic == null) {
            return
        }
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.empty, null).findViewById<TextView>(R.id.tv1)
                .apply {
                    text = "暂无评论"
                }

        // The early return above guarantees dynamic is non-null here.
        commentId = dynamic!!.id
        QuanZiRequest.getDynamicZiPingLun(commentId) {
            it?.let {
                // The title shows the reply count, e.g. 3 replies gives "3条评论".
                findViewById<TextView>(R.id.tvTitle).text = it.data.size.toString() + "条评论"
                adapter.setNewInstance(it.data)
            }
        }
    }


    /**
     * Set to true by any like tap, in the header or a row, and never reset. The close button and
     * onBackPressed read it.
     */
    var click = false

    /**
     * Each call inflates a fresh header binding, so a swipe refresh replaces the header rather
     * than reusing it.
     */
    fun initTop() {
        dataBindTop =
            DataBindingUtil.inflate(layoutInflater, R.layout.item_dynamic_discuss3, null, true)

        dataBindTop?.let {
            // A refresh re-reads the extras, rebuilds the header and refetches the replies.
            // isRefreshing is cleared at once, without waiting for the request.
            findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
                initView()
                initData()
                findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
            }
            // The local copy lets the null check smart-cast `dynamic` inside the lambdas below.
            val dynamic = dynamic
            if (dynamic != null) {
                it.data = dynamic
                it.tvContent.text = dynamic.content
                findViewById<TextView>(R.id.tvSubmit).hint = "回复：" + dynamic.pet_name
                Glide.with(this).load(dynamic.face).into(it.ivHead)
                // Name colouring: with no colours the name is plain; with one colour the name is
                // drawn in that solid colour; with several, e.g. two strings, it becomes an int
                // array of two, and the first colour is the base text colour. Color.parseColor
                // throws on a string it cannot parse.
                if (dynamic.color.isNullOrEmpty()) {
                    it.tvName.setHasColors(false, null)
                    it.tvName.text = dynamic.pet_name
                } else if (dynamic.color.size == 1) {
                    it.tvName.text = dynamic.pet_name
                    it.tvName.setHasColors(false, null)
                    it.tvName.setTextColor(Color.parseColor(dynamic.color[0]))
                } else {
                    val intArr = IntArray(dynamic.color.size)
                    dynamic.color.forEachIndexed { index, s ->
                        intArr[index] = (Color.parseColor(s))
                    }
                    it.tvName.setTextColor(Color.parseColor(dynamic.color[0]))
                    it.tvName.text = dynamic.pet_name
                    it.tvName.setHasColors(true, intArr)
                }
                if (dynamic.is_zan() == 1) {
                    val drawable = resources.getDrawable(R.drawable.ic_zan1)
                    it.tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                } else {
                    val drawable = resources.getDrawable(R.drawable.ic_nozan)
                    it.tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                }
                // The callback ignores its argument and flips the local state. For example, zan 5
                // while liked becomes 4 and unliked, and zan 5 while unliked becomes 6 and liked.
                // The second argument sent is always "1".
                it.tvZan.setOnClickListener { _ ->
                    click = true
                    QuanZiRequest.DynamicZan(this@PingLunErJiDetailActivity.dynamic!!.id, "1") { _ ->
                        if (dynamic.is_zan() == 1) {
                            dynamic.zan -= 1
                            dynamic.set_zan(0)
                        } else {
                            dynamic.zan += 1
                            dynamic.set_zan(1)
                        }
                        it.tvZan.text = dynamic.zan.toString()
                        if (dynamic.is_zan() == 1) {
                            val drawable = resources.getDrawable(R.drawable.ic_zan1)
                            it.tvZan.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                drawable,
                                null,
                                null
                            )
                        } else {
                            val drawable = resources.getDrawable(R.drawable.ic_nozan)
                            it.tvZan.setCompoundDrawablesWithIntrinsicBounds(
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
     * Throws if either extra is missing: the !! fails on a missing "dynamicId", and the non-null
     * cast fails on a missing "data".
     */
    fun initView() {
        dynamicId = intent.getStringExtra("dynamicId")!!
        dynamic = intent.getSerializableExtra("data") as DynamicBean
        findViewById<ImageView>(R.id.close).setOnClickListener {
            // Returns RESULT_OK only if a like was tapped, so the caller can tell whether anything
            // changed.
            if (click)
                setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<TextView>(R.id.tvDiscuss).setOnClickListener {
            // The send dialog opens only when startLogin returns true.
            if (startLogin(this@PingLunErJiDetailActivity)) {
                this@PingLunErJiDetailActivity.showSendMessageDialog {
                    // A null third argument sends the reply to the comment itself; row taps pass
                    // the reply's id instead.
                    QuanZiRequest.sendDynamicPingLun(dynamicId, dynamic!!.id, null, this) {
                        if (it) {
                            initData()
                        }
                    }
                }
            }
        }
        initTop()
        findViewById<RecyclerView>(R.id.rvList1).apply {
            layoutManager = object : LinearLayoutManager(this@PingLunErJiDetailActivity, VERTICAL, false) {

            }
            adapter = this@PingLunErJiDetailActivity.adapter
        }
        // Clearing the headers first keeps a refresh, which calls initView again, from stacking a
        // second header.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(dataBindTop!!.root)

    }

    /**
     * Rows use the same item layout as the header.
     */
    inner class PingLunAdapter(data: ArrayList<DynamicBean>) : BaseQuickAdapter<DynamicBean, BaseDataBindingHolder<ItemDynamicDiscuss3Binding>>(
        R.layout.item_dynamic_discuss3,
        data
    ) {
        override fun convert(holder: BaseDataBindingHolder<ItemDynamicDiscuss3Binding>, item: DynamicBean) {
            holder.dataBinding?.apply {
                data = item
                // If huifu equals pet_name, is empty or is the text "null", only the content is
                // shown; otherwise huifu is prepended. For example, huifu "A" and content "hi"
                // give "Ahi", and the span then covers the first character.
                var content = if (TextUtils.equals(item.pet_name, item.huifu))
                    item.content
                else {
                    if (TextUtils.isEmpty(item.huifu) || TextUtils.equals("null", item.huifu))
                        item.content
                    else
                        item.huifu + item.content
                }
                val builder = SpannableStringBuilder(
                    content
                )
                // Styles the reply prefix in bold
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                    }

                    // Sets the span's look: colour font_33, fake bold and no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.resources.getColor(R.color.font_33)
                        ds.isFakeBoldText = true
                        ds.isUnderlineText = false
                    }
                }
                if (item.color.isNullOrEmpty()) {
                    tvName.setHasColors(false, null)
                    tvName.text = item.pet_name
                } else if (item.color.size == 1) {
                    tvName.text = item.pet_name
                    tvName.setHasColors(false, null)
                    tvName.setTextColor(Color.parseColor(item.color[0]))
                } else {
                    val intArr = IntArray(item.color.size)
                    item.color.forEachIndexed { index, s -> intArr[index] = (Color.parseColor(s)) }
                    tvName.setTextColor(Color.parseColor(item.color[0]))
                    tvName.text = item.pet_name
                    tvName.setHasColors(true, intArr)
                }

                // When the prefix was prepended, the first huifu.length characters are exactly
                // that prefix; otherwise nothing is bold.
                builder.setSpan(clickableSpan, 0, if (content == item.content) 0 else item.huifu.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                tvContent.apply {
                    text = builder
                    // LinkMovementMethod is what lets a ClickableSpan in the text receive taps.
                    movementMethod = LinkMovementMethod.getInstance()
                }
                // A row tap opens the send dialog prefixed with "回复@" and the reply's name, and
                // sends with item.id as the target.
                root.setOnClickListener {
                    this@PingLunErJiDetailActivity.showSendMessageDialog(
                        "回复@" + item.pet_name
                    ) {
                        QuanZiRequest.sendDynamicPingLun(dynamicId, dynamic!!.id, item.id, this) {
                            if (it) {
                                initData()
                            }
                        }
                    }
                }

                if (item.is_zan() == 1) {
                    val drawable = resources.getDrawable(R.drawable.ic_zan1)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                } else {
                    val drawable = resources.getDrawable(R.drawable.ic_nozan)
                    tvZan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                }
                // Same local toggle as the header like: the count and flag flip whatever the
                // response says.
                tvZan.setOnClickListener {
                    click = true
                    QuanZiRequest.DynamicZan(item.id, "1") {
                        if (item.is_zan() == 1) {
                            item.zan -= 1
                            item.set_zan(0)
                        } else {
                            item.zan += 1
                            item.set_zan(1)
                        }
                        tvZan.text = item.zan.toString()
                        if (item.is_zan() == 1) {
                            val drawable = resources.getDrawable(R.drawable.ic_zan1)
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        } else {
                            val drawable = resources.getDrawable(R.drawable.ic_nozan)
                            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        }
                        // Rebinds the row, so convert redraws the icon from the updated item
                        // state.
                        notifyItemChanged(holder.position)
                    }
                }
            }
        }

    }

    /**
     * The first back press leaves full-screen video; otherwise the activity closes, returning
     * RESULT_OK if a like was tapped.
     */
    override fun onBackPressed() {
        if (GSYVideoManager.isFullState(this)) {
            GSYVideoManager.backFromWindowFull(this)
        } else {
            if (click)
                setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses video playback whenever the activity is paused.
        GSYVideoManager.onPause()
    }
}
