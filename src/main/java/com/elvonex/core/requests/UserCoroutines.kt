/*
 * Suspend functions behind UserRequest's wrappers, so the caller chooses the coroutine and its
 * scope. All of them start from signedGet, which reads uid, sub and language from MMKVConsts when
 * the request is built. A uid stored by either register function is therefore what every later
 * request sends. sign is httpSign of the uid alone, and t is the current seconds. Exceptions
 * thrown by await, such as a failed connection or a reply that can't be parsed, are not caught
 * here and reach the caller.
 */
package com.elvonex.core.requests

import android.app.Activity
import android.content.Context
import com.elvonex.core.base.Base
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Discuss
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.Gift
import com.elvonex.core.beans.GoldDetail
import com.elvonex.core.beans.MyAssets
import com.elvonex.core.beans.Nav
import com.elvonex.core.beans.Notice
import com.elvonex.core.beans.SafetyV3
import com.elvonex.core.beans.SmallAccountGame
import com.elvonex.core.beans.TaskTop
import com.elvonex.core.beans.UserCenter
import com.elvonex.core.beans.WealCodes
import com.elvonex.core.beans.WealDoing
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.httpSign
import com.elvonex.core.time
import com.elvonex.core.toast
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

// The requests behind UserRequest's wrappers. Each is a GET signed like its siblings (uid, t, member_id,
// sign, language); the listener runs on code 1, any other code toasts the server's message.

/** A GET with the signed fields every user, game and weal request sends. */
internal fun signedGet(url: String) = RxHttp.get(url)
    .add("uid", MMKVConsts.uid)
    .add("t", time)
    .add("member_id", MMKVConsts.sub)
    .add("sign", httpSign(MMKVConsts.uid))
    .add("language", MMKVConsts.language)

/** A signed GET with one more field; the listener runs on code 1. */
internal suspend fun signedAction(url: String, key: String, value: Any, listener: () -> Unit) {
    // The reply's data is parsed as Any and ignored; only code decides between the listener and a
    // toast.
    val r = signedGet(url).add(key, value).toClass<Code<Any>>().await()
    if (r.code == 1) listener() else toast(r.message)
}

/** Asks for a code to the bound e-mail; the listener gets the reply's data. */
suspend fun getEmailCodeByUidCoroutine(listener: (String) -> Unit) {
    // A null data becomes "", so on code 1 the listener always runs.
    val r = signedGet(Base.BASEURLV3 + GlobalConsts.EMAIL_CODE).toClass<Code<String>>().await()
    if (r.code == 1) listener(r.data ?: "") else toast(r.message)
}

/** Asks for a code to the bound phone; the listener gets the reply's data. */
suspend fun getPhoneCodeByUidCoroutine(listener: (String) -> Unit) {
    // Same shape as the e-mail request above, sent to BIND_PHONE_CODE.
    val r = signedGet(Base.BASEURLV3 + GlobalConsts.BIND_PHONE_CODE).toClass<Code<String>>().await()
    if (r.code == 1) listener(r.data ?: "") else toast(r.message)
}

suspend fun getSmallAccountListCoroutine(listener: (ArrayList<SmallAccountGame>) -> Unit) {
    val r = signedGet(GlobalConsts.SMALL_ACCOUNT_MANAGER).toClass<Codes<SmallAccountGame>>().await()
    // The list is passed on whole, grouped by game.
    if (r.code == 1) listener(r.data) else toast(r.message)
}

suspend fun giftCenterCoroutine(type: Int, key: String, p: Int, listener: (p: Int, total: Int, ArrayList<Game>) -> Unit) {
    // key goes out as keyword; together with type and p it selects one page of the gift centre.
    val r = signedGet(GlobalConsts.GIFTCENTER).add("type", type).add("keyword", key).add("p", p)
        .toClass<Codes<Game>>().await()
    if (r.code == 1) listener(r.p, r.max_p, r.data) else toast(r.message)
}

/** The listener gets the page, the point balance and the next page to ask for (0 after the last). */
suspend fun goldDetailCoroutine(p: Int, context: Activity, listener: (ArrayList<GoldDetail>, coin: Int, next: Int) -> Unit) {
    // Prefixed with Base.BASEURLV3, like the e-mail, phone, safety and task requests.
    val r = signedGet(Base.BASEURLV3 + GlobalConsts.POINTDETAIL).add("p", p).toClass<Codes<GoldDetail>>().await()
    // Both the listener and the toast run through runOnUiThread, so they reach the main thread
    // whichever dispatcher resumed the await.
    context.runOnUiThread {
        // Worked example: p 3 of max_p 5 gives next 4, and p 5 of 5 gives 0; coin is read from the
        // same reply.
        if (r.code == 1) listener(r.data, r.coin, if (r.p < r.max_p) r.p + 1 else 0) else toast(r.message)
    }
}

/** true when the reply counts unread messages (data > 0). */
suspend fun hasNewMessageCoroutine(listener: (hasNew: Boolean) -> Unit) {
    val r = signedGet(GlobalConsts.ISHASNEWMESSAGE).toClass<Code<Int>>().await()
    // A null data counts as 0: data 3 gives true, while null or 0 gives false.
    if (r.code == 1) listener((r.data ?: 0) > 0) else toast(r.message)
}

suspend fun myAssetsCoroutine(listener: (MyAssets) -> Unit) {
    val r = signedGet(GlobalConsts.MYASSETS).toClass<Code<MyAssets>>().await()
    // On code 1 with null data, neither the listener nor a toast runs. The same holds for the
    // other single-object replies below.
    if (r.code == 1) r.data?.let(listener) else toast(r.message)
}

suspend fun myDiscussCoroutine(p: Int, listener: (p: Int, total: Int, ArrayList<Discuss>) -> Unit) {
    val r = signedGet(GlobalConsts.MYDISCUSS).add("p", p).toClass<Codes<Discuss>>().await()
    // p and total are the reply's p and max_p.
    if (r.code == 1) listener(r.p, r.max_p, r.data) else toast(r.message)
}

/**
 * Expression body: the call returns once the request in signedAction has been awaited and handled.
 */
suspend fun myDiscussDeleteCoroutine(id: String, listener: () -> Unit) = signedAction(GlobalConsts.MYDISCUSSDELETE, "id", id, listener)

suspend fun myGiftCoroutine(p: Int, type: Int, listener: (p: Int, total: Int, ArrayList<Gift>) -> Unit) {
    val r = signedGet(GlobalConsts.MYGIFT).add("p", p).add("type", type).toClass<Codes<Gift>>().await()
    if (r.code == 1) listener(r.p, r.max_p, r.data) else toast(r.message)
}

suspend fun myGiftDeleteCoroutine(id: String, listener: () -> Unit) = signedAction(GlobalConsts.MYGIFTDELETE, "id", id, listener)

suspend fun newUserCenterCoroutine(listener: (UserCenter) -> Unit) {
    val r = signedGet(GlobalConsts.New_USER_CENTER_INFO).toClass<Code<UserCenter>>().await()
    // Same shape as userCenterCoroutine below, but sent to New_USER_CENTER_INFO.
    if (r.code == 1) r.data?.let(listener) else toast(r.message)
}

suspend fun noticeCoroutine(p: Int, listener: (p: Int, total: Int, ArrayList<Notice>) -> Unit) {
    val r = signedGet(GlobalConsts.NOTICE).add("p", p).toClass<Codes<Notice>>().await()
    if (r.code == 1) listener(r.p, r.max_p, r.data) else toast(r.message)
}

/**
 * id is an Int here and is sent as it is; the other deletes take String ids.
 */
suspend fun noticeDeleteCoroutine(id: Int, listener: () -> Unit) = signedAction(GlobalConsts.NOTICEDELETE, "id", id, listener)

suspend fun noticeReadCoroutine(id: Int, listener: () -> Unit) = signedAction(GlobalConsts.NOTICEREAD, "id", id, listener)

/** Logs in by phone (REGBYPHONE); on success the uid in data is stored before the listener runs. */
suspend fun registerCoroutine(phone: String, phoneCode: String, password: String, sessionid: String, code: String, share: String, listener: () -> Unit) {
    val r = signedGet(GlobalConsts.REGBYPHONE).add("mobile", phone).add("phoneCode", phoneCode).add("pwd", password)
        .add("sessionid", sessionid).add("code", code).add("share", share).toClass<Code<String>>().await()
    if (r.code == 1) {
        // Stored before the listener runs, so any request the listener makes already carries the
        // new uid. A null data stores "", the logged-out value.
        MMKVConsts.uid = r.data ?: ""
        listener()
    } else toast(r.message)
}

/** Registers by user name (REGBYUSERNAME); on success the uid in data is stored before the listener runs. */
suspend fun registerByUserNameCoroutine(userName: String, password: String, code: String, listener: () -> Unit) {
    val r = signedGet(GlobalConsts.REGBYUSERNAME).add("username", userName).add("pwd", password).add("code", code)
        .toClass<Code<String>>().await()
    if (r.code == 1) {
        // Same order as in registerCoroutine: the uid is stored before the listener runs.
        MMKVConsts.uid = r.data ?: ""
        listener()
    } else toast(r.message)
}

suspend fun safetyCoroutine(listener: (SafetyV3) -> Unit) {
    val r = signedGet(Base.BASEURLV3 + GlobalConsts.SAFETY).toClass<Code<SafetyV3>>().await()
    if (r.code == 1) r.data?.let(listener) else toast(r.message)
}

suspend fun setMainSmallAccountCoroutine(id: String, listener: () -> Unit) = signedAction(GlobalConsts.SMALL_ACCOUNT_SELECT_MAIN, "id", id, listener)

suspend fun smallDelCoroutine(smallId: String, listener: () -> Unit) = signedAction(GlobalConsts.SMALL_DEL, "id", smallId, listener)

suspend fun taskCoroutine(context: Context, listener: (TaskTop) -> Unit) {
    val r = signedGet(Base.BASEURLV3 + GlobalConsts.TASK).toClass<Code<TaskTop>>().await()
    if (r.code == 1) r.data?.let(listener) else toast(r.message)
}

suspend fun userCenterCoroutine(listener: (UserCenter) -> Unit) {
    val r = signedGet(GlobalConsts.USER_CENTER_INFO).toClass<Code<UserCenter>>().await()
    if (r.code == 1) r.data?.let(listener) else toast(r.message)
}

suspend fun wealFunctionCoroutine(listener: (WealCodes<Nav>) -> Unit) {
    val r = signedGet(GlobalConsts.WEAL_FUNCTION).toClass<WealCodes<Nav>>().await()
    // The listener gets the whole WealCodes, message included, not just its data list.
    if (r.code == 1) listener(r) else toast(r.message)
}

suspend fun wealHuodongCoroutine(listener: (ArrayList<WealDoing>) -> Unit) {
    val r = signedGet(GlobalConsts.WEAL_HUODONG).toClass<Codes<WealDoing>>().await()
    // Parsed as Codes for its data list; the paging fields are not passed on.
    if (r.code == 1) listener(r.data) else toast(r.message)
}
