/*
 * Wraps the app's HTTP calls in fire-and-forget coroutines, each started in its own new
 * RxLifeScope, and returns results only through the callbacks passed in. Most calls send the
 * stored member id `sub` and the `language` value, decode a `Code` envelope, and treat `code == 1`
 * as success. `getMemberId` writes the returned id back into `sub`, so calls made after it
 * completes send the new id. `getBaseUrl` sets `BASEURL` and `BASEURLV3`, so it must finish before
 * calls that build on those values.
 */
package com.elvonex.core.requests

import android.app.Activity
import android.net.Uri
import android.util.Log

import com.elvonex.core.base.Base.BASEURL
import com.elvonex.core.base.Base.BASEURLV3
import com.elvonex.core.beans.AboutInfo
import com.elvonex.core.beans.AppConfig
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Launch
import com.elvonex.core.beans.PhoneCodeBean
import com.elvonex.core.beans.UpdateAppBean
import com.elvonex.core.dao.GlobalConsts.ABOUT_INFO
import com.elvonex.core.dao.GlobalConsts.APP_CONFIG
import com.elvonex.core.dao.GlobalConsts.APP_CONFIG_New
import com.elvonex.core.dao.GlobalConsts.GETMEMBERID
import com.elvonex.core.dao.GlobalConsts.IMAGE_UPLOAD
import com.elvonex.core.dao.GlobalConsts.IMAGE_UPLOAD_2021
import com.elvonex.core.dao.GlobalConsts.LANGUAGE
import com.elvonex.core.dao.GlobalConsts.LAUNCH
import com.elvonex.core.dao.GlobalConsts.UPDATE_APP
import com.elvonex.core.dao.MMKVConsts.hasUrl
import com.elvonex.core.dao.MMKVConsts.language
import com.elvonex.core.dao.MMKVConsts.sub
import com.elvonex.core.dao.MMKVConsts.uid
import com.elvonex.core.getTime
import com.elvonex.core.httpSign
import com.elvonex.core.toast
import com.rxlife.coroutine.RxLifeScope

import rxhttp.awaitResult
import rxhttp.awaitString
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.upload

/**
 * Stateless singleton: every method launches its own coroutine and returns at once, so callers
 * must not expect results to be ready when the call returns.
 */
object AppRequest {
    fun getMemberId() {
        RxLifeScope().launch {
            RxHttp.get(GETMEMBERID)
                .add("language", language)
                .add("member_id", sub)
                .toClass<Code<String>>().await().apply {
                    // On success the returned id replaces `sub`; a null payload stores "0", which
                    // later requests then send as `member_id`.
                    if (code == 1) {
                        sub = data ?: "0"

                    } else {
                        toast(message)
                    }
                }
        }
    }

    fun getPhoneCode(listener: (ArrayList<PhoneCodeBean>) -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(LANGUAGE)
                .add("member_id", sub)
                .toClass<Code<ArrayList<PhoneCodeBean>>>().await().apply {
                    if (code == 1) {
                        // The listener runs only when the code is 1 and `data` is non-null; a
                        // successful reply with a null payload calls nothing.
                        data?.apply(listener)
                    } else {
                        toast(message)
                    }
                }
        }
    }

    fun launch(listener: (Launch) -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(LAUNCH)
                .add("member_id", sub)
                .add("language", language)
                .toClass<Code<Launch>>().await().apply {
                    // There is no else branch, so a non-1 code produces neither a toast nor a
                    // callback.
                    if (code == 1) {
                        data?.apply(listener)
                    }
                }
        }
    }

    fun updateApp(
        versionCode: Long,
        listener: (UpdateAppBean) -> Unit,
        error: (String) -> Unit
    ) {
        RxLifeScope().launch {
            RxHttp.get(UPDATE_APP)
                .add("versionCode", versionCode)
                .add("member_id", sub)
                .add("language", language)
                .toClass<Code<UpdateAppBean>>().awaitResult {
                    if (it.code == 1) {
                        it.data?.apply(listener)
                    } else {
                        // Server-side rejections and transport failures both reach the same
                        // `error` callback as a single string.
                        error(it.message)
                    }
                }.onFailure {
                    // Falls back to `toString()` when the exception has no message, so `error`
                    // always receives a non-null string.
                    error(it.message ?: it.toString())
                }
        }
    }


    fun uploadImage(context: Activity, uri: Uri, listener: (String) -> Unit) {
        RxLifeScope().launch {
            // Sends `uid`, a timestamp `t` and `httpSign(uid)` along with the file, which is read
            // from `uri` through the activity and sent as the "image" form part.
            val url = RxHttp.postForm(IMAGE_UPLOAD)
                .add("language", language)
                .add("uid", uid)
                .add("t", getTime())
                .add("member_id", sub)
                .add("sign", httpSign(uid))
                .addPart(
                    context,
                    "image",
                    uri
                )
                .upload(this) {

                }
                .awaitString()
            // The raw response body is passed through unparsed, with no `code` check.
            listener(url)
        }
    }

    fun uploadImageOrVideo(context: Activity, uri: Uri, listener: (String) -> Unit) {
        RxLifeScope().launch {
            // Same signed upload as `uploadImage` but to a different endpoint, and without the
            // `language` field.
            val url = RxHttp.postForm(IMAGE_UPLOAD_2021)
                .add("uid", uid)
                .add("t", getTime())
                .add("sign", httpSign(uid))
                .add("member_id", sub)
                .addPart(
                    context,
                    "image",
                    uri
                )
                .upload(this) {
                    // Logs upload progress together with the source uri on every progress update.
                    Log.e("TAG1", "${it}uploadImageOrVideo: +${uri}")
                }
                .awaitString()
            listener(url)
        }
    }

    fun getBaseUrl(key: String, listener: () -> Unit) {
        // Rewrites the base URLs when they have not been set yet (`hasUrl` false) or when
        // `BASEURL` still contains the given marker text; otherwise the listener runs immediately.
        if (!hasUrl || BASEURL.contains("chaojijuan")) {
            RxLifeScope().launch {
                val url = "https://host.example/"
                BASEURL = url
                BASEURLV3 = "$url/api/app/v3/"
                // The flag is set only after both URLs are assigned, so later calls take the
                // direct branch.
                hasUrl= true
                // In this branch the listener runs inside the launched coroutine rather than
                // synchronously.
                listener()
            }
        } else {
            listener()
        }
    }

    fun abount(listener: (AboutInfo) -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(ABOUT_INFO)
                .add("member_id", sub)
                .add("language", language)
                .toClass<Code<AboutInfo>>().await().apply {
                    if (code == 1) {
                        data?.apply(listener)
                    } else {
                        toast(message)
                    }
                }
        }
    }

    fun appConfig(listener: (AppConfig) -> Unit, error: () -> Unit) {
        RxLifeScope().launch {
            RxHttp.get(APP_CONFIG)
                .add("member_id", sub)
                .add("language", language)
                .toClass<Code<AppConfig>>().awaitResult {
                    if (it.code == 1) {
                        it.data?.apply(listener)
                    } else {
                        // A rejection shows the server message and then calls `error`; a
                        // successful reply with a null payload calls neither callback.
                        toast(it.message)
                        error()
                    }
                }.onFailure {
                    // Transport or parsing failures call `error` without a toast.
                    error()
                }
        }
    }

    fun appConfig1(listener: (AppConfig) -> Unit, error: () -> Unit) {
        RxLifeScope().launch {
            // Identical flow to `appConfig` but against the `APP_CONFIG_New` endpoint.
            RxHttp.get(APP_CONFIG_New)
                .add("member_id", sub)
                .add("language", language)
                .toClass<Code<AppConfig>>().awaitResult {
                    if (it.code == 1) {
                        it.data?.apply(listener)
                    } else {
                        toast(it.message)
                        error()
                    }
                }.onFailure {
                    error()
                }
        }
    }
}
