/*
 * Shows a two-column grid of live rooms, fetched page by page through LiveRequest.geiLiveList, and
 * opens a room when a card is tapped. init connects the RecyclerView, pull-to-refresh and
 * load-more to one shared page counter, mP, and one adapter. Refresh and the first load restart at
 * page 1 and replace the list, while load-more appends. In one app package, the ten locally built
 * rooms from setcurrentd are appended after the first page. A tap runs a chain of callbacks: fetch
 * the live user config, log in to IM, look up the room as a group, then start LiveActivity.
 */
package com.tellerel.core.fragments.v3

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.beans.LiveRoomBean
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.LiveRequest
import com.elvonex.core.toast
import com.tellerel.core.MyApplication
import com.tellerel.core.R
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.activities.live.LiveActivity
import com.tellerel.core.databinding.FragmentLiveBinding
import com.tellerel.core.databinding.ItemFragmentLiveBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.internalStartActivity
import com.tellerel.core.utils.startLogin
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin

class LiveFragment : BaseFragment() {


    companion object {
        /**
         * The arguments are an empty Bundle, and nothing in this class reads them.
         */
        fun newInstance(): LiveFragment {
            val args = Bundle()
            val fragment = LiveFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Set in onCreateView and never cleared here, so it keeps the binding of the last inflated
     * view.
     */
    private var bind: FragmentLiveBinding? = null
    private val list: ArrayList<String> = arrayListOf("1", "2")
    /**
     * Refilled on every init and handed to addData, so the adapter gets the same ten objects again
     * after each first page or refresh.
     */
    var currentData: MutableList<LiveRoomBean> = ArrayList()


    /**
     * Called from onViewCreated. The callbacks use requireActivity, which needs the fragment to
     * still be attached when each response arrives.
     */
    fun init(binding: FragmentLiveBinding) {
        // The ten sample rooms are built anew for each view.
        setcurrentd()
        binding.rev.layoutManager = GridLayoutManager(requireContext(), 2)
        // The adapter is a field, so a recreated view reuses it and its old items until the first
        // response replaces them.
        binding.rev.adapter = adapter
        binding.swipe.setOnRefreshListener {
            mP = 1
            LiveRequest.geiLiveList(mP) {
                binding.swipe.isRefreshing = false
                // setNewInstance replaces the whole list, so pages loaded before the refresh are
                // dropped. On a null response it gets null, and the load-more state is left
                // unchanged.
                adapter.setNewInstance(it?.data)
                // sample rooms are appended only in this app package
                if(requireActivity().packageName == "gamebox.bjkyzh.star"){
                    adapter.addData(currentData)
                }
                it?.let { codes ->
                    adapter.loadMoreModule.loadMoreComplete()
                    // With max_p = 1, the first page already reaches it and load-more ends at
                    // once. With max_p = 3, it ends after the second load-more raises mP to 3.
                    if (mP >= codes.max_p) adapter.loadMoreModule.loadMoreEnd(true)
                }
            }


        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Raised before the request, so the callback compares the page it asked for against
            // max_p.
            mP++
            LiveRequest.geiLiveList(mP) {
                it?.let { codes ->
                    adapter.addData(codes.data)
                    adapter.loadMoreModule.loadMoreComplete()
                    if (mP >= codes.max_p) adapter.loadMoreModule.loadMoreEnd(true)
                } ?: run {
                    // a failed page is asked for again when the footer is tapped
                    mP--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }

        }
        mP = 1
        // Same steps as the refresh path, except that there is no swipe indicator to stop.
        LiveRequest.geiLiveList(mP) {

            adapter.setNewInstance(it?.data)
            if(requireActivity().packageName == "gamebox.bjkyzh.star"){
                adapter.addData(currentData)
            }
            it?.let { codes ->
                adapter.loadMoreModule.loadMoreComplete()
                if (mP >= codes.max_p) adapter.loadMoreModule.loadMoreEnd(true)
            }
        }


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent. The inflater and
        // container arguments go unused.
        bind = FragmentLiveBinding.inflate(layoutInflater)
        return bind?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind was just set in onCreateView, so init runs once for each created view.
        bind?.apply {
            init(this)
        }
    }

     fun setcurrentd() {
         // Clearing first keeps the list at exactly ten entries, however often this runs. Every
         // entry has status "0" and a non-blank room_id.
         currentData.clear()
         val liveRoomBean= LiveRoomBean(room_id = "1", pic = "https://img.livebox.example/2/20220630/zhibo_1.jpg", title = "全武器教学，带萌新过任务", nickname = "主播甲", status = "0");
         val liveRoomBean1=  LiveRoomBean(room_id = "1", pic = "https://img.livebox.example/2/20220630/zhibo_2.jpg", title = "搞起来！！播各种游戏", nickname = "主播乙", status = "0");
         val liveRoomBean2=  LiveRoomBean(room_id = "2", pic = "https://img.livebox.example/2/20220630/zhibo_3.webp", title = "2k画质线上大镖客", nickname = "主播丙", status = "0");
         val liveRoomBean3= LiveRoomBean(room_id = "3", pic = "https://img.livebox.example/2/20220630/zhibo_4.webp", title = "新服0606PVP，领跑全服", nickname = "主播丁", status = "0");
         val liveRoomBean4=  LiveRoomBean(room_id = "4", pic = "https://img.livebox.example/2/20220630/zhibo_5.webp", title = "德棍白给日记", nickname = "主播戊", status = "0");
         val liveRoomBean5=  LiveRoomBean(room_id = "5", pic = "https://img.livebox.example/2/20220630/zhibo_6.webp", title = "4倍了，冲呀兄弟们", nickname = "主播己", status = "0");
         val liveRoomBean6=  LiveRoomBean(room_id = "5", pic = "https://img.livebox.example/2/20220630/zhibo_7.webp", title = "超高返利，白送648！", nickname = "主播庚", status = "0");
         val liveRoomBean7=  LiveRoomBean(room_id = "6", pic = "https://img.livebox.example/2/20220630/zhibo_8.webp", title = "工会招主播招兄弟带升级", nickname = "主播辛", status = "0");
         val liveRoomBean8=  LiveRoomBean(room_id = "7", pic = "https://img.livebox.example/2/20220630/zhibo_9.webp", title = "欢迎来到我的直播间~", nickname = "主播壬", status = "0");
         val liveRoomBean9=  LiveRoomBean(room_id = "2", pic = "https://img.livebox.example/2/20220630/zhibo_10.webp", title = "开饭啦！", nickname = "主播癸", status = "0");


         currentData.add(liveRoomBean)
         currentData.add(liveRoomBean1)
         currentData.add(liveRoomBean2)
         currentData.add(liveRoomBean3)
         currentData.add(liveRoomBean4)
         currentData.add(liveRoomBean5)
         currentData.add(liveRoomBean6)
         currentData.add(liveRoomBean7)
         currentData.add(liveRoomBean8)
         currentData.add(liveRoomBean9)
    }


    /**
     * Created with the fragment rather than with its view. Being an inner class, it can call the
     * fragment's requireContext and requireActivity.
     */
    val adapter = Adapter()
    /**
     * The last page requested. It is shared by refresh, load-more and the first load.
     */
    var mP = 1
    /**
     * Binds each LiveRoomBean to item_fragment_live. LoadMoreModule supplies the loadMoreModule
     * that init uses for paging.
     */
    inner class Adapter : BaseQuickAdapter<LiveRoomBean, BaseDataBindingHolder<ItemFragmentLiveBinding>>(
            R.layout.item_fragment_live
        ),
        LoadMoreModule {
        override fun convert(
            holder: BaseDataBindingHolder<ItemFragmentLiveBinding>,
            item: LiveRoomBean
        ) {
            holder.dataBinding?.data = item
            // A room counts as not live only when status is not "1" and room_id is blank. For
            // example, status "0" with room_id "3" still gets the live label, as every sample room
            // does.
            if(item.status != "1" && item.room_id.isNullOrBlank()){
                holder.dataBinding?.tvLiveState?.text ="未直播"
                holder.dataBinding?.tvLiveState?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#575656"))
            }else{
                holder.dataBinding?.tvLiveState?.text ="直播中"
                // The tint is reset because holders are recycled and may still carry the grey tint
                // from a not-live item.
                holder.dataBinding?.tvLiveState?.backgroundTintList = null
            }
            // The listener is set again on each bind, so a recycled holder captures the item it
            // currently shows.
            holder.itemView.setOnClickListener {

                // Both flags must be set before any request is made. Otherwise the tap only shows
                // a toast.
                if (MMKVConsts.imOpen && MyApplication.conIM) {
                    // A null config ends the tap with no message.
                    LiveRequest.geiLiveUserUid { liveConfigBean ->

                        liveConfigBean?.let {
                            // Logs in to the IM SDK with the fetched live_uid and live_sign. Every
                            // later step runs inside its success callback.
                            TUILogin.login(liveConfigBean.live_uid, liveConfigBean.live_sign, object : V2TIMCallback {
                                override fun onSuccess() {

                                    // Goes on only when startLogin() returns true. imOpen is read
                                    // again after the asynchronous calls.
                                    if (startLogin()){
                                        if (!MMKVConsts.imOpen) {
                                            toast("未配置直播参数")
                                            return
                                        }
                                        // Uses the same not-live rule as convert: a blank room_id
                                        // with a status other than "1" stops here with a toast.
                                        if(item.status !="1"){
                                            if(item.room_id.isNullOrBlank()){
                                                toast("该房间暂未开播")
                                                return
                                            }
                                        }
                                        // Looks up room_id as an IM group. A resultCode of 0 on
                                        // the first result opens LiveActivity, any other code
                                        // shows a failure toast, and a null result does nothing.
                                        V2TIMManager.getGroupManager()
                                            .getGroupsInfo(arrayListOf(item.room_id), object :
                                                V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                                                override fun onSuccess(result: List<V2TIMGroupInfoResult>?) {
                                                    result?.let {
                                                        Log.e("TUIUtils群聊", "onSuccess: ${it[0].resultCode}${it[0].resultMessage}")
                                                        if (it[0].resultCode == 0) {
                                                            LiveActivity.start(requireContext(), item.room_id)
                                                        } else {
                                                            toast("进入直播间失败")
                                                        }
                                                    }

                                                }

                                                // A failed lookup is handled as an expired session:
                                                // uid is cleared and LoginActivity is started.
                                                override fun onError(code: Int, desc: String?) {
                                                    Log.e("TUIUtils群聊", "onError: $code   $desc")
                                                    toast("登录失效，请重新登录")
                                                    MMKVConsts.uid = ""
                                                    internalStartActivity(requireActivity(), LoginActivity::class.java, emptyArray())
                                                }

                                            })

                                    }
                                }

                                // An IM login failure is only logged. The user sees no message.
                                override fun onError(code: Int, desc: String?) {
                                    Log.e("TUIUtils聊天", "onError: $code  $desc")


                                }

                            })


                        }
                    }
                } else {
                    toast("未配置直播参数")
                }
            }
        }

    }
}
