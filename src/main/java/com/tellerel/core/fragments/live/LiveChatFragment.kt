/*
 * Runs the chat panel of a live room on the Tencent IM SDK: once the view exists it reads the room
 * handed to newInstance, joins that room's IM group, and lists chat lines, join notices and the
 * host's game. Incoming group text and custom messages pass through VoiceRoomSimpleListener, which
 * ignores other groups, turns plain text into chat rows and splits "playwith#" texts on '#' into
 * gift lines or RoomGift events on LiveEventBus. Outgoing chat and gifts go through Proxy, which
 * shows the sender's own line locally with showImMsg and sends the text with senMsg. Both IM
 * listeners are registered in initChat and removed in onDestroyView.
 */
package com.tellerel.core.fragments.live

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvonex.core.beans.GiftUserInfo
import com.elvonex.core.beans.LiveRoomInfo
import com.elvonex.core.beans.RoomGift
import com.elvonex.core.dao.MMKVConsts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.databinding.FragmentLivechatBinding
import com.tellerel.core.databinding.ItemGroupchatMsgBinding
import com.tellerel.core.dialog.showLiveRoomManagerDialog
import com.tellerel.core.dialog.showSendGiftDialog
import com.tellerel.core.dialog.showSendMessageDialog
import com.tellerel.core.fragments.live.adapter.LiveChatAdapter
import com.tellerel.core.fragments.live.msgbean.MsgEntity
import com.tellerel.core.utils.setVisibility
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.component.fragments.BaseFragment

class LiveChatFragment : BaseFragment() {
    private var bind: FragmentLivechatBinding? = null
    private var liveRoomInfo: LiveRoomInfo? = null
    /**
     * Every row in the list goes into this adapter, and every path that adds a row then scrolls
     * revChat to the last item.
     */
    private var adapter: LiveChatAdapter = LiveChatAdapter()
    fun initChat() {
        joinGroup()
        // The group listener is registered before the join so dismissal and member events are
        // caught, but the message listener is added only when the join succeeds, so after a failed
        // join no chat arrives and the error is only logged.
        V2TIMManager.getInstance().joinGroup(
            liveRoomInfo?.room_id, "",
            object : V2TIMCallback {
                override fun onError(code: Int, desc: String?) {
                    Log.e("TUIUtils群聊", "onError:  $code   $desc")
                    requireActivity().runOnUiThread {

                    }
                }

                override fun onSuccess() {
                    Log.e("TUIUtils群聊", "onSuccess: ")
                    V2TIMManager.getInstance().addSimpleMsgListener(groupChatListener)
                }
            }
        )
        bind?.revChat?.adapter = adapter
        // The room's text becomes a grey header row above all messages.
        val headerBind = ItemGroupchatMsgBinding.inflate(layoutInflater)
        headerBind.tvMsg.setTextColor(resources.getColor(R.color.font_99))
        headerBind.tvMsg.text = "${liveRoomInfo?.text}"
        adapter.addHeaderView(headerBind.root)
    }

    /**
     * One instance is kept so that onDestroyView removes the same object that initChat registered.
     */
    private var groupChatListener: VoiceRoomSimpleListener = VoiceRoomSimpleListener()
    /**
     * Set in joinGroup and read in onDestroyView, which can only remove the listener through this
     * reference.
     */
    private var groupListener: V2TIMGroupListener? = null

    /**
     * 展示主播同款游戏，没有游戏时隐藏
     */
    fun initGame() {
        // The game row is shown only when both the game and its id are present; otherwise the
        // whole item is hidden.
        if (liveRoomInfo?.game != null&& liveRoomInfo?.game?.id != null){
            bind?.itemGame?.setData(liveRoomInfo?.game)
            bind?.itemGame?.tvType?.text = "${liveRoomInfo?.game?.tuijianzhishu}  ${liveRoomInfo?.game?.type}"
            // A failure at any step, such as a null tuijianzhishu hitting the !!, is swallowed and
            // skips every later step, so the rating stays enabled and the download button gets no
            // label or click.
            kotlin.runCatching {
                bind?.itemGame?.rb?.setGrade(liveRoomInfo?.game?.tuijianzhishu!!)
                bind?.itemGame?.rb?.isEnabled = false
                bind?.itemGame?.tvDown?.text = "下载主播\n同款游戏"
                bind?.itemGame?.tvDown?.setBackgroundResource(R.drawable.bg_border_white_radius_4dp)
                bind?.itemGame?.tvDown?.setOnClickListener {
                    GameDetailActivity1.start(requireContext(),liveRoomInfo?.game?.id!!)
                }
            }
        }else{
            bind?.itemGame?.root?.setVisibility(false)
        }
    }
    fun joinGroup(){
        V2TIMManager.getInstance().addGroupListener(
            object : V2TIMGroupListener() {
                override fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {
                    super.onGroupDismissed(groupID, opUser)
                    // Dismissal of the group closes the whole host activity, not just this
                    // fragment.
                    requireActivity().finish()

                }
                override fun onMemberEnter(
                    groupID: String?,
                    memberList: MutableList<V2TIMGroupMemberInfo>?
                ) {
                    // Each entering member becomes one type 7 row carrying their id, nickname and
                    // avatar, and the list scrolls after each one.
                    memberList?.forEach {
                        val entity = MsgEntity()
                        entity.userId = it.userID
                        entity.userName = it.nickName
                        entity.content = "加入直播间"
                        entity.userIcon = it.faceUrl
                        entity.type = 7
                        adapter.addData(entity)
                        bind?.revChat?.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }.also { groupListener = it }
        )
    }
    companion object {
        /**
         * The room travels as a Serializable under the key "LiveRoomInfo", and onViewCreated must
         * read it back under the same key.
         */
        fun newInstance(liveRoomInfo: LiveRoomInfo): LiveChatFragment {
            val args = Bundle().apply {
                putSerializable("LiveRoomInfo", liveRoomInfo)
            }
            val fragment = LiveChatFragment().apply {
                arguments = args
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = FragmentLivechatBinding.inflate(inflater)
        bind?.lifecycleOwner = requireActivity()
        // The binding gets a Proxy instance, whose methods are the message, gift and manager
        // actions.
        bind?.proxy = Proxy()
        return bind?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // liveRoomInfo is null until this line, so initChat and initGame must run after it.
        liveRoomInfo = arguments?.getSerializable("LiveRoomInfo") as LiveRoomInfo?
        initChat()
        initGame()
    }

    override fun onDestroyView() {
        // The IM listeners were added for this view: they go with it.
        V2TIMManager.getInstance().removeSimpleMsgListener(groupChatListener)
        groupListener?.let { V2TIMManager.getInstance().removeGroupListener(it) }
        super.onDestroyView()
    }


    private inner class VoiceRoomSimpleListener : V2TIMSimpleMsgListener() {
        override fun onRecvGroupTextMessage(
            msgID: String, groupID: String,
            sender: V2TIMGroupMemberInfo, text: String
        ) {
            Log.e(
                "TUIUtils群聊", "onRecvGroupTextMessage  im get text msg group:${groupID} userid :${sender.userID} text:${text}"
            )
            // The SDK listener is global, so messages from any other group are dropped here.
            if (groupID != liveRoomInfo?.room_id) {
                return
            }
            if (text.startsWith("playwith#")){
                // A gift announcement such as "playwith#giftName#送 Rose  ×1" splits so that
                // strings[2] is "送 Rose  ×1", which is shown as a normal chat row under the
                // sender's name.
                if (text.startsWith("playwith#giftName#送")){
                    kotlin.runCatching {
                        val strings = text.split("#")
                        val entity = MsgEntity()
                        entity.userId = sender.userID
                        entity.userName = sender.nickName
                        entity.content = strings[2]
                        entity.userIcon = sender.faceUrl
                        entity.type = 0
                        adapter.addData(entity)
                        bind?.revChat?.scrollToPosition(adapter.itemCount - 1)
                    }
                }else{
                    kotlin.runCatching {
                        // A gift message such as "playwith#gift#0#a.png#3" splits into
                        // ["playwith","gift","0","a.png","3"], giving img_type "0", icon and img
                        // "a.png" and time 3; a missing field or a non-numeric time throws inside
                        // runCatching and the message is dropped.
                        val strings = text.split("#")
                        val gift = RoomGift()
                        gift.img_type = strings[2]
                        gift.icon = strings[3]
                        gift.img = strings[3]
                        gift.time = strings[4].toInt()
                        LiveEventBus.get<RoomGift>("RoomGift").post(gift)
                    }
                }
            }else{
                val entity = MsgEntity()
                entity.userId = sender.userID
                entity.userName = sender.nickName
                entity.content = text
                entity.userIcon = sender.faceUrl
                entity.type = 0
                adapter.addData(entity)
                bind?.revChat?.scrollToPosition(adapter.itemCount - 1)
            }
        }

        override fun onRecvGroupCustomMessage(
            msgID: String,
            groupID: String,
            sender: V2TIMGroupMemberInfo,
            customData: ByteArray
        ) {
            if (groupID != liveRoomInfo?.room_id) {
                return
            }
            // The payload bytes are decoded as UTF-8 before being compared or shown.
            val stringType = String(customData)
            Log.e(
                "TUIUtils群聊",
                "onRecvGroupCustomMessage  im get text msg group:${groupID} userid :${sender.userID} msgID:${msgID}customData${stringType}"
            )
            // Only this exact byte-for-byte JSON closes the room, through the "closeRoom" event;
            // any other payload is shown raw as a chat row.
            if ("{\"type\":\"close\"}" == stringType) {
                LiveEventBus.get<Int>("closeRoom").post(1)
            } else {
                val entity = MsgEntity()
                entity.userId = sender.userID
                entity.userName = sender.nickName
                entity.content = stringType
                entity.userIcon = sender.faceUrl
                entity.type = 0
                adapter.addData(entity)
                bind?.revChat?.scrollToPosition(adapter.itemCount - 1)
            }

        }
    }

    /**
     * Sends text to the current room's group; listener runs only on success, and errors are only
     * logged.
     */
    fun senMsg(msg: String, listener: () -> Unit) {
        V2TIMManager.getInstance().sendGroupTextMessage(
            msg,
            liveRoomInfo?.room_id,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    //send message success
                    listener.invoke()
                }

                override fun onError(code: Int, desc: String?) {
                    //send message failed. code: error code  desc: error description
                    Log.e("TUIUtils群聊", "senMsg ERROR :    CODE $code   MSG $desc")
                    requireActivity().runOnUiThread {

                    }

                }
            })
    }

    inner class Proxy {
        fun senMsg() {
            // After the dialog returns the text, the sender's nickname is looked up and the line
            // is shown locally, while the send runs in parallel, so the local line appears whether
            // or not the send succeeds, and a failed lookup shows nothing.
            showSendMessageDialog(requireActivity(), "说点什么。。。") { it ->
                    val entity = MsgEntity()
                    val userLists= ArrayList<String>()
                    userLists.add(MMKVConsts.liveUid)
                    V2TIMManager.getInstance().getUsersInfo(userLists,object : V2TIMValueCallback<MutableList<V2TIMUserFullInfo>> {
                        override fun onSuccess(infos: MutableList<V2TIMUserFullInfo>?) {
                            Log.e("TAG", "onSuccess: ${infos?.get(0)?.customInfo}" )
                            entity.userName = infos?.get(0)?.nickName
                            entity.content = it
                            entity.userId = MMKVConsts.liveUid
                            entity.type = 0
                            showImMsg(entity)
                        }

                        override fun onError(code: Int, desc: String?) {
                        }

                    })
                    // The empty listener means nothing more happens after a successful send.
                    senMsg(it) {

                    }
                }
        }
        fun sendGift(){
            if (liveRoomInfo != null){
                // The recipient list is rebuilt on each call so it holds only the host, built from
                // live_uid, face and pet_name.
                users.clear()
                users.add(GiftUserInfo(liveRoomInfo?.live_uid,
                    liveRoomInfo?.face,liveRoomInfo?.pet_name))
                requireActivity().showSendGiftDialog(liveRoomInfo?.room_id!!,
                    users) { users, gift ->
                    val userLists= ArrayList<String>()
                    userLists.add(MMKVConsts.liveUid)
                    V2TIMManager.getInstance().getUsersInfo(userLists,object : V2TIMValueCallback<MutableList<V2TIMUserFullInfo>> {
                        override fun onSuccess(infos: MutableList<V2TIMUserFullInfo>?) {
                            // Only the one local uid is requested, so this normally runs once;
                            // each pass reads infos[0] for the nickname.
                            infos?.forEach {
                                val entity = MsgEntity()
                                entity.userName = infos[0].nickName
                                entity.content = "送 ${gift.name}  ×1"
                                entity.userId = MMKVConsts.liveUid
                                entity.type = 0
                                showImMsg(entity)
                                // Prefixing the line with "playwith#giftName#" lets receivers show
                                // it as a gift row rather than plain text.
                                senMsg("playwith#giftName#" + entity.content){}
                            }
                        }
                        override fun onError(code: Int, desc: String?) {
                        }
                    })
                    // The second field is the icon when img_type is "0" and the image otherwise,
                    // which is why receivers copy that field into both icon and img; the gift
                    // animation is posted locally only after this send succeeds.
                    senMsg( "playwith#gift#" + gift.img_type + "#" + (if (gift.img_type == "0") gift.icon else gift.img) + "#" + gift.time) {
                        LiveEventBus.get<RoomGift>("RoomGift").post(gift)
                    }
                }
            }

        }
        fun sendGongNeng(){
            showLiveRoomManagerDialog(requireActivity(), 0) { }
        }
    }

    /**
     * IM callbacks may arrive off the main thread, so the row is added and the list scrolled
     * inside runOnUiThread.
     */
    fun showImMsg(entity: MsgEntity) {
        requireActivity().runOnUiThread {
            adapter.addData(entity)
            bind?.revChat?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Filled by sendGift and handed to the gift dialog as the recipients.
     */
    var users = ArrayList<GiftUserInfo>()

}
