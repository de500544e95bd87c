/*
 * Builds the recommend tab as one vertical list whose row layout and binding are chosen by
 * HomeV3MultiItem.itemType. Type 0 is a banner with three shortcut buttons, 1 a paged two-by-four
 * grid, 2 to 4 titled lists with their own inner adapters, and 5 one featured game.
 * HomeRequest.homeV3 is asked once per created view, and the adapter is set only in its callback,
 * so the list stays empty until the data arrives. Taps go to listener objects built from the
 * adapter, the row item or the fragment. Every inner cell is filled through the shared entry
 * helper at the end.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.Fenlei
import com.elvonex.core.beans.Game1
import com.elvonex.core.beans.GongNeng
import com.elvonex.core.beans.Guanfangtuijian
import com.elvonex.core.beans.HomeV3MultiItem
import com.elvonex.core.requests.HomeRequest
import com.tellerel.core.R
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.uis.pagergridlayoutmanager.PagerGridLayoutManager
import com.tellerel.core.utils.loadImage
import com.zhpan.bannerview.BannerViewPager

/** The home's recommend tab: the rows of HomeRequest.homeV3 (HomeV3MultiItem types 0-5). */
class HomeRecomFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is the RecyclerView made in onCreateView, and the Adapter is built only once
        // homeV3 answers.
        HomeRequest.homeV3 { (view as RecyclerView).adapter = Adapter(this, it) }
    }

    class Adapter(val fragment: Fragment, data: ArrayList<HomeV3MultiItem>) :
        BaseMultiItemQuickAdapter<HomeV3MultiItem, BaseViewHolder>(data) {
        /**
         * Every itemType the data can carry must be registered here. Types 2 to 4 share one layout
         * and differ only in their title and inner adapter.
         */
        init {
            addItemType(0, R.layout.item_home_banner)
            addItemType(1, R.layout.item_home_grid)
            for (type in 2..4) addItemType(type, R.layout.item_home_list)
            addItemType(5, R.layout.item_home_featured)
        }

        /**
         * Only 0, 1 and 5 have their own branch, and every other type takes the list branch, which
         * expects 2 to 4.
         */
        override fun convert(holder: BaseViewHolder, item: HomeV3MultiItem) {
            when (item.itemType) {
                0 -> {
                    holder.getView<BannerViewPager>(R.id.banner).apply {
                        setOnPageClickListener(BannerPageClickListener(this@Adapter, item))
                        // The click listener is set before create and is given the same item whose
                        // slide icons become the pages, in slide order.
                        create(item.slide.map { it.icon })
                    }
                    holder.getView<View>(R.id.tvGift).setOnClickListener(GiftClickListener(this))
                    holder.getView<View>(R.id.tvRank).setOnClickListener(RankClickListener(this))
                    holder.getView<View>(R.id.tvServer).setOnClickListener(ServerClickListener(this))
                }
                1 -> {
                    // Two rows by four columns make eight entries a page, so 10 entries give (10 +
                    // 7) / 8 = 2 pages.
                    val manager = PagerGridLayoutManager(2, 4)
                    holder.getView<RecyclerView>(R.id.rvGrid).apply {
                        layoutManager = manager
                        adapter = GongNengAdapter(item.gongneng)
                        // the page indicator reads the page count, so it is set up once the grid is attached
                        post(RevLinSetupRunnable(this@Adapter, manager, holder))
                    }
                }
                // The icon, the name, the description and the download button each get their own
                // TuijianOtherGameClickListener for the same item, so all four taps do the same
                // thing.
                5 -> with(item.tuijianOther) {
                    holder.getView<ImageView>(R.id.ivIcon).apply { loadImage(icon) }
                        .setOnClickListener(TuijianOtherGameClickListener(this@Adapter, item))
                    holder.setText(R.id.tvName, name).getView<View>(R.id.tvName)
                        .setOnClickListener(TuijianOtherGameClickListener(this@Adapter, item))
                    holder.setText(R.id.tvContent, content).getView<View>(R.id.tvContent)
                        .setOnClickListener(TuijianOtherGameClickListener(this@Adapter, item))
                    holder.getView<View>(R.id.btDown).setOnClickListener(TuijianOtherGameClickListener(this@Adapter, item))
                }
                else -> {
                    // The title index is itemType - 2: type 2 reads homeRecomTitles[0], type 3
                    // reads [1] and type 4 reads [2].
                    holder.setText(R.id.tvTitle, context.resources.getStringArray(R.array.homeRecomTitles)[item.itemType - 2])
                    // A new inner adapter is made on every bind, so a recycled row never keeps the
                    // entries of the row it showed before.
                    holder.getView<RecyclerView>(R.id.rvList).adapter = when (item.itemType) {
                        2 -> SortAdapter(fragment, item.fenlei)
                        3 -> TuijianAdapter(fragment, item.tuijian)
                        else -> GuanfangAdapter(fragment, item.guanfang)
                    }
                }
            }
        }
    }

    /** The paged function grid's entries; a tap goes through navClickByLogin. */
    class GongNengAdapter(data: ArrayList<GongNeng>) : BaseQuickAdapter<GongNeng, BaseViewHolder>(R.layout.item_home_entry, data) {
        /**
         * Each cell gets its own NavClickListener, built from this adapter and the cell's item.
         */
        override fun convert(holder: BaseViewHolder, item: GongNeng) = holder.entry(item.name, item.icon, NavClickListener(this, item))
    }

    class SortAdapter(val fragment: Fragment, data: ArrayList<Fenlei>) : BaseQuickAdapter<Fenlei, BaseViewHolder>(R.layout.item_home_entry, data) {
        /**
         * No icon is passed, so loadImage gets a null URL and the cell shows the placeholder
         * drawable.
         */
        override fun convert(holder: BaseViewHolder, item: Fenlei) = holder.entry(item.name, null, SortClickListener(this, item))
    }

    class TuijianAdapter(val fragment: Fragment, data: ArrayList<Game1>) : BaseQuickAdapter<Game1, BaseViewHolder>(R.layout.item_home_entry, data) {
        override fun convert(holder: BaseViewHolder, item: Game1) = holder.entry(item.name, item.icon, TuijianGameClickListener(this, item))
    }

    class GuanfangAdapter(val fragment: Fragment, data: ArrayList<Guanfangtuijian>) :
        BaseQuickAdapter<Guanfangtuijian, BaseViewHolder>(R.layout.item_home_entry, data) {
        override fun convert(holder: BaseViewHolder, item: Guanfangtuijian) =
            holder.entry(item.name, item.icon, GuanfangGameClickListener(this, item))
    }
}

/** Fills an item_home_entry cell: icon, name, and what a tap does. */
internal fun BaseViewHolder.entry(name: String, icon: String?, click: View.OnClickListener) {
    // The cell's name and icon are both replaced on every bind, so nothing is left from a recycled
    // holder.
    setText(R.id.tvName, name)
    getView<ImageView>(R.id.ivIcon).loadImage(icon)
    // The listener goes on the whole cell and replaces any listener the recycled holder had.
    itemView.setOnClickListener(click)
}
