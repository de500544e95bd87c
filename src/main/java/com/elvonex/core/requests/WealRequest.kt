/*
 * Sends GET requests for task rewards, sign-in data, daily and beginner tasks, points-mall
 * products, coupons, orders, the trading list, share and invite data, and favorite cancellation.
 * Each function starts its own RxLifeScope coroutine and builds the request with RxHttp. It adds
 * query values read from MMKVConsts, parses the JSON into Code (single nullable data) or Codes (a
 * list plus p and max_p), then awaits the reply. In most functions a code of 1 hands the payload
 * to the caller's listener and any other code toasts the server message; selectProduct instead
 * forwards the raw code. No state is kept between calls, so they can be made in any order.
 */
package com.elvonex.core.requests

import android.util.Log
import com.elvonex.core.base.Base
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.CouponGame
import com.elvonex.core.beans.DealList
import com.elvonex.core.beans.MyCoupon
import com.elvonex.core.beans.MyOrder
import com.elvonex.core.beans.PointSmallProduct
import com.elvonex.core.beans.ProductDetail
import com.elvonex.core.beans.Share
import com.elvonex.core.beans.ShareHistory
import com.elvonex.core.beans.SignV3
import com.elvonex.core.beans.Task
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.httpSign
import com.elvonex.core.time
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/**
 * Holds no fields. Every function reads member_id from MMKVConsts.sub and language from
 * MMKVConsts.language at call time, and most also read uid, so a changed stored user applies from
 * the next request on.
 */
object WealRequest {

    /**
     * 领取任务积分
     * @param type 积分类型
     * @param listener 事件回调
     */
    fun getTaskPoint(type : String, listener : () -> Unit) {
        // A fresh scope is built on each call and no lifecycle owner is passed to it here, so
        // nothing in this function ties the request to the caller's lifetime.
        RxLifeScope().launch {
            // t comes from time and sign from httpSign over the uid, and the two are added
            // together as in most calls below; type picks which point reward is claimed.
            RxHttp.get(Base.BASEURLV3 + "?ct=app&ac=take_jiangli")
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("type", type)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Code<Nothing>>()
                .await()
                .also {
                    // Code<Nothing> carries no payload, so success shows only as code == 1 and the
                    // listener takes no arguments. For example, code 0 with message "m" toasts "m"
                    // and skips the listener.
                    if (it.code == 1) {
                        listener()
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取签到信息
     */
    fun getSignInfo(listener: SignV3.() -> Unit) {
        // Same request pattern as getTaskPoint without type, but the reply is parsed as
        // Code<SignV3> so a payload comes back.
        RxLifeScope().launch {
            RxHttp.get(Base.BASEURLV3 + "?ct=app&ac=my_sign")
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Code<SignV3>>()
                .await()
                .also {
                    if (it.code == 1) {
                        // data is nullable in Code, so a success reply with no data calls neither
                        // the listener nor toast. The receiver-typed listener is called with
                        // signV3 as its receiver.
                        it.data?.let { signV3 -> listener(signV3) }
                    } else {
                        toast(it.message)
                    }
                }

        }
    }

    /**
     * 获取今日任务
     */
    fun TodayTask(listener: (dayrenwu : ArrayList<Task>) -> Unit) {
        RxLifeScope().launch {
            // The dayrenwu action returns a list, so Codes<Task> is used and its data goes to the
            // listener as is, with no null check or filtering.
            RxHttp.get(Base.BASEURLV3 + "?ct=app&ac=dayrenwu")
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Codes<Task>>()
                .await().also {
                    if (it.code == 1) {
                        listener(it.data)
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取新手任务
     */
    fun newTask(listener : (xsrenwu : ArrayList<Task>) -> Unit) {
        RxLifeScope().launch {
            // Same flow and reply type as TodayTask, differing only in the xsrenwu action.
            RxHttp.get(Base.BASEURLV3 + "?ct=app&ac=xsrenwu")
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Codes<Task>>()
                .await().also {
                    if (it.code == 1) {
                        listener(it.data)
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取积分商城商品列表
     */
    fun pointSmall(p : Int, listener: (title : String, page: Int, max_page: Int, datas: ArrayList<PointSmallProduct>) -> Unit) {
        RxLifeScope().launch {
            // The URL is the full GlobalConsts.POINTSMALL constant and is not prefixed with
            // BASEURLV3.
            RxHttp.get(GlobalConsts.POINTSMALL)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("p", p)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Codes<PointSmallProduct>>()
                .awaitResult {
                    // awaitResult wraps the outcome in a Result. This block runs only when the
                    // request and parse succeed, and thrown network or parse errors go to
                    // onFailure below instead of leaving the coroutine.
                    if (it.code == 1) {
                        // On success the server message serves as the title. p and max_p come from
                        // the reply, so p 3 with max_p 3 tells the caller it holds the last page.
                        listener(it.message, it.p, it.max_p, it.data)
                    } else {
                        toast(it.message)
                    }
                }.onFailure { throwable ->
                    toast(throwable.message)
                }
        }
    }

    /**
     * 领取优惠券
     */
    fun getCoupon(id : Int, listener: () -> Unit) {
        RxLifeScope().launch {
            // id names the coupon to claim. The listener gets no data, so a caller that shows
            // coupon state has to fetch it again to see the change.
            RxHttp.get(GlobalConsts.GETCOUPONS)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Code<Nothing>>()
                .await()
                .also {
                    if (it.code == 1) {
                        listener()
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取优惠券
     */
    fun coupons(p : Int, listener:(page : Int, maxPage : Int, datas : ArrayList<CouponGame>) -> Unit) {
        RxLifeScope().launch {
            // A paged list. The p and max_p given to the listener are the reply's values rather
            // than the requested p, so paging should be driven from the callback.
            RxHttp.get(GlobalConsts.COUPONS)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("p", p)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Codes<CouponGame>>()
                .await()
                .also {
                    // Logs the whole parsed reply at error level before the code check, so both
                    // success and failure replies are written.
                    Log.e("coupon: ",it.toString())
                    if (it.code == 1) {
                        listener(it.p, it.max_p, it.data)
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取我的卡券
     */
    fun myCoupon(type: Int, p : Int, listener:(page : Int, maxPage : Int, datas : ArrayList<MyCoupon>) -> Unit) {
        RxLifeScope().launch {
            // Same paging contract as coupons; type is passed through unchanged as an extra query
            // value.
            RxHttp.get(GlobalConsts.MYCOUPON)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("p", p)
                .add("type", type)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Codes<MyCoupon>>()
                .await()
                .also {
                    if (it.code == 1) {
                        listener(it.p, it.max_p, it.data)
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取我的订单
     */
    fun myOrder(p : Int, listener:(page : Int, maxPage : Int, datas : ArrayList<MyOrder>) -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.MYORDER)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("p", p)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Codes<MyOrder>>()
                .await()
                .also {
                    // As in coupons, the parsed reply is logged before the code is examined.
                    Log.e("myOrder: ",it.toString())
                    if (it.code == 1) {
                        listener(it.p, it.max_p, it.data)
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 查询积分商品，回调返回结果码
     */
    fun selectProduct(id : String, listener: (code : Int) -> Unit) {
        RxLifeScope().launch {
            // The reply code is forwarded without checking, so the caller decides what each value
            // means and no message is toasted for any code.
            RxHttp.get(Base.BASEURLV3 + "/?ct=app&ac=mall_query")
                .add("uid", MMKVConsts.uid)
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Code<Nothing>>()
                .await()
                .also {
                    listener(it.code)
                }
        }
    }

    /**
     * 获取积分商品详情
     */
    fun productDetail(id : String, listener: (productDetail : ProductDetail) -> Unit) {
        RxLifeScope().launch {
            // id is a String here, unlike the Int id in getCoupon, and goes into the query as
            // given.
            RxHttp.get(GlobalConsts.PRODUCTDETAIL)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Code<ProductDetail>>()
                .await()
                .also {
                    if (it.code == 1) {
                        it.data?.let { productDetail -> listener(productDetail) }
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取交易区
     */
    fun dealList(sort : Int, system : Int, p : Int, keyword: String, listener: DealList.() -> Unit) {
        RxLifeScope().launch {
            // The path is GlobalConsts.DEAL appended to BASEURLV3. sort, system, p and keyword are
            // all sent as passed, with no defaults or checks in this function.
            RxHttp.get(Base.BASEURLV3 + GlobalConsts.DEAL)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("sort", sort)
                .add("keyword", keyword)
                .add("p", p)
                .add("system", system)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Code<DealList>>()
                .await()
                .also {
                    if (it.code == 1) {
                        // The whole DealList becomes the listener's receiver, and a success reply
                        // with null data is dropped silently.
                        it.data?.let { dealList -> listener(dealList) }
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取分享数据
     */
    fun share(listener: Share.() -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.SHARE)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Code<Share>>()
                .await()
                .also {
                    // The parsed share reply is logged before the code check.
                    Log.e("share: ", it.toString())
                    if (it.code == 1) {
                        it.data?.let { share -> listener(share) }
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取邀请记录
     */
    fun shareHistory(type : Int, p : Int, listener: (page : Int, maxPage : Int, listShare : ArrayList<ShareHistory>) -> Unit) {
        RxLifeScope().launch {
            // type and p are sent together, and the listener sees the reply's p and max_p, not the
            // requested ones.
            RxHttp.get(Base.BASEURLV3 + "?ct=app&ac=invite_record")
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("type", type)
                .add("member_id", MMKVConsts.sub)
                .add("p", p)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Codes<ShareHistory>>()
                .await()
                .also {
                    if (it.code == 1) {
                        listener(it.p, it.max_p, it.data)
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 获取签到规则
     */
    fun signRule(listener: String.() -> Unit) {
        RxLifeScope().launch {
            // Only member_id and language are sent, so nothing in this request depends on the
            // stored uid. data is the rule as a plain String and becomes the listener's receiver.
            RxHttp.get(GlobalConsts.SIGN_RULE)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Code<String>>()
                .await()
                .also {
                    if (it.code == 1) {
                        it.data?.let { rule -> listener(rule) }
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

    /**
     * 取消收藏
     */
    fun collectCancel(id : String, type : Int, listener: () -> Unit) {
        RxLifeScope().launch {
            // The path is GlobalConsts.GAME_COLLECT_CANCEL appended to BASEURLV3, and the favorite
            // is named by both id and type.
            RxHttp.get(Base.BASEURLV3 + GlobalConsts.GAME_COLLECT_CANCEL)
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("id", id)
                .add("type", type)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Code<Nothing>>()
                .await()
                .also {
                    // On code 1 the listener runs with no data, so the caller must remove the item
                    // from its own list to show the cancellation.
                    if (it.code == 1) {
                        listener()
                    } else {
                        toast(it.message)
                    }
                }
        }
    }

}
