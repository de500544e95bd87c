/*
 * Shows a paged list of deals: a header row with shortcuts, a horizontal strip of top deals, a
 * sort menu and a search box, then one row per deal. refresh() fetches page 1 with the current
 * sort, system and keyword, replaces both the top and list data, and rebinds everything. getData()
 * appends the page named by p when the adapter's load-more fires. The counters p and max come back
 * from each response and decide when paging stops. Sort, search, clear and the swipe gesture all
 * reset the list through refresh().
 */
package com.tellerel.core.activities.deal

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.atools.util.AView
import com.elvonex.core.beans.Deal
import com.elvonex.core.requests.WealRequest
import com.elvonex.core.base.Base
import com.elvonex.core.dao.GlobalKeys
import com.elvonex.core.dao.MMKVConsts
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.SmallActivity
import com.tellerel.core.databinding.ItemDeallistTopItemBinding
import com.tellerel.core.databinding.ItemImagesBinding
import com.tellerel.core.utils.dip
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.onLoginClick
import com.tellerel.core.dialog.shouListWindow

class DealActivity : BaseActivity() {

    /**
     * Index of the chosen sort label (0, 1 or 2 from the header menu), sent with every list
     * request.
     */
    internal var sort = 0
    /**
     * Never changed here, so every request sends 0.
     */
    private var system = 0
    internal var keyword = ""//关键词
    /**
     * Overwritten by each response's own page value rather than incremented here; the load-more
     * listener stops once it exceeds max.
     */
    private var p = 1//页数
    private var max = 1//最大页数

    /**
     * Feeds the header's horizontal strip; the same list object goes to each new TopAdapter, so
     * refresh() refills it in place.
     */
    private val top = arrayListOf<Deal>()
    /**
     * Backing list of the main adapter: index 0 holds an empty Deal placed by refresh(), and the
     * rest are fetched rows.
     */
    private val beans = arrayListOf<Deal>()
    private val adapter = Adapter(beans)

    /**
     * Requests page p with the current filters and appends the returned rows after the existing
     * ones, leaving top untouched.
     */
    private fun getData() {
        WealRequest.dealList(sort, system, p, keyword) {
            // Inside the callback, unqualified p, max_p and list belong to the response, so these
            // lines copy the server's paging state into the activity.
            this@DealActivity.p = p
            this@DealActivity.max = max_p
            adapter.addData(list)
        }
    }

    /**
     * Always asks for page 1 and rebuilds both lists, so any earlier pages are dropped.
     */
    internal fun refresh() {
        WealRequest.dealList(sort, system, 1, keyword) {
            this@DealActivity.top.clear()
            this@DealActivity.beans.clear()

            this@DealActivity.top.addAll(top)
            // A blank bean is put first so position 0 stays ahead of the fetched rows.
            this@DealActivity.beans.add(Deal())
            this@DealActivity.beans.addAll(list)

            this@DealActivity.p = p
            this@DealActivity.max = max_p
            // A full rebind also rebinds the header, which builds a new TopAdapter over the
            // refilled top list.
            adapter.notifyDataSetChanged()
            // A new first page lets paging go on, also after an earlier list had ended.
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deal_v3)
        AView.setStatusBar(this, false)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.adapter = adapter
        refresh()
        adapter.loadMoreModule.apply {
            isEnableLoadMore = true
            // A first page that does not fill the screen triggers no load-more.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener {
                // Example: with max = 3, a stored p of 4 ends paging, and false keeps the end
                // footer visible; with p = 3 another request is sent.
                if (max < p) {
                    loadMoreEnd(false)
                } else {
                    getData()
                    // Called right after the request is sent rather than when it returns, so the
                    // footer resets at once.
                    loadMoreComplete()
                }
            }
        }
        val srl = findViewById<SwipeRefreshLayout>(R.id.srlRefresh)
        srl.setOnRefreshListener {
            refresh()
            // The spinner is hidden straight away; the list updates later, when refresh()'s
            // callback runs.
            srl.isRefreshing = false
        }
    }


    /**
     * Implementing LoadMoreModule is what lets the library hand out loadMoreModule; without it
     * that accessor throws.
     */
    inner class Adapter(beans: ArrayList<Deal>) :
        BaseMultiItemQuickAdapter<Deal, BaseViewHolder>(beans), LoadMoreModule {

        /**
         * View type 0 is the header layout and 1 a deal row; each Deal picks one through its item
         * type.
         */
        init {
            addItemType(0, R.layout.item_deallist_top)
            addItemType(1, R.layout.item_deallist)
        }

        /**
         * Expression body: every when branch must end in Unit so the function returns Unit.
         */
        override fun convert(holder: BaseViewHolder, item: Deal) =
            when (holder.itemViewType) {
                0 -> {
                    holder.getView<View>(R.id.btSold).onLoginClick(this@DealActivity) {
                        internalStartActivity(
                            this@DealActivity,
                            SmallActivity::class.java,
                            emptyArray<Pair<String, Any?>>()
                        )
                    }
                    // Opens BaseFragmentActivity with TYPE 6, the same screen that row taps open
                    // with TYPE 9.
                    holder.getView<View>(R.id.btHistory).onLoginClick(this@DealActivity) {
                        internalStartActivity(
                            this@DealActivity,
                            BaseFragmentActivity::class.java,
                            arrayOf<Pair<String, Any?>>(GlobalKeys.TYPE to 6)
                        )
                    }
                    // Unlike the other header buttons, this one uses a plain click listener rather
                    // than onLoginClick.
                    holder.getView<TextView>(R.id.btDealKnow)
                        .setOnClickListener {
                            internalStartActivity(
                                this@DealActivity,
                                BrowserActivity::class.java,
                                arrayOf<Pair<String, Any?>>(
                                    GlobalKeys.TITLE to getString(R.string.dealKnow),
                                    GlobalKeys.LINK to "${Base.BASEURL}?ct=trade&ac=Notice&app=1"
                                )
                            )
                        }
                    // Builds the service link from the V3 base URL, with the stored uid and sub
                    // values as the token and member_id query parameters.
                    holder.getView<View>(R.id.btService).onLoginClick(this@DealActivity) {
                        internalStartActivity(
                            this@DealActivity,
                            BrowserActivity::class.java,
                            arrayOf<Pair<String, Any?>>(
                                GlobalKeys.LINK to "${Base.BASEURLV3}/?ct=app&ac=kefu&token=${MMKVConsts.uid}&member_id=${MMKVConsts.sub}",
                                GlobalKeys.TITLE to getString(R.string.serviceCenter)
                            )
                        )
                    }
                    val rvTop = holder.getView<RecyclerView>(R.id.rvTop)
                    rvTop.layoutManager =
                        LinearLayoutManager(this@DealActivity, RecyclerView.HORIZONTAL, false)
                    // A new adapter on every header bind, reading the shared top list.
                    rvTop.adapter = TopAdapter(R.layout.item_deallist_top_item, top)

                    // 排序
                    val tvSort = holder.getView<TextView>(R.id.tvSort)
                    tvSort.setOnClickListener {
                        val list = arrayListOf(
                            getString(R.string.recentlyRelease),
                            getString(R.string.priceAsc),
                            getString(R.string.priceDesc)
                        )
                        shouListWindow(
                            this@DealActivity,
                            list
                        ) {
                            // The callback index maps straight onto list: picking the second entry
                            // sets sort = 1 and shows its price-ascending label.
                            sort = it
                            tvSort.text = list[it]
                            refresh()
                        }.showAsDropDown(tvSort, 0, dip(10))
                    }
                    val etSearch = holder.getView<EditText>(R.id.etSearch)
                    val ivClose = holder.getView<ImageView>(R.id.ivClose)
                    // Any editor action, whatever its id, runs the search with the box's current
                    // text.
                    etSearch.setOnEditorActionListener { _, _, _ ->
                        keyword = etSearch.text.toString()
                        refresh()
                        true
                    }
                    // Clears both the stored keyword and the box, then reloads the unfiltered
                    // first page.
                    ivClose.setOnClickListener {
                        keyword = ""
                        etSearch.setText("")
                        refresh()
                    }

                    Unit
                }
                1 -> {
                    // Money gets a yen sign in front, and the image grid is hidden when the deal
                    // has no pictures.
                    holder.setText(R.id.tvName, item.name)
                        .setText(R.id.tvServer, item.sname)
                        .setText(R.id.tvTime, "${getString(R.string.postOn)} ${item.create_time}")
                        .setText(R.id.tvMoney, "\u00a5${item.money}")
                        .setText(R.id.tvAllMoney,
                            String.format(getString(R.string.cumulativeRecharge, item.pay_money)))
                        .setGone(R.id.rvImages, item.imgs.isEmpty())
                    loadImage(holder.getView(R.id.ivIcon), item.icon)

                    val rvImages = holder.getView<RecyclerView>(R.id.rvImages)
                    // 图片网格不单独滚动
                    rvImages.layoutManager =
                        object : GridLayoutManager(this@DealActivity, 3) {
                            override fun canScrollVertically(): Boolean = false
                        }
                    rvImages.adapter = ImageAdapter(R.layout.item_images, item.imgs)

                    // Taps on the row and taps on the image grid both open BaseFragmentActivity
                    // with TYPE 9 and this deal's id.
                    holder.itemView.setOnClickListener {
                        internalStartActivity(
                            this@DealActivity,
                            BaseFragmentActivity::class.java,
                            arrayOf<Pair<String, Any?>>(
                                GlobalKeys.TYPE to 9,
                                GlobalKeys.KEY to item.id
                            )
                        )
                    }
                    rvImages.setOnClickListener {
                        internalStartActivity(
                            this@DealActivity,
                            BaseFragmentActivity::class.java,
                            arrayOf<Pair<String, Any?>>(
                                GlobalKeys.TYPE to 9,
                                GlobalKeys.KEY to item.id
                            )
                        )
                    }
                    Unit
                }
                else -> Unit
            }
    }

    /**
     * Binds each top deal through data binding and opens the same target as list rows (TYPE 9 with
     * the deal id).
     */
    inner class TopAdapter(layoutResId: Int, beans: ArrayList<Deal>) :
        BaseQuickAdapter<Deal, BaseDataBindingHolder<ItemDeallistTopItemBinding>>(layoutResId, beans) {

        override fun convert(
            holder: BaseDataBindingHolder<ItemDeallistTopItemBinding>,
            item: Deal
        ) {
            // dataBinding may be null, in which case the bind is skipped.
            holder.dataBinding?.data = item
            holder.itemView.setOnClickListener {
                internalStartActivity(
                    this@DealActivity,
                    BaseFragmentActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        GlobalKeys.TYPE to 9,
                        GlobalKeys.KEY to item.id
                    )
                )
            }
        }
    }


    /**
     * Binds each image string from a deal's imgs into item_images through data binding.
     */
    private inner class ImageAdapter(layoutResId: Int, beans: ArrayList<String>) :
        BaseQuickAdapter<String, BaseDataBindingHolder<ItemImagesBinding>>(layoutResId, beans) {
        override fun convert(holder: BaseDataBindingHolder<ItemImagesBinding>, item: String) {
            holder.dataBinding?.data = item
        }

    }
}
