/*
 * Sends game and comment requests to the server and hands the parsed results back to callers
 * through callbacks. The comment actions, the trade config and the top-info lookup build RxHttp
 * GET requests inside a new RxLifeScope coroutine and await a Code, Codes or GameTopDetail result.
 * The detail, rank, sort and gift lookups instead get a Retrofit Call from HttpQuery and enqueue
 * it with an anonymous Callback. Every request reads the current user and game context from
 * MMKVConsts (uid, sub, gid or language), so those values must be set before any call. Outcomes
 * reach either a Kotlin lambda or a ResultListener's success and error methods, and several paths
 * also show a toast.
 */
package com.elvonex.core.impls

import android.app.Activity
import android.util.Log
import com.elvonex.atools.util.ADate
import com.elvonex.core.HttpQuery
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameBottomDetail
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.beans.GameTopDetail
import com.elvonex.core.beans.Pinglun
import com.elvonex.core.beans.Sort
import com.elvonex.core.beans.TradeConfig
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.getTime
import com.elvonex.core.httpSign
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.md5
import com.elvonex.core.models.GameModel
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/**
 * A singleton with no fields of its own, so each call starts an independent request and nothing is
 * shared between calls except the MMKVConsts values they read.
 */
object GameImpl : GameModel {
    /**
     * Posts a comment on item id with optional images and video; pid and ppid default to "0". The
     * listener gets true only when the server answers code 1. On success, type 1 or 0 also
     * finishes the activity, and any other type, including null, leaves it open.
     */
    fun pushPingLun(
        activity: Activity,
        id: String,
        images: ArrayList<String>?,
        video: String?,
        content: String,
        point: String,
        pid: String? = "0",
        ppid: String? = "0",
        type: Int?,
        pinglun: Pinglun?,
        listener: (Boolean) -> Unit
    ) {
        // The timestamp is read once, before the launch, so the same t is sent as the "t"
        // parameter and hashed into sign through httpSign(uid + t); the write calls below sign the
        // same way.
        val t = getTime()
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.PINGLUN)
                .add("uid", MMKVConsts.uid)
                .add("t", t)
                .add("sign", httpSign(MMKVConsts.uid + t))
                .add("id", id)
                .add("content", content)
                .add("member_id", MMKVConsts.sub)
                .add("video", video)
                .add("images", images)
                .add("point", point)
                .add("pid", pid)
                .add("ppid", ppid)
                .toClass<Code<String?>>()
                .awaitResult {
                    // On code 1 the server message is toasted and listener(true) runs before the
                    // activity is finished, so the caller's callback still sees a live activity.
                    if (it.code == 1) {
                        toast(it.message)
                        listener(true)
                        when (type) {
                            1 -> activity.finish()
                            0 -> activity.finish()
                            else -> {

                            }
                        }
                    } else {
                        // Any other code counts as a rejected post: the caller hears false first,
                        // then the server message is toasted.
                        listener(false)
                        toast(it.message)
                    }
                }.onFailure {
                    // A request or parse failure gives false plus a fixed message, since there is
                    // no server message to show.
                    listener(false)
                    toast("发表评论失败")
                }
        }
    }

    /**
     * Likes the comment with this id, signed with t and sign like pushPingLun, and reports whether
     * the server answered code 1.
     */
    fun pingLunZan(
        id: String,
        listener: (Boolean) -> Unit
    ) {
        val t = getTime()
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.PINGLUN_ZAN)
                .add("uid", MMKVConsts.uid)
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("t", t)
                .add("sign", httpSign(MMKVConsts.uid + t))
                .toClass<Code<String>>().awaitResult {
                    // The server message is toasted for every parsed response, success or not,
                    // before the listener learns the outcome.
                    toast(it.message)
                    if (it.code == 1) {
                        listener(true)
                    } else {
                        listener(false)
                    }
                }.onFailure {
                    // Failures only reach the log and the listener; no toast is shown on this
                    // path.
                    listener(false)
                    Log.e("TAG", "getPingLun: ${it.localizedMessage}")
                }
        }
    }

    /**
     * Fetches the trade configuration. The listener receives the data on code 1, and null both on
     * any other code and on failure, so a null result alone does not tell the caller which case
     * happened.
     */
    fun getTradeConfig(listener: (TradeConfig?) -> Unit) {
        RxLifeScope().launch {
            // t is read in the outer coroutine before the inner one starts, so the sent t and the
            // signed t are the same value.
            val t = getTime()
            RxLifeScope().launch {
                RxHttp.get(GlobalConsts.TRADE_CONFIG)
                    .add("uid", MMKVConsts.uid)
                    .add("member_id", MMKVConsts.sub)
                    .add("t", t)
                    .add("sign", httpSign(MMKVConsts.uid + t))
                    .toClass<Code<TradeConfig>>().awaitResult {
                        if (it.code == 1) {
                            listener(it.data)
                        } else {
                            listener(null)
                        }
                    }.onFailure {
                        listener(null)
                    }
            }
        }
    }

    /**
     * Lists comments for the game held in MMKVConsts.gid rather than for an argument, so gid must
     * already be set. Unlike the write calls, it sends no t or sign.
     */
    fun getPingLun(
        listener: (ArrayList<Pinglun>?) -> Unit
    ) {
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.PINGLUN_LIST)
                .add("uid", MMKVConsts.uid)
                .add("id", MMKVConsts.gid)
                .add("member_id", MMKVConsts.sub)
                .toClass<Codes<Pinglun>>().awaitResult {
                    // Code 1 passes the list to the listener; any other code and any failure give
                    // null, with failures also logged.
                    if (it.code == 1) {
                        listener(it.data)
                    } else {
                        listener(null)
                    }
                }.onFailure {
                    listener(null)
                    Log.e("TAG", "getPingLun: ${it.localizedMessage}")
                }
        }
    }

    /**
     * Lists the replies under comment id; pid is sent as given and defaults to "0". Like
     * getPingLun, it sends no t or sign, and it reports a non-1 code and a failure the same way,
     * as null.
     */
    fun getChildPingLun(
        id: String,
        pid: String = "0",
        listener: (ArrayList<Pinglun>?) -> Unit
    ) {
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.PINGLUN_CHILD_LIST)
                .add("uid", MMKVConsts.uid)
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("pid", pid)
                .toClass<Codes<Pinglun>>().awaitResult {
                    if (it.code == 1) {
                        listener(it.data)
                    } else {
                        listener(null)
                    }
                }.onFailure {
                    listener(null)
                    Log.e("TAG", "getPingLun: ${it.localizedMessage}")
                }
        }
    }

    /**
     * Deletes the comment with this id, signed like pingLunZan, and likewise toasts the server
     * message whatever the code.
     */
    fun dellPingLun(
        id: String,
        listener: (Boolean) -> Unit
    ) {
        val t = getTime()
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.DELL_PINGLUN)
                .add("uid", MMKVConsts.uid)
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("t", t)
                .add("sign", httpSign(MMKVConsts.uid + t))
                .toClass<Code<String>>().awaitResult {
                    toast(it.message)
                    if (it.code == 1) {
                        listener(true)
                    } else {
                        listener(false)
                    }
                }.onFailure {
                    listener(false)
                    Log.e("TAG", "getPingLun: ${it.localizedMessage}")
                }
        }
    }

    /**
     * Loads the detail of the game in MMKVConsts.gid for the stored language; enqueue runs the
     * call asynchronously and reports through the Callback below.
     */
    override fun gameDetailTab(listener: ResultListener) {
        HttpQuery().gameDetail(
            GlobalConsts.GAME_DETAIL, MMKVConsts.gid, MMKVConsts.sub, MMKVConsts.language
        ).enqueue(object : Callback<Code<GameDetail?>?> {
            // The Throwable is dropped; the caller only gets a fixed failure message.
            override fun onFailure(call: Call<Code<GameDetail?>?>, t: Throwable) {
                listener.error("查询失败")
            }

            override fun onResponse(
                call: Call<Code<GameDetail?>?>,
                response: Response<Code<GameDetail?>?>
            ) {
                // A null body reports one error here, and the let below is skipped. Code 1 with
                // null data also reports an error, so each response reaches the listener exactly
                // once. onFailure reports transport errors the same way.
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        if (it.data == null) {
                            listener.error(it.message)
                        }
                        it.data?.let {
                            listener.success(it)
                        }
                    }
                }
            }

        })
    }

    /**
     * Loads the game content for MMKVConsts.gid without a language. Here the body is a
     * GameBottomDetail that carries its own code and message rather than a Code wrapper, so the
     * whole body is what success receives.
     */
    fun gameDetailTab1(listener: ResultListener) {
        HttpQuery().gameDetail1(
            GlobalConsts.GAME_CONTENT, MMKVConsts.gid, MMKVConsts.sub
        ).enqueue(object : Callback<GameBottomDetail?> {
            override fun onFailure(call: Call<GameBottomDetail?>, t: Throwable) {
                listener.error("查询失败")
            }

            override fun onResponse(
                call: Call<GameBottomDetail?>,
                response: Response<GameBottomDetail?>
            ) {
                // With no data field to check, a non-null body produces exactly one call: error
                // for a non-1 code, or success with the body.
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        listener.success(it)
                    }
                }
            }

        })
    }

    /**
     * Same flow as gameDetailTab against the deal endpoint, with p forwarded to the query
     * unchanged.
     */
    override fun gameDetailDeal(p: Int, listener: ResultListener) {
        HttpQuery().gameDetailDeal(
            GlobalConsts.GAME_DETAIL_DEAL,
            MMKVConsts.gid,
            p,
            MMKVConsts.sub,
            MMKVConsts.language
        ).enqueue(object : Callback<Code<GameDetail?>?> {
            override fun onFailure(call: Call<Code<GameDetail?>?>, t: Throwable) {
                listener.error("查询失败")
            }

            override fun onResponse(
                call: Call<Code<GameDetail?>?>,
                response: Response<Code<GameDetail?>?>
            ) {
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        // Code 1 with null data still reports an error, carrying the server
                        // message, so success only ever gets a non-null GameDetail.
                        if (it.data == null) {
                            listener.error(it.message)
                        }
                        it.data?.let {
                            listener.success(it)
                        }
                    }
                }
            }

        })
    }

    /**
     * Same flow as gameDetailDeal against the server-list endpoint; p is again passed through as
     * is.
     */
    override fun gameDetailServer(p: Int, listener: ResultListener) {
        HttpQuery().gameDetailServer(
            GlobalConsts.GAME_DETAIL_SERVER,
            MMKVConsts.gid,
            p,
            MMKVConsts.sub,
            MMKVConsts.language
        ).enqueue(object : Callback<Code<GameDetail?>?> {
            override fun onFailure(call: Call<Code<GameDetail?>?>, t: Throwable) {
                listener.error("查询失败")
            }

            override fun onResponse(
                call: Call<Code<GameDetail?>?>,
                response: Response<Code<GameDetail?>?>
            ) {
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        if (it.data == null) {
                            listener.error(it.message)
                        }
                        it.data?.let {
                            listener.success(it)
                        }
                    }
                }
            }

        })
    }

    /**
     * Loads the game's top section. Unlike the other detail calls, this one also sends
     * MMKVConsts.uid.
     */
    override fun gameDetailTop(listener: ResultListener) {
        HttpQuery().gameDetailTop(
            GlobalConsts.GAME_DETAIL_TOP,
            MMKVConsts.uid,
            MMKVConsts.gid,
            MMKVConsts.sub,
            MMKVConsts.language
        ).enqueue(object : Callback<Code<Game?>?> {
            override fun onFailure(call: Call<Code<Game?>?>, t: Throwable) {
                listener.error("查询失败")
            }

            override fun onResponse(
                call: Call<Code<Game?>?>,
                response: Response<Code<Game?>?>
            ) {
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        if (it.data == null) {
                            // Code 1 with null data calls error() with no message, whereas the
                            // other detail calls pass it.message here.
                            listener.error()
                        }
                        it.data?.let {
                            listener.success(it)
                        }
                    }
                }
            }

        })
    }

    /**
     * All three Ints are forwarded to the query as given. Here t is the caller's argument, not a
     * timestamp from getTime, and the onFailure parameter t below shadows it.
     */
    override fun rank(
        t: Int,
        type: Int,
        p: Int,
        listener: ResultListener
    ) {
        HttpQuery().rank(
            GlobalConsts.RANK,
            t,
            type,
            p,
            MMKVConsts.sub,
            MMKVConsts.language
        ).enqueue(object : Callback<Codes<Game?>?> {
            override fun onFailure(call: Call<Codes<Game?>?>, t: Throwable) {
                listener.error("查询失败")
            }

            override fun onResponse(
                call: Call<Codes<Game?>?>,
                response: Response<Codes<Game?>?>
            ) {
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        // The list goes to success together with p and max_p from the response
                        // body, so callers take these two values from the server rather than from
                        // their own request.
                        listener.success(it.data, it.p, it.max_p)
                    }
                }
            }

        })
    }

    /**
     * Loads the sort categories for the stored language; the request has no paging arguments.
     */
    override fun sort(listener: ResultListener) {
        HttpQuery().sort(GlobalConsts.SORT, MMKVConsts.sub, MMKVConsts.language)
            .enqueue(object : Callback<Codes<Sort?>?> {
                override fun onFailure(call: Call<Codes<Sort?>?>, t: Throwable) {
                    listener.error("查询失败")
                }

                override fun onResponse(
                    call: Call<Codes<Sort?>?>,
                    response: Response<Codes<Sort?>?>
                ) {
                    // As in rank, a null body reports an error.
                    if (response.body() == null) {
                        listener.error("查询失败")
                    }
                    response.body()?.let {
                        if (it.code != 1) {
                            listener.error(it.message)
                        } else {
                            // The data list is passed without a null check, unlike the detail
                            // calls, which require non-null data before success.
                            listener.success(it.data)
                        }
                    }

                }

            })
    }

    /**
     * type and p go straight into the query. A null body reports an error, as in sort.
     */
    override fun sortGame(type: Int, p: Int, listener: ResultListener) {
        // Same paging flow as rank, but with only type and p as arguments.
        HttpQuery().sortGame(
            GlobalConsts.SORT_GAME, type, p, MMKVConsts.sub, MMKVConsts.language
        ).enqueue(object : Callback<Codes<Game?>?> {
            override fun onFailure(call: Call<Codes<Game?>?>, t: Throwable) {
                listener.error("查询失败")
            }

            override fun onResponse(
                call: Call<Codes<Game?>?>,
                response: Response<Codes<Game?>?>
            ) {
                if (response.body() == null) {
                    listener.error("查询失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        // As in rank, success receives the list plus the p and max_p values
                        // returned by the server.
                        listener.success(it.data, it.p, it.max_p)
                    }
                }

            }

        })
    }

    /**
     * The listener fires only on code 1. Any other code toasts the message only when it is
     * non-null, and a request failure toasts a fixed message.
     */
    fun getGameInfoTop(id: String?, listener: (GameTopDetail) -> Unit) {
        RxLifeScope().launch {
            // Like getPingLun, this request carries no t or sign, only id, member_id and uid.
            RxHttp.get(GlobalConsts.GAMEINFOTOP)
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("uid", MMKVConsts.uid)
                .toClass<GameTopDetail>().awaitResult {
                    if (it.code == 1) {
                        listener(it)
                    } else {
                        it.message?.let {
                            toast(it)
                        }
                    }
                }.onFailure {
                    toast("查询失败")
                }
        }
    }

    /**
     * Claims the gift with this id. Its signature differs from httpSign: a 13-digit stamp from
     * ADate.getStampAs13 and an md5 of uid + t + a fixed suffix string.
     */
    override fun getGift(id: String, listener: ResultListener) {
        // t is read once and used both as the sent stamp and inside the md5 input, so the two
        // always match.
        val t = ADate.getStampAs13()
        HttpQuery().getGift(
            GlobalConsts.GET_GIFT,
            MMKVConsts.uid,
            id,
            t,
            md5(MMKVConsts.uid + t + "GIFT_SIGN_SALT_PLACEHOLDER"),
            MMKVConsts.sub,
            MMKVConsts.language
        ).enqueue(object : Callback<Code<String?>?> {
            override fun onFailure(call: Call<Code<String?>?>, t: Throwable) {
                // A transport failure reports a fixed claim-failed message rather than the
                // Throwable.
                listener.error("领取失败")
            }

            override fun onResponse(
                call: Call<Code<String?>?>,
                response: Response<Code<String?>?>
            ) {
                if (response.body() == null) {
                    // A null body reports the same fixed message as a transport failure.
                    listener.error("领取失败")
                }
                response.body()?.let {
                    if (it.code != 1) {
                        listener.error(it.message)
                    } else {
                        // Code 1 always counts as success. When data is null, success receives a
                        // fixed Chinese notice string in place of a gift code, so the listener
                        // never gets null here.
                        listener.success(it.data ?: "未生成礼包码,请重新领取")
                    }
                }
            }
        })
    }
}
