/*
 * Game requests, each run in its own RxLifeScope. Each one builds a signedGet, adds its fields and
 * awaits the parsed reply, then either calls the listener or toasts. A caller's listener therefore
 * sees data only on success.
 */
package com.elvonex.core.requests

import com.elvonex.core.base.Base
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameDiscuss
import com.elvonex.core.beans.Server
import com.elvonex.core.beans.YuYue
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.toClass

/**
 * Game requests. Each is a signed GET; the listener runs on code 1, any other code toasts the message.
 */
object GameRequest {
    /** The game with its gifts (list); position is the gift-centre tab it was opened from. */
    fun gameGift(gid: String, position: String, listener: Game.() -> Unit) {
        RxLifeScope().launch {
            // position is sent as the type field.
            val r = signedGet(GlobalConsts.GAME_GIFT).add("id", gid).add("type", position).toClass<Code<Game>>().await()
            // On code 1 with null data, neither the listener nor a toast runs.
            if (r.code == 1) r.data?.let(listener) else toast(r.message)
        }
    }

    fun gameDiscuss(gid: String, p: Int, listener: (p: Int, max: Int, ArrayList<GameDiscuss>) -> Unit) {
        RxLifeScope().launch {
            val r = signedGet(GlobalConsts.GAME_DISCUSS).add("id", gid).add("p", p).toClass<Codes<GameDiscuss>>().await()
            // The listener gets the page and max_p that the reply reports, not the p that was
            // asked for.
            if (r.code == 1) listener(r.p, r.max_p, r.data) else toast(r.message)
        }
    }

    /** The opened servers of all games, page p. */
    fun server(p: Int, listener: (p: Int, max: Int, ArrayList<Server>) -> Unit) {
        RxLifeScope().launch {
            val r = signedGet(Base.BASEURL + GlobalConsts.SERVER).add("p", p).toClass<Codes<Server>>().await()
            if (r.code == 1) listener(r.p, r.max_p, r.data) else toast(r.message)
        }
    }

    fun yuyue(listener: (ArrayList<YuYue>) -> Unit) {
        RxLifeScope().launch {
            val r = signedGet(GlobalConsts.GAME_YUYUE).toClass<Codes<YuYue>>().await()
            if (r.code == 1) listener(r.data) else toast(r.message)
        }
    }

    fun yuyueAdd(id: String, listener: () -> Unit) {
        // signedAction adds id and awaits the reply; the listener gets nothing from it.
        RxLifeScope().launch { signedAction(GlobalConsts.GAME_YUYUE_ADD, "id", id, listener) }
    }

    /** Joins the group chat; the listener gets the group's link. */
    fun addGroup(id: String, listener: (String) -> Unit) {
        RxLifeScope().launch {
            val r = signedGet(Base.BASEURLV3 + "/?ct=app&ac=qun_add").add("id", id).toClass<Code<String>>().await()
            // A null link becomes "", so on code 1 the listener always runs.
            if (r.code == 1) listener(r.data ?: "") else toast(r.message)
        }
    }
}
