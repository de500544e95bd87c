/*
 * Fetches the home pop-up settings from the app config endpoint and hands them to a callback.
 * getMainDialog launches in a new RxLifeScope and sends the member id and language held in
 * MMKVConsts. It parses the reply as a Code wrapper and calls the listener on either the success
 * path or the failure path.
 */
package com.tellerel.core.current

import com.elvonex.core.beans.Code
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.rxlife.coroutine.RxLifeScope
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/** The home pop-up: shown when status is "1"; type "1" on every start, else once a day. */
class MainDialogInfo(val status: String = "", val type: String = "", val image: String? = null, val gid: String? = null)

object AppImpl {
    /** Reads the pop-up from the home config (index_config); null when the call fails. */
    fun getMainDialog(listener: (MainDialogInfo?) -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(GlobalConsts.APP_CONFIG_New)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Code<MainDialogInfo>>()
                .awaitResult { listener(if (it.code == 1) it.data else null) }
                .onFailure { listener(null) }
        }
    }
}
