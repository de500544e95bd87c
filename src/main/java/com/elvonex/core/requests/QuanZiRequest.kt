/*
 * Sends form-encoded POST requests to endpoints held in GlobalConsts and hands each parsed reply
 * to a caller-supplied callback. Every method launches a coroutine in a fresh RxLifeScope, adds
 * the same identity fields from MMKVConsts plus a time value and a signature, parses the JSON into
 * Code (one item) or Codes (a list), and awaits the result. A reply code of 1 counts as success,
 * and any other code shows the server's message as a toast. The object holds no state of its own,
 * so calls need no order. Methods differ in whether the listener runs on a rejected reply, so a
 * caller cannot assume exactly one callback per call.
 */
package com.elvonex.core.requests

import android.util.Log
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.DynamicBean
import com.elvonex.core.beans.DynamicGameBean
import com.elvonex.core.beans.QunBean
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.httpSign
import com.elvonex.core.time
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

object QuanZiRequest {

    /**
     * Reports true only when the reply code is 1. It reports false, with a toast, on any other
     * code or on a request failure, so the listener runs exactly once per call. The type field
     * defaults to the string "0" when the caller omits it.
     */
    fun DynamicZan( id: String, type: String = "0",listener: (Boolean) -> Unit) {
        RxLifeScope().launch {
            // httpSign is given only the uid, not the id, type or time fields, so the signature
            // does not change with what is being sent.
            RxHttp.postForm(GlobalConsts.Dynamic_zan)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("id", id)
                .add("type", type)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<String>>()
                .awaitResult {
                    if (it.code==1) {
                        listener(true)
                    } else {
                        listener(false)
                        toast(it.message)
                    }
                }.onFailure {
                    listener(false)
                    Log.e("TAG", "sendDongTai: ${it.localizedMessage}")
                    toast("发表失败")
                }
        }
    }

    /**
     * Delivers the list only when the code is 1 and data is non-null. With code 1 and null data
     * the listener never runs. With any other code it never runs either, and only a toast appears.
     * It gets null only when the request itself fails.
     */
    fun QuanZiQun(listener: (ArrayList<QunBean>?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.QUANZI_QUN)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<QunBean>>()
                .awaitResult {
                    if (it.code==1) {
                        // The let skips the callback entirely when data is null, rather than
                        // passing null.
                        it.data?.let { quns -> listener(quns) }
                    } else {
                        toast(it.message)
                    }
                }
                .onFailure {
                    // A failure passes null silently, with no toast or log, unlike DynamicZan.
                    listener(null)
                }
        }
    }

    /**
     * p is sent as the page number and the whole Codes wrapper goes to the listener. Any paging
     * fields it carries reach the caller unchanged. A non-1 code only toasts and leaves the
     * listener uncalled, so a loading state waiting on it will not end.
     */
    fun getDynamic(p: Int, listener: (Codes<DynamicBean>?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.DYNAMIC)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("p", p)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<DynamicBean>>()
                .awaitResult {
                    if (it.code==1) {
                        listener(it)
                    } else {
                        toast(it.message)
                    }
                }
                .onFailure {
                    // Only a request failure yields null here.
                    listener(null)
                }
        }
    }
    /**
     * Follows the same callback rules as QuanZiQun: no callback on a non-1 code or on null data,
     * and null only on failure.
     */
    fun getDynamicGame(listener: (ArrayList<DynamicGameBean>?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.DYNAMIC_Game)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<DynamicGameBean>>()
                .awaitResult {
                    if (it.code==1)
                        it.data?.let { games -> listener(games) }
                    else
                        toast(it.message)
                }
                .onFailure {
                    listener(null)
                }
        }
    }
    /**
     * On code 1 the listener receives it.data as is, which may itself be null. So a null argument
     * can mean either an empty success or a failed request. A non-1 code toasts without calling
     * the listener.
     */
    fun getDynamicInfo( id: String,listener: (DynamicBean?) -> Unit){
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.DynamicInfo)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("id", id)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<DynamicBean>>()
                .awaitResult {
                    if (it.code==1)
                        listener(it.data)
                    else
                        toast(it.message)
                }.onFailure {
                    listener(null)
                    Log.e("TAG", "sendDongTai: ${it.localizedMessage}")
                    toast("获取详情失败，请重试")
                }
        }
    }
    /**
     * Unlike the list fetchers above, a rejected reply also calls listener(null), so the caller
     * always gets one callback. The type field is fixed at the integer 0 and cannot be set by the
     * caller.
     */
    fun getDynamicPingLun(
       id: String,
        listener: (Codes<DynamicBean>?) -> Unit
    ) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.Dynamic_PingLun)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("id", id)
                .add("type", 0)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<DynamicBean>>()
                .awaitResult {
                    if (it.code==1) {
                        listener(it)
                    } else {
                        listener(null)
                        toast(it.message)
                    }
                }.onFailure {
                    listener(null)
                    Log.e("TAG", "sendDongTai: ${it.localizedMessage}")
                    toast("发表失败")
                }
        }
    }

    /**
     * Has the same shape and callback rules as getDynamicPingLun and differs only in the endpoint,
     * Dynamic_ZiPingLun. A change to one usually needs the same change in the other.
     */
    fun getDynamicZiPingLun(
        id: String,
        listener: (Codes<DynamicBean>?) -> Unit
    ) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.Dynamic_ZiPingLun)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("id", id)
                .add("type", 0)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Codes<DynamicBean>>()
                .awaitResult {
                    if (it.code==1) {
                        listener(it)
                    } else {
                        listener(null)
                        toast(it.message)
                    }
                }.onFailure {
                    listener(null)
                    Log.e("TAG", "sendDongTai: ${it.localizedMessage}")
                    toast("发表失败")
                }
        }
    }

    /**
     * The vidio parameter goes out under the form key "video". imgs and content are passed exactly
     * as given, nulls included. The listener runs once: true on code 1, false on a rejection or
     * failure.
     */
    fun sendDongTai(
        vidio: String?,
        imgs: String?,
        content: String?,
        listener: (Boolean) -> Unit
    ) {
        RxLifeScope().launch {
            RxHttp.postForm(GlobalConsts.SenddongTai)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("video", vidio)
                .add("imgs", imgs)
                .add("content", content)
                .toClass<Code<String>>()
                .awaitResult {
                    if (it.code==1) {
                        listener(true)
                    } else {
                        listener(false)
                        toast(it.message)
                    }
                }.onFailure {
                    listener(false)
                    Log.e("TAG", "sendDongTai: ${it.localizedMessage}")
                    toast("发表失败")
                }
        }
    }

    /**
     * pid and ppid default to empty strings, so a call that omits them still sends both keys.
     * content also defaults to empty, so nothing here stops an empty comment from being posted.
     */
    fun sendDynamicPingLun(
        dongtai_id: String,
        pid: String? = "",
        ppid: String? = "",
        content: String = "",
        listener: (Boolean) -> Unit
    ) {
        RxLifeScope().launch {
            // The form carries the same language, member_id, uid, t and sign fields as every other
            // request in this object, plus the four comment fields.
            RxHttp.postForm(GlobalConsts.Dynamic_PingLunAdd)
                .add("language", MMKVConsts.language)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("dongtai_id", dongtai_id)
                .add("pid", pid)
                .add("ppid", ppid)
                .add("content", content)
                .add("sign", httpSign(MMKVConsts.uid))
                .toClass<Code<String>>()
                .awaitResult {
                    // A server rejection or a network failure shows a toast and reports false.
                    if (it.code==1) {
                        listener(true)
                    } else {
                        listener(false)
                        toast(it.message)
                    }
                }.onFailure {
                    listener(false)
                    Log.e("TAG", "sendDongTai: ${it.localizedMessage}")
                    toast("发表失败")
                }
        }
    }
}
