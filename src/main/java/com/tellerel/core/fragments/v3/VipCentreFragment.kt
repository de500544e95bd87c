/*
 * Shows a paged, searchable list of VipCentreBottomBean items fetched through
 * VipImpl.getVipGift(keyword, page). getData1, swipe-to-refresh and onResume each load page 1 and
 * replace the adapter's contents. The load-more listener appends later pages using the stored
 * keyword. The page number mP, the keyword and datas are shared across these callbacks, so any
 * page-1 load must reset mP and keyword before load-more runs again. The header search box feeds
 * trimmed text into getData1, or null when the text is blank.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tellerel.core.R
import com.elvonex.core.beans.VipCentreBottomBean
import com.elvonex.core.impls.VipImpl
import com.tellerel.core.dialog.hideKeyboard
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.setVisibility
import kotlinx.android.synthetic.main.fragment_vipcentre.*

class VipCentreFragment : BaseFragment() {

    // Set from the "type" argument in onViewCreated; it stays 0 until then, and becomes null if
    // the fragment has no arguments.
    var type: Int? = 0
    private val adapter = VipCentreAdapter(this, R.layout.item_vipcentre_content)
    // The 1-based page last requested, reset to 1 on every page-1 load.
    private var mP = 1
    // the keyword of the list shown, which load-more pages on with
    private var keyword: String? = null
    // Replaced by the data list of each page-1 response, which is also handed to setNewInstance.
    var datas = ArrayList<VipCentreBottomBean>()

    companion object {

        /**
         * This is used to create a new instance of this fragment
         */
        fun newInstance(type: Int): VipCentreFragment {
            val bundle = Bundle()
            // onViewCreated reads this back under the same "type" key.
            bundle.putInt("type", type)
            val fragment = VipCentreFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vipcentre, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads page 1 with a null keyword, which replaces any searched list with
        // the unfiltered one.
        getData1(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt("type")
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = adapter
        // Shown by the adapter whenever it holds no items.
        adapter.setEmptyView(R.layout.empty)
        header()
        getData1(null)
        // Works like getData1(null) but also stops the refresh spinner.
        swipe.setOnRefreshListener {
            mP = 1
            keyword = null
            VipImpl.getVipGift(null, mP) {
                if (it != null) {
                    val data = it.data
                    if (data != null) {
                        datas = data
                        adapter.setNewInstance(datas)
                        // For example, p = 2 and max_p = 2 means no further page, so load-more is
                        // switched off.
                        if (it.p >= it.max_p) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    }
                }
                // Placed outside the null checks so the spinner also stops when the request
                // returns nothing.
                swipe.isRefreshing = false
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The page number advances before the request and goes back when the response is
            // null, so a tap on the failed footer asks for the same page again.
            mP += 1
            VipImpl.getVipGift(keyword, mP) {
                if (it != null) {
                    val data = it.data
                    if (data != null) {
                        // after setNewInstance the adapter holds datas itself, so addData already fills it
                        if (datas !== adapter.data) {
                            datas.addAll(data)
                        }
                        adapter.addData(data)
                        adapter.loadMoreModule.loadMoreComplete()
                        if (it.p >= it.max_p) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    }
                } else {
                    mP -= 1
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    private fun header() {
        // The search widgets live inside the heade layout rather than directly in the fragment
        // view.
        val search: EditText = heade.findViewById(R.id.search)
        val ivSearch = heade.findViewById<ImageView>(R.id.ivSearch)
        val ivClean = heade.findViewById<ImageView>(R.id.ivClean)
        ivClean.setOnClickListener {
            hideKeyboard(requireActivity(), search)
            // Clearing the text also fires onTextChanged's blank branch, which requests the
            // unfiltered list a second time.
            search.setText("")
            getData1(null)
        }
        ivSearch.setOnClickListener {
            hideKeyboard(requireActivity(), search)
            val s = search.text.toString().trim()
            getData1(s)
        }
        // Only the IME search action is handled; the callback returns false so the keyboard's
        // default handling still runs.
        search.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(requireActivity(), search)
                val s = search.text.toString().trim()
                if (TextUtils.isEmpty(s))
                    getData1(null)
                else {

                    // Focus is dropped only for a non-blank query; a blank one just reloads the
                    // full list.
                    search.clearFocus()
                    getData1(s)
                }
            }
            return@setOnEditorActionListener false
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit; blank or whitespace-only text reloads the full list, while other
            // text only shows the clear icon and waits for an explicit search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val s1 = search.text.toString()
                if (TextUtils.isEmpty(s1.trim())) {

                    getData1(null)
                    ivClean.setVisibility(false)
                } else {
                    ivClean.setVisibility(true)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    fun getData1(keyword: String?) {
        // Every new query restarts at page 1; load-more pages on with its keyword.
        mP = 1
        this.keyword = keyword
        VipImpl.getVipGift(keyword, mP) {
            // A null response or null data leaves the current list on screen, though keyword and
            // mP have already been reset.
            if (it != null) {
                val data = it.data
                if (data != null) {
                    datas = data
                    adapter.setNewInstance(datas)
                    if (it.p >= it.max_p) {
                        // Passing true hides the end-of-list footer instead of showing a "no more"
                        // view.
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                }
            }
        }
    }

}
