/*
 * Client calls for user-account screens (prize log, address edits, SMS login codes, registration,
 * gifts, notices, assets, sub-accounts and tasks), each sent as an HTTP request from a newly
 * created RxLifeScope. Three methods build the request inline: they tag it with the stored uid,
 * member id and language, and some add a timestamp and a sign from httpSign, then parse a Code or
 * Codes envelope whose code == 1 means success. Every other method hands its arguments to a
 * matching ...Coroutine function inside launch. The register methods first validate input and only
 * start a request when every check passes.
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
import com.elvonex.core.beans.SmsResult
import com.elvonex.core.beans.TaskTop
import com.elvonex.core.beans.UserCenter
import com.elvonex.core.beans.WealCodes
import com.elvonex.core.beans.WealDoing
import com.elvonex.core.dao.GlobalConsts
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.httpSign
import com.elvonex.core.time
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Holds no fields of its own. State shared between calls is read from MMKVConsts and time, and
 * each result reaches the caller only through the listener passed in.
 */
object UserRequest {
    fun Zhongjiang(context: Activity, listener: (ArrayList<GoldDetail>) -> Unit) {
        RxLifeScope().launch {
            // The action is set in the query string on Base.BASEURL, while the other inline
            // requests use a full URL from GlobalConsts.
            val r = RxHttp.get(Base.BASEURL + "?ct=app&ac=choujiang_log")
                .add("uid", MMKVConsts.uid)
                .add("t", time)
                .add("member_id", MMKVConsts.sub)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toParser<Codes<GoldDetail>>()
                .await()
            // The success callback and the error toast both run through the Activity on its UI
            // thread. changeAddress below calls its listener directly from the coroutine instead.
            context.runOnUiThread {
                if (r.code == 1) {
                    // Only code == 1 counts as success, and the parsed list is passed on
                    // unchanged. Any other code shows the server's message instead.
                    listener.invoke(r.data)
                } else toast(r.message)
            }
        }
    }

    fun changeAddress(value: String, id: String, listener: () -> Unit) {
        RxLifeScope().launch {
            // Sends the edited value together with the id it belongs to. On success the listener
            // gets no data, so the caller must refresh or apply the change itself.
            val r = RxHttp.get(GlobalConsts.CHANGE_ADDRESS)
                .add("id", id)
                .add("value", value)
                .add("uid", MMKVConsts.uid)
                .add("member_id", MMKVConsts.sub)
                .add("t", time)
                .add("sign", httpSign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toParser<Code<Any>>()
                .await()
            if (r.code == 1) listener.invoke()
            else toast(r.message)
        }
    }

    fun getCodeByPhoneLogin(phone: String, phoneCode: String, listener: (SmsResult) -> Unit) {
        RxLifeScope().launch {
            // Sends only phone, phoneCode, member id and language. Unlike the requests above it
            // adds no uid, timestamp or sign.
            val r = RxHttp.get(GlobalConsts.GETCODEBYPHONELOGIN)
                .add("phone", phone)
                .add("phoneCode", phoneCode)
                .add("member_id", MMKVConsts.sub)
                .add("language", MMKVConsts.language)
                .toParser<Code<SmsResult>>()
                .await()
            // The server message is toasted whether or not the request succeeded.
            toast(r.message)
            // The listener runs only when code == 1 and data is non-null. A success with a null
            // body shows the toast and nothing else.
            if (r.code == 1) r.data?.let { listener.invoke(it) }
        }
    }

    fun getEmailCodeByUid(listener: (String) -> Unit) {
        RxLifeScope().launch { getEmailCodeByUidCoroutine(listener) }
    }

    fun getPhoneCodeByUid(listener: (String) -> Unit) {
        RxLifeScope().launch { getPhoneCodeByUidCoroutine(listener) }
    }

    fun getSmallAccountList(listener: (ArrayList<SmallAccountGame>) -> Unit) {
        RxLifeScope().launch { getSmallAccountListCoroutine(listener) }
    }

    fun giftCenter(key: String, type: Int, p: Int, listener: (p: Int, total: Int, ArrayList<Game>) -> Unit) {
        // The arguments are passed in a different order from this method's signature: type comes
        // before key.
        RxLifeScope().launch { giftCenterCoroutine(type, key, p, listener) }
    }

    fun goldDetail(context: Activity, p: Int, listener: (ArrayList<GoldDetail>, coin: Int, next: Int) -> Unit) {
        // The arguments are reordered here too, with p first and then the Activity.
        RxLifeScope().launch { goldDetailCoroutine(p, context, listener) }
    }

    fun hasNewMessage(listener: (hasNew: Boolean) -> Unit) {
        RxLifeScope().launch { hasNewMessageCoroutine(listener) }
    }

    fun myAssets(listener: (MyAssets) -> Unit) {
        RxLifeScope().launch { myAssetsCoroutine(listener) }
    }

    fun myDiscuss(p: Int, listener: (p: Int, total: Int, ArrayList<Discuss>) -> Unit) {
        RxLifeScope().launch { myDiscussCoroutine(p, listener) }
    }

    fun myDiscussDelete(id: String, listener: () -> Unit) {
        RxLifeScope().launch { myDiscussDeleteCoroutine(id, listener) }
    }

    fun myGift(type: Int, p: Int, listener: (p: Int, total: Int, ArrayList<Gift>) -> Unit) {
        RxLifeScope().launch { myGiftCoroutine(p, type, listener) }
    }

    fun myGiftDelete(id: String, listener: () -> Unit) {
        RxLifeScope().launch { myGiftDeleteCoroutine(id, listener) }
    }

    fun newUserCenter(listener: (UserCenter) -> Unit) {
        RxLifeScope().launch { newUserCenterCoroutine(listener) }
    }

    fun notice(p: Int, listener: (p: Int, total: Int, ArrayList<Notice>) -> Unit) {
        RxLifeScope().launch{ noticeCoroutine(p, listener) }
    }

    /**
     * Notice ids are Int here and in noticeRead, while the other delete calls take a String id.
     */
    fun noticeDelete(id: Int, listener: () -> Unit) {
        RxLifeScope().launch { noticeDeleteCoroutine(id, listener) }
    }

    fun noticeRead(id: Int, listener: () -> Unit) {
        RxLifeScope().launch { noticeReadCoroutine(id, listener) }
    }

    fun register(phone: String, phoneCode: String, isRegister: Boolean, password: String, sessionid: String, code: String, share: String, listener: () -> Unit) {
        // Only the first failing check shows its toast, and none of them starts a request. For
        // example, a 10-character phone shows only the phone message even if the code is also
        // blank.
        when {
            // Only a minimum length is checked, so a 12-character phone passes.
            phone.length < 11 -> {
                toast("请输入正确的手机号")
            }
            // The password rule applies only when isRegister is true. Otherwise a short or empty
            // password passes.
            isRegister && password.length < 6 -> {
                toast("密码不能小于六位")
            }
            // A blank sessionid means no verification code has been requested yet, so this is
            // checked before the code field.
            sessionid.isBlank() -> {
                toast("请获取验证码")
            }
            code.isBlank() -> {
                toast("请输入验证码")
            }
            else -> RxLifeScope().launch { registerCoroutine(phone, phoneCode, password, sessionid, code, share, listener) }
        }
    }

    fun registerByUserName(userName: String, password: String, password2: String, code: String, listener: () -> Unit) {
        when {
            // Blank is tested before length, so an empty or all-space name gets the "cannot be
            // empty" message. A 5-letter name gets the "at least 6" message.
            userName.isBlank() -> {
                toast("用户名不能为空")
            }
            userName.length < 6 -> {
                toast("用户名不能小于6位")
            }
            password.isBlank() -> {
                toast("密码不能为空")
            }
            password.length < 6 -> {
                toast("密码不能小于6位")
            }
            // The match is compared only after password passes its own length check. password2 is
            // never checked separately, so "abcdef" vs "abcdeg" reaches this case. The code
            // argument is not validated at all.
            password != password2 -> {
                toast("两次输入的密码不一致")
            }
            else -> RxLifeScope().launch { registerByUserNameCoroutine(userName, password, code, listener) }
        }
    }

    fun safety(listener: (SafetyV3) -> Unit) {
        RxLifeScope().launch { safetyCoroutine(listener) }
    }

    fun setMainSmallAccount(id: String, listener: () -> Unit) {
        RxLifeScope().launch { setMainSmallAccountCoroutine(id, listener) }
    }

    fun smallDel(smallId: String, listener: () -> Unit) {
        RxLifeScope().launch { smallDelCoroutine(smallId, listener) }
    }

    fun task(context: Context, listener: (TaskTop) -> Unit) {
        RxLifeScope().launch { taskCoroutine(context, listener) }
    }

    fun userCenter(listener: (UserCenter) -> Unit) {
        RxLifeScope().launch { userCenterCoroutine(listener) }
    }

    fun wealFunction(listener: (WealCodes<Nav>) -> Unit) {
        RxLifeScope().launch { wealFunctionCoroutine(listener) }
    }

    fun wealHuodong(listener: (ArrayList<WealDoing>) -> Unit) {
        RxLifeScope().launch { wealHuodongCoroutine(listener) }
    }
}
