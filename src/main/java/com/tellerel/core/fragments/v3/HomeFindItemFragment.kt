/*
 * Shows one news class as a paged list fed by a HomeFindViewModel. The fragment asks the view
 * model for data, and an observer on its beans LiveData copies each delivered page into the
 * adapter's list. Whether a page replaces or extends the list depends on the view model's p, so
 * the fragment relies on the view model to advance that counter. Loading starts from onViewCreated
 * through initView and then initData; load-more asks for the next page, swipe-to-refresh calls the
 * view model's refresh, and tapping a row opens the item in the in-app browser.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.atools.util.AView
import com.elvonex.atools.util.setMargins
import com.elvonex.core.beans.News
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.GlobalKeys
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.databinding.ItemHomeFindBinding
import com.tellerel.core.fragments.viewmodels.HomeFindViewModel
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class HomeFindItemFragment : Fragment() {
    /**
     * viewModels() scopes the view model to this fragment, so each class page keeps its own data
     * and page counter.
     */
    private val viewModel: HomeFindViewModel by viewModels()

    private var classId = 0
    /**
     * This is the same list the adapter displays, so it is edited here and then followed by
     * notifyDataSetChanged.
     */
    private val beans = arrayListOf<News>()
    private val adapter = VideoLikeAdapter(R.layout.item_home_find, beans)

    private fun initData() {
        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed;
        // this is why initData may only run after the view exists.
        viewModel.beans.observe(viewLifecycleOwner, {
            // When p is 2, the delivered list is treated as the first page (after a refresh, for
            // example) and the old rows are cleared; any other value appends.
            if (viewModel.p == 2) {
                beans.clear()
            }
            beans.addAll(it)
            adapter.notifyDataSetChanged()
            // Stops the refresh spinner on every delivery, whether it came from a refresh or from
            // load-more.
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRoot).isRefreshing = false
            // An empty result ends paging; a page (the first one after a refresh too) lets it go on.
            if (it.isEmpty()) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        })
        // Requests the first page for classId once the observer is in place.
        viewModel.getData(classId)
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.getData(classId)
        }
    }

    private fun initView() {
        // Insets the list by 12.5dp on the left, right and bottom, and at the top by the status
        // bar height plus 44dp.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRoot).setMargins(
            requireActivity().dip(12.5F),
            AView.getStatusBarHeight(requireActivity()) + requireActivity().dip(44),
            requireActivity().dip(12.5F),
            requireActivity().dip(12.5F)
        );
        requireView().findViewById<RecyclerView>(R.id.rvNews).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlRoot).setOnRefreshListener {
            // Only asks the view model to refresh; the observer clears the spinner when the data
            // arrives.
            viewModel.refresh(classId)
        }
        // Runs last, after the adapter and the refresh listener are attached.
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0 when the key is missing.
            classId = it.getInt("classid")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_homefinditem, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    inner class VideoLikeAdapter(layoutResId: Int, beans: ArrayList<News>) :
        BaseQuickAdapter<News, BaseViewHolder>(layoutResId, beans), LoadMoreModule {

        init {
            // Registers these child views for child-click events; what happens on a click depends
            // on a child-click listener set on the adapter.
            addChildClickViewIds(R.id.ivQuxiao, R.id.tvDetail)
        }

        override fun convert(holder: BaseViewHolder, item: News) {
            // getBinding returns the binding created in onItemViewHolderCreated, or null if none
            // was bound.
            holder.getBinding<ItemHomeFindBinding>()?.data = item
            holder.itemView.setOnClickListener {
                // The detail link is NEWS_XQ with the news id appended, and the news title is
                // passed along with it.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    BrowserActivity::class.java,
                    arrayOf(
                        GlobalKeys.TITLE to item.title,
                        GlobalKeys.LINK to GlobalConsts.NEWS_XQ + item.id
                    )
                )
            }
        }

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            // Attaches data binding to each new row view so that convert can fetch it through
            // getBinding.
            DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(classid: Int) =
            HomeFindItemFragment().apply {
                arguments = Bundle().apply {
                    // Stored under "classid", the key onCreate reads back.
                    putInt("classid", classid)
                }
            }
    }
}
