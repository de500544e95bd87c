/*
 * Loads the news and recommend rows of the home tab. Unlike signedGet, these requests send only
 * member_id and language, with no uid, t or sign.
 */
package com.elvonex.core.requests

import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.HomeV3MultiItem
import com.elvonex.core.beans.News
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

object HomeRequest {
    /**
     * Page p of the news of class type; the listener gets the list, the page to ask for next and the last page
     * (HomeFindViewModel asks for the page it is handed and takes 2 as "the first page has come").
     */
    fun findNews(p: Int, type: Int, listener: (ArrayList<News>, Int, Int) -> Unit) {
        RxLifeScope().launch {
            val r = RxHttp.get(GlobalConsts.HOMEV3_NEW + "&ac=news")
                .add("type", type)
                .add("p", p)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Codes<News>>().await()
            // Passes the page after the reply's own. A reply with p 1 and max_p 5 calls the
            // listener with 2 and 5, so a next page greater than the last means no pages remain.
            if (r.code == 1) listener(r.data, r.p + 1, r.max_p) else toast(r.message)
        }
    }

    /** The rows of the home's recommend page (HOMEV3). */
    fun homeV3(listener: (ArrayList<HomeV3MultiItem>) -> Unit) {
        RxLifeScope().launch {
            val r = RxHttp.get(GlobalConsts.HOMEV3)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toClass<Codes<HomeV3MultiItem>>().await()
            // On code 1 the rows are passed on as given, and each picks its layout from its type.
            if (r.code == 1) listener(r.data) else toast(r.message)
        }
    }
}
