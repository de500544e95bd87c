/*
 * Wraps the signed GET calls behind the weal and trade screens. Each one starts a coroutine on a
 * new RxLifeScope and appends a GlobalConsts path to BASEURLV3. It then parses the reply into Code
 * or Codes and calls the listener only when code is 1; any other code toasts the server's message.
 */
package com.elvonex.core.requests

import com.elvonex.core.base.Base
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Deal
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.toClass

/**
 * The requests of the GlobalConsts paths that no request object calls and the weal and trade screens open:
 * bills, tied money, collections, my trades, a trade's detail and the sale of an account.
 */
object WealListRequest {
    /** Page p of the list at path (a GlobalConsts path on BASEURLV3): the listener gets (page, max page, rows). */
    internal inline fun <reified T> list(path: String, p: Int, crossinline listener: (Int, Int, ArrayList<T>) -> Unit) {
        // A new RxLifeScope is made for every call, and no lifecycle owner is passed to it.
        RxLifeScope().launch {
            val r = signedGet(Base.BASEURLV3 + path).add("p", p).toClass<Codes<T>>().await()
            // The page and max page come from the reply, not from the p that was asked for.
            if (r.code == 1) listener(r.p, r.max_p, r.data) else toast(r.message)
        }
    }

    /**
     * Fetches one trade by id. If code is 1 but data is null, neither the listener nor a toast
     * runs.
     */
    fun dealDetail(id: String, listener: (Deal) -> Unit) {
        RxLifeScope().launch {
            val r = signedGet(Base.BASEURLV3 + GlobalConsts.DEAL_PRODUCT_DETAIL).add("id", id).toClass<Code<Deal>>().await()
            if (r.code == 1) r.data?.let(listener) else toast(r.message)
        }
    }

    /** Puts an account of the game and server up for sale at money; the server's message toasts. */
    fun addDeal(name: String, sname: String, money: String, listener: () -> Unit) {
        RxLifeScope().launch {
            val r = signedGet(Base.BASEURLV3 + GlobalConsts.ADD_DEAL).add("name", name).add("sname", sname).add("money", money)
                .toClass<Code<Any>>().await()
            // The message toasts whether or not the sale was accepted; the listener runs only on
            // code 1.
            toast(r.message)
            if (r.code == 1) listener()
        }
    }
}
