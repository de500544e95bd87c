/*
 * Runs the two search requests through HttpQuery and reports each outcome to a ResultListener from
 * the callback. Each call builds a new HttpQuery, passes an endpoint constant plus MMKVConsts.sub
 * and MMKVConsts.language, and enqueues the request. A body with code 1 yields success(data), and
 * any other code passes the server message to error. A network failure or a missing body yields
 * the fixed error text instead.
 */
package com.elvonex.core.impls

import com.elvonex.core.HttpQuery
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Game
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.models.SearchModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchImpl:SearchModel {
    override fun hot(listener: ResultListener) {
        HttpQuery().searchHot(GlobalConsts.SEARCH_HOT,MMKVConsts.sub,MMKVConsts.language).enqueue(object : Callback<Codes<ArrayList<String>>>{
            override fun onFailure(call: Call<Codes<ArrayList<String>>>, t: Throwable) {
                listener.error("查询失败,请稍后重试")
            }

            override fun onResponse(call: Call<Codes<ArrayList<String>>>, response: Response<Codes<ArrayList<String>>>) {
                response.body()?.apply {
                    if (code!=1) listener.error(message)
                    else listener.success(data)
                }
                // Fires only when body() is null, as Retrofit leaves it for a non-2xx status, so
                // each response reaches the listener exactly once.
                response.body()?:listener.error("查询失败,请稍后重试")
            }

        })
    }

    override fun search(keyword: String, listener: ResultListener) {
        HttpQuery().search(GlobalConsts.SEARCH,keyword,MMKVConsts.sub,MMKVConsts.language).enqueue(object : Callback<Codes<Game>>{
            override fun onFailure(call: Call<Codes<Game>>, t: Throwable) {
                listener.error("查询失败,请稍后重试")
            }

            override fun onResponse(call: Call<Codes<Game>>, response: Response<Codes<Game>>) {
                response.body()?.apply {
                    if (code!=1) listener.error(message)
                    else listener.success(data)
                }
                response.body()?:listener.error("查询失败,请稍后重试")
            }

        })
    }
}
