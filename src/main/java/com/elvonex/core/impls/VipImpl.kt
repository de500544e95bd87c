/*
 * Fetches VIP data from the server through signed form POSTs and passes each result to a callback
 * supplied by the caller. Every method builds a signature by hashing MMKVConsts.uid, a fresh
 * timestamp from ADate.getStampAs13 and a fixed salt string with md5. It posts that signature with
 * uid, t and member_id (taken from MMKVConsts.sub) plus its own fields. The response is parsed
 * into Code or Codes, and only a code of 1 counts as success; other codes toast the server's
 * message. Three methods share the vipCentreBottom endpoint and differ only in the type they send
 * and the bean they parse.
 */
package com.elvonex.core.impls

import android.util.Log
import com.elvonex.atools.util.ADate
import com.elvonex.core.md5
import com.elvonex.core.toast
import com.elvonex.core.beans.CentreBean
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.VipBean
import com.elvonex.core.beans.VipCentreBottomBean
import com.elvonex.core.beans.VipCentreGift
import com.elvonex.core.beans.VipCouponBean
import com.elvonex.core.beans.VipQuanYiBean
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/**
 * The object holds no state of its own: uid and sub are read from MMKVConsts at call time, so a
 * change to either applies from the next request on.
 */
object VipImpl {

    
    /**
     * For getQuanYi, type is sent unchanged as a form field. On code 1 the listener gets the
     * parsed data, which may still be null. On any other code, or on failure, it gets null.
     */
    fun getQuanYi(type: Int,listener:(VipQuanYiBean?)->Unit){

        // A new RxLifeScope is created for each call and the method returns at once, so the caller
        // sees the result only when the listener fires.
        RxLifeScope().launch {
                // The timestamp is taken once and used both in the hash and as the t field, so the
                // server can rebuild md5(uid + t + salt). Two separate reads could give different
                // values and break the match.
                val t = ADate.getStampAs13()
                // request signature: md5 of uid, timestamp and salt
                val sign = (MMKVConsts.uid + t + "SIGN_SALT_PLACEHOLDER").md5()
                RxHttp.postForm(GlobalConsts.quanyi)
                    .add("uid", MMKVConsts.uid)
                    .add("t", t)
                    .add("sign",sign)
                    .add("type",type)
                    .add("member_id",MMKVConsts.sub)
                    .toClass<Code<VipQuanYiBean>>()
                    .awaitResult {

                        if (it.code == 1){
                            listener(it.data)
                        }else{
                            // The listener gets null before the toast is shown, so the caller's
                            // handling runs first.
                            listener(null)
                            toast(it.message)
                        }
                    }.onFailure { e ->

                Log.e("TAG", "aaaaa: ${e.localizedMessage}", )
                // onFailure covers exceptions thrown while sending or parsing. The listener still
                // gets null so the caller is not left waiting, but no toast is shown on this path.
                listener(null)
            }
        }
    }
    /**
     * Same request shape as getQuanYi but with no type field. It also logs the timestamp and the
     * returned code.
     */
    fun getVip(listener: (VipBean?) -> Unit){

        RxLifeScope().launch {

                val t = ADate.getStampAs13()
                val sign = (MMKVConsts.uid + t + "SIGN_SALT_PLACEHOLDER").md5()
                    Log.e("TAG", "aaaaa: ${t}", )
                RxHttp.postForm(GlobalConsts.vip)
                    .add("uid", MMKVConsts.uid)
                    .add("t", t)
                    .add("sign",sign)
                    .add("member_id",MMKVConsts.sub)
                    .toClass<Code<VipBean>>()
                    .awaitResult {

                        Log.e("TAG", "getVip: ${it.code}", )
                        if(it.code == 1){
                            listener.invoke(it.data)
                        }else{
                            listener.invoke(null)
                            toast(it.message)
                        }
                    }.onFailure { e ->
                Log.e("TAG", "aaaaa: ${e.localizedMessage}")
                listener(null)
            }
        }
    }
    /**
     * Same flow again against the vipCentre endpoint, parsed as CentreBean.
     */
    fun getVipCentre(listener: (CentreBean?) -> Unit){

        RxLifeScope().launch {

                val t = ADate.getStampAs13()
                val sign = (MMKVConsts.uid + t + "SIGN_SALT_PLACEHOLDER").md5()
                RxHttp.postForm(GlobalConsts.vipCentre)
                    .add("uid", MMKVConsts.uid)
                    .add("t", t)
                    .add("sign",sign)
                    .add("member_id",MMKVConsts.sub)
                    .toClass<Code<CentreBean>>()
                    .awaitResult {

                        if(it.code == 1){
                            listener.invoke(it.data)
                        }else{
                            listener.invoke(null)
                            toast(it.message)
                        }
                    }.onFailure { e ->
                Log.e("TAG", "aaaaa: ${e.localizedMessage}", )
                listener(null)
            }
        }
    }

    /**
     * Posts type 3 to vipCentreBottom with page p and keyword, and keyword may be null. On code 1
     * the listener gets the whole Codes wrapper rather than just its data, so the caller can also
     * read code and message.
     */
    fun getVipCoupon(keyword:String?,p:Int,listener: (Codes<VipCouponBean>?) -> Unit){

        RxLifeScope().launch {

                val t = ADate.getStampAs13()
                val sign = (MMKVConsts.uid + t + "SIGN_SALT_PLACEHOLDER").md5()
                RxHttp.postForm(GlobalConsts.vipCentreBottom)
                    .add("uid", MMKVConsts.uid)
                    .add("type",3)
                    .add("t", t)
                    .add("p", p)
                    .add("keyword",keyword)
                    .add("sign",sign)
                    .add("member_id",MMKVConsts.sub)
                    .toClass<Codes<VipCouponBean>>()
                    .awaitResult {

                        if(it.code == 1){
                            listener.invoke(it)
                        }else{
                            listener.invoke(null)
                            toast(it.message)
                        }
                    }.onFailure { e ->
                Log.e("TAG", "aaaaa: ${e.localizedMessage}", )
                listener(null)
            }
        }
    }

    /**
     * Same as getVipCoupon but sends type 0 and parses VipCentreBottomBean items. The full Codes
     * wrapper is passed on success.
     */
    fun getVipGift(keyword: String?,p:Int,listener: (Codes<VipCentreBottomBean>?) -> Unit){

        RxLifeScope().launch {

                val t = ADate.getStampAs13()
                val sign = (MMKVConsts.uid + t + "SIGN_SALT_PLACEHOLDER").md5()
                RxHttp.postForm(GlobalConsts.vipCentreBottom)
                    .add("uid", MMKVConsts.uid)
                    .add("type",0)
                    .add("p",p)
                    .add("keyword",keyword)
                    .add("t", t)
                    .add("sign",sign)
                    .add("member_id",MMKVConsts.sub)
                    .toClass<Codes<VipCentreBottomBean>>()
                    .awaitResult {

                        if(it.code == 1){
                            listener.invoke(it)
                        }else{
                            listener.invoke(null)
                            toast(it.message)
                        }
                    }.onFailure { e ->
                Log.e("TAG", "aaaaa: ${e.localizedMessage}", )
                listener(null)
            }
        }
    }

    /**
     * The caller picks the type, which may be null. Unlike the two methods above, the listener
     * gets only it.data, the list, not the wrapper.
     */
    fun getVipHeader(type: Int?,listener: (ArrayList<VipCentreGift>?) -> Unit){

        RxLifeScope().launch {

                val t = ADate.getStampAs13()
                val sign = (MMKVConsts.uid + t + "SIGN_SALT_PLACEHOLDER").md5()
                RxHttp.postForm(GlobalConsts.vipCentreBottom)
                    .add("uid", MMKVConsts.uid)
                    .add("type",type)
                    .add("t", t)
                    .add("sign",sign)
                    .add("member_id",MMKVConsts.sub)
                    .toClass<Codes<VipCentreGift>>()
                    .awaitResult {

                        if(it.code == 1){
                            listener.invoke(it.data)
                        }else{
                            listener.invoke(null)
                            toast(it.message)
                        }
                    }.onFailure { e ->
                Log.e("TAG", "aaaaa: ${e.localizedMessage}", )
                listener(null)
            }
        }
    }


    /**
     * Posts id and type to vipHeaderItem. Code 1 passes the returned data as a string and toasts
     * the message. Code 2 passes null and toasts.
     */
    fun setVipHeaderItem(type: Int?,id:String,listener: (String?) -> Unit) {
        RxLifeScope().launch {

                val t = ADate.getStampAs13()
                val sign = (MMKVConsts.uid + t + "SIGN_SALT_PLACEHOLDER").md5()
                RxHttp.postForm(GlobalConsts.vipHeaderItem)
                    .add("uid", MMKVConsts.uid)
                    .add("type",type)
                    .add("t", t)
                    .add("sign",sign)
                    .add("id",id)
                    .add("member_id",MMKVConsts.sub)
                    .toClass<Code<String>>()
                    .awaitResult {

                        if(it.code == 1){
                            // Kotlin's toString on a nullable value returns the text "null" when
                            // data is null, so the listener gets a String here and never a null
                            // reference.
                            listener(it.data.toString())
                            toast(it.message)
                        }else if (it.code ==2){
                            listener(null)
                            toast(it.message)
                        }else{
                            toast(it.message)
                        }
                    }.onFailure { e ->
                Log.e("TAG", "aaaaa: ${e.localizedMessage}", )
            }
        }
    }
}
