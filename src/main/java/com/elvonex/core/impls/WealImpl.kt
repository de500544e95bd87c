/*
 * Sends the daily sign and a make-up sign for a past day as signed GETs to Base.BASEURLV3 and
 * reports the outcome through a ResultListener.
 */
package com.elvonex.core.impls

import com.elvonex.core.base.Base
import com.elvonex.core.beans.Code
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.requests.signedGet
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass

/**
 * Sign-in: success carries the server's message (a String) for sign, nothing for reSign; a refusal or a failed
 * request goes to error(String).
 */
object WealImpl {
    fun sign(listener: ResultListener) {
        RxLifeScope().launch {
            // awaitResult hands a parsed reply to this block. Exceptions from the request or from
            // parsing go to onFailure instead, where a null message falls back to the exception's
            // text.
            signedGet(Base.BASEURLV3 + GlobalConsts.SIGN).toClass<Code<Any>>().awaitResult {
                if (it.code == 1) listener.success(it.message) else listener.error(it.message)
            }.onFailure { listener.error(it.message ?: it.toString()) }
        }
    }

    /** Signs the past day whose stamp is time. */
    fun reSign(time: Long, listener: ResultListener) {
        RxLifeScope().launch {
            signedGet(Base.BASEURLV3 + GlobalConsts.RE_SIGN).add("time", time).toClass<Code<Any>>().awaitResult {
                // Calls the no-argument success(), so a listener must override that variant to
                // hear of it.
                if (it.code == 1) listener.success() else listener.error(it.message)
            }.onFailure { listener.error(it.message ?: it.toString()) }
        }
    }
}
