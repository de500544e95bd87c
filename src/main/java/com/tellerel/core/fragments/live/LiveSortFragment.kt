/*
 * Shows a live room's ranking list with two tabs, fetching entries through LiveRequest and showing
 * them in a numbered RecyclerView. newInstance puts the room id into the arguments, and
 * onViewCreated reads it back. onViewCreated then waits for the ranking config callback before it
 * wires up the list, pull-to-refresh and the tab listener. Each load clears the adapter and then
 * fills it with the returned rows, and selectIndex carries the chosen tab into later refreshes.
 */
package com.tellerel.core.fragments.live

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.google.android.material.button.MaterialButton
import com.elvonex.core.beans.LivePaiHangBean
import com.elvonex.core.requests.LiveRequest
import com.tellerel.core.R
import com.tellerel.core.databinding.FragmentLivesortBinding
import com.tellerel.core.databinding.ItemLivePaihangBinding
import com.tencent.qcloud.tuicore.component.fragments.BaseFragment
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class LiveSortFragment : BaseFragment() {
    var bind: FragmentLivesortBinding? = null
    var roomid = ""

    // Selected ranking tab: 1 for btn1, 2 for btn2
    var selectIndex = 1

    //判断当前页数
    var myP = 1
    var adapter = Adapter()


    /**
     * A state of 0 marks btn1 as active with an orange fill and white text and greys out btn2. Any
     * other value does the reverse. Null buttons are skipped by the safe calls.
     */
    fun btnState(btn1: MaterialButton?, btn2: MaterialButton?, state: Int) {
        if (state == 0) {
            btn1?.textColor = Color.WHITE
            btn1?.backgroundColor = Color.parseColor("#F77105")
            btn2?.textColor = Color.parseColor("#FF666666")
            btn2?.backgroundColor = Color.WHITE
        } else {
            btn1?.textColor = Color.parseColor("#FF666666")
            btn1?.backgroundColor = Color.WHITE
            btn2?.textColor = Color.WHITE
            btn2?.backgroundColor = Color.parseColor("#F77105")
        }
    }

    companion object {
        /**
         * The id is stored under the "roomid" key, which onViewCreated reads with !!, so a
         * fragment created without this argument throws a NullPointerException when its view is
         * created.
         */
        fun newInstance(roomid: String): LiveSortFragment {
            val args = Bundle()
            args.putString("roomid", roomid)
            val fragment = LiveSortFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = FragmentLivesortBinding.inflate(inflater)
        return bind?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        roomid = arguments?.getString("roomid")!!
        // Only the colours are set before the config call returns. The list has no adapter and the
        // tabs have no listener until that callback runs.
        btnState(bind?.btn1, bind?.btn2, 0)
        LiveRequest.getLivePaiHangConfig {
            bind?.apply {
                include.rev.layoutManager = LinearLayoutManager(requireContext())
                include.rev.adapter = adapter
                include.swipe.setOnRefreshListener {
                    myP = 1
                    // Clearing first keeps stale rows off screen while the request is in flight.
                    adapter.setNewInstance(null)
                    // Passing selectIndex makes a pull-to-refresh reload the tab that was chosen
                    // last, not always the first one.
                    LiveRequest.getLivePaiHang(selectIndex, roomid) {
                        adapter.setNewInstance(data)
                        include.swipe.isRefreshing = false
                    }
                }
                myP = 1
                LiveRequest.getLivePaiHang(selectIndex, roomid) {
                    adapter.setNewInstance(data)
                    include.swipe.isRefreshing = false
                }
                // The empty layout appears whenever the adapter holds no rows, including the
                // moment after each clear.
                adapter.setEmptyView(R.layout.empty)
                // Only the checked event is handled, so the unchecked event fired for the other
                // button is ignored. These tab loads pass a fixed 1 or 2 and do not touch the
                // refresh spinner.
                mbtg.addOnButtonCheckedListener { group, checkedId, isChecked ->
                    if (isChecked) {
                        if (checkedId == R.id.btn1) {
                            btnState(bind?.btn1, bind?.btn2, 0)
                            myP = 1
                            selectIndex = 1
                            adapter.setNewInstance(null)
                            LiveRequest.getLivePaiHang(1, roomid) {
                                adapter.setNewInstance(data)
                            }
                        } else if (checkedId == R.id.btn2) {
                            btnState(bind?.btn1, bind?.btn2, 1)
                            myP = 1
                            selectIndex = 2
                            adapter.setNewInstance(null)
                            LiveRequest.getLivePaiHang(2, roomid) {
                                adapter.setNewInstance(data)
                            }
                        }
                    }
                }

            }
        }
    }

    inner class Adapter :
        BaseQuickAdapter<LivePaiHangBean, BaseDataBindingHolder<ItemLivePaihangBinding>>(R.layout.item_live_paihang) {
        override fun convert(
            holder: BaseDataBindingHolder<ItemLivePaihangBinding>,
            item: LivePaiHangBean
        ) {
            holder.dataBinding?.apply {
                data = item
                // Positions count from 0, so single-digit ranks get a leading zero: position 0
                // shows "01", 8 shows "09", 9 shows "10" and 99 shows "100".
                if (holder.absoluteAdapterPosition<9){
                    tvSort.text= "0${holder.absoluteAdapterPosition + 1}"
                }else{
                    tvSort.text= "${holder.absoluteAdapterPosition + 1}"
                }
            }
        }
    }
}
