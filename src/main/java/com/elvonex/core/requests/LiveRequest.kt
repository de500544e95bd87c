/*
 * Wraps the live-streaming backend calls: each method launches a coroutine in a new RxLifeScope,
 * posts a form to one GlobalConsts endpoint and returns before the reply arrives, passing the
 * parsed result to a caller-supplied listener. Every request carries the same identity fields read
 * from MMKVConsts (language, member_id taken from sub, and uid), plus a timestamp t and a sign
 * computed by httpSign from the uid, so those stored values must be set before any call. Replies
 * are parsed as Code (single data) or Codes (list data) and count as successful only when code is
 * 1; other codes show the server message as a toast. Two methods also write results back into
 * MMKVConsts: geiLiveUserUid stores liveUid and getConfig sets imOpen.
 */
package com.elvonex.core.requests

import android.util.Log
import com.elvonex.core.beans.CodeWallet
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.LiveConfigBean
import com.elvonex.core.beans.LivePaiHangBean
import com.elvonex.core.beans.LivePaiHangConfig
import com.elvonex.core.beans.LiveRoomBean
import com.elvonex.core.beans.LiveRoomInfo
import com.elvonex.core.beans.RoomGiftList
import com.elvonex.core.beans.YuE
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.getTime
import com.elvonex.core.httpSign
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp
import java.util.ArrayList

object LiveRequest {
    /**
     * Fetches one room's details. The listener gets the room only when code is 1 and data is
     * non-null. Any other code only shows a toast and never calls the listener, while a failed
     * request calls it with null.
     */
    fun geiLiveInfo(room_id: String, listener: (LiveRoomInfo?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LiveInfo)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("room_id", room_id)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<LiveRoomInfo>>()
                .awaitResult {
                    if (it.code == 1) {
                        it.data?.let {
                            listener(it)
                        }
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    listener(null)
                }.getOrNull()
        }
    }

    /**
     * Pages through rooms, sending p as given; keyword defaults to empty. On code 1 the whole
     * Codes wrapper is passed on, so the caller reads data itself.
     */
    fun geiLiveList(p: Int, keyword: String = "", listener: (Codes<LiveRoomBean>?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LiveList)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("keyword", keyword)
                .add("p", p)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<LiveRoomBean>>()
                .awaitResult {
                    if (it.code == 1) {
                        listener(it)
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    listener(null)
                }.getOrNull()
        }
    }

    /**
     * Asks the backend for the live account id.
     */
    fun geiLiveUserUid(listener: (LiveConfigBean?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LiveLogin)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<LiveConfigBean>>()
                .awaitResult {
                    if (it.code == 1) {
                        // liveUid is saved before the listener runs, so code called from the
                        // listener can already read MMKVConsts.liveUid.
                        MMKVConsts.liveUid = it.data?.live_uid!!
                        it.data?.let {
                            listener(it)
                        }
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    listener(null)
                }.getOrNull()
        }
    }


    /**
     * Loads the live configuration and derives the MMKVConsts.imOpen flag from it. Every outcome
     * sets the flag, and it ends false unless the reply has code 1 with usable IM settings.
     */
    fun getConfig(listener: (LiveConfigBean?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LiveConfig)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<LiveConfigBean>>()
                .awaitResult {
                    if (it.code == 1) {
                        // imOpen is true only with a non-zero live_appid and a non-blank live_key.
                        // For example, appid 5 with key "abc" gives true, appid 5 with a blank key
                        // gives false, and appid 0 gives false. When data is null, the first test
                        // becomes null != 0, which is true, but the key test fails, so the flag
                        // still ends false.
                        MMKVConsts.imOpen=it.data?.live_appid!=0 && !it.data?.live_key.isNullOrBlank()
                        it.data?.let {
                            listener(it)
                        }
                    } else {
                        // A rejected reply turns IM off but does not call the listener.
                        MMKVConsts.imOpen=false
                        toast(it.message)
                    }
                    // Logs the resulting flag after either branch.
                    Log.e("TAG", "getConfig: "+ MMKVConsts.imOpen, )
                }.onFailure {
                    Log.e("TAG", "getConfig11: "+ MMKVConsts.imOpen+it.localizedMessage, )
                    // On a failed request the flag is cleared and the listener gets null, unlike
                    // the error-code branch.
                    MMKVConsts.imOpen=false
                    listener(null)
                }.getOrNull()
        }
    }


    /**
     * Loads ranking entries for a room, passing type through unchanged. The listener is a receiver
     * lambda on the Codes wrapper, so inside it this is the full reply. With no onFailure handler,
     * a failed request neither shows a toast nor calls the listener.
     */
    fun getLivePaiHang(type: Int, rooms_id: String, listener: Codes<LivePaiHangBean>.() -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LIVEPAIHANG)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("rooms_id", rooms_id)
                .add("type", type)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<LivePaiHangBean>>()
                .awaitResult {
                    // Logs the whole reply before its code is checked.
                    Log.e("applyWorkerInfo: ", it.toString())
                    if (it.code == 1) {
                        listener(it)
                    } else {
                        toast(it.message)
                    }
                }
        }
    }


    /**
     * Loads the ranking configuration list. The listener runs only with a non-null list on code 1.
     * A failure is only logged, so the caller gets no callback in that case.
     */
    fun getLivePaiHangConfig(listener: (ArrayList<LivePaiHangConfig>) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.PAIHANGCONFIG)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<LivePaiHangConfig>>()
                .awaitResult {
                    Log.e("applyWorkerInfo: ", it.toString())
                    if (it.code == 1) {
                        it.data?.let {
                            listener(it)
                        }
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    Log.e("applyWorkerInfo: ", it.localizedMessage)
                }
        }
    }

    /**
     * Loads the user's favourite rooms. On code 1, data is handed over as is and may be null. A
     * failure is logged and shows a fixed toast without calling the listener.
     */
    fun getShouCang(listener: (ArrayList<LiveRoomBean>?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LIVESHOUCANGLIST)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<LiveRoomBean>>()
                .awaitResult {
                    if (it.code == 1) {
                        listener(it.data)
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    Log.e("TAG", "sendDongTai: " + it.localizedMessage)
                    toast("获取收藏列表失败，请重试")
                }.getOrNull()
        }

    }

    /**
     * Fetches the wallet data using the same pattern as getShouCang. On code 1 the listener may
     * receive null data, and a failure shows a toast without calling back.
     */
    fun getWallet(listener: (CodeWallet?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LIVEwallet)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<CodeWallet>>()
                .awaitResult {
                    if (it.code == 1) {
                        listener(it.data)
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    Log.e("TAG", "sendDongTai: " + it.localizedMessage)
                    toast("获取钻石余额和收益失败，请重试")
                }.getOrNull()
        }

    }

    /**
     * Sends a follow request for the room. The listener is called exactly once for every outcome.
     * On any reply it gets the server code: 1 on success, or another value after the message
     * toast. A failed request passes 0.
     */
    fun liveGuanzhu(rooms_id : String, listener: (Int) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LIVEGUANZHU)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("language", MMKVConsts.language)
                .add("rooms_id", rooms_id)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<String>>()
                .awaitResult {
                    Log.e("applyWorkerInfo: ", it.toString())
                    if (it.code == 1) {
                        listener(it.code)
                    } else {
                        toast(it.message)
                        listener(it.code)
                    }
                }.onFailure {
                    Log.e("applyWorkerInfo: ", it.localizedMessage)
                    listener(0)
                }
        }
    }

    /**
     * Loads the gift list for a room. The listener is a receiver lambda on the list and runs only
     * for code 1 with non-null data. Failures are only logged.
     */
    fun roomGift(roomId: String, listener: ArrayList<RoomGiftList>.() -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LiveGift)
                .add("room_id", roomId)
                .add("uid", MMKVConsts.uid)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<RoomGiftList>>()
                .awaitResult {
                    if (it.code == 1) {
                        it.data?.let {
                            listener(it)
                        }
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    Log.e("roomGift1: ", it.toString())
                }
        }

    }

    /**
     * Posts id, uids, type, num and room_id to the gift-send endpoint, with all of them passed
     * through unchanged. The listener takes no arguments and only signals that the server answered
     * with code 1. Error codes show a toast and failures are logged, and neither one calls back.
     */
    fun roomGiftSend(
        type: Int,
        id: Int,
        uids: String,
        room_id: String,
        num: Int,
        listener: () -> Unit
    ) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LiveGiftSend)
                .add("id", id)
                .add("uids", uids)
                .add("uid", MMKVConsts.uid)
                .add("type", type)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("room_id", room_id)
                .add("num", num)
                .add("t", getTime())
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<String>>()
                .awaitResult {
                    // Logs the raw reply before branching on its code.
                    Log.e("roomGiftSend: ", it.toString())

                    if (it.code == 1) {
                        listener()
                    } else {
                        toast(it.message)
                    }
                }.onFailure {
                    Log.e("roomGiftSend: ", it.toString())
                }
        }

    }

    /**
     * Fetches the balance and runs the listener with it as receiver, but only for code 1 with
     * non-null data. Like getLivePaiHang, it has no onFailure branch, so a failed request produces
     * no toast and no callback.
     */
    fun yuE(listener: YuE.() -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.LiveYuE)
                .add("uid", MMKVConsts.uid)
                .add("t", getTime())
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<YuE>>()
                .awaitResult {
                    Log.e("applyWorkerInfo: ", it.toString())
                    if (it.code == 1) {
                        it.data?.let {
                            listener(it)
                        }
                    } else {
                        toast(it.message)
                    }
                }
        }
    }


}
