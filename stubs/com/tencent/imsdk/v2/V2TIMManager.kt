// Stand-in for the Tencent IM SDK's V2TIM core (the SDK needs native code and its cloud): SDK
// init and the login state, kept in this process. Login succeeds for the id given and reports to
// the callback. The live-room parts extend this base.
package com.tencent.imsdk.v2

import android.content.Context

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}

class V2TIMSDKConfig

abstract class V2TIMSDKListener {
    open fun onConnectSuccess() {}
}

open class V2TIMManager {
    var sdkAppId = 0
        private set
    private var loginUser: String? = null

    /** Stands in for the connection to the IM cloud: with an app id it reports connected. */
    fun initSDK(context: Context, sdkAppID: Int, config: V2TIMSDKConfig?, listener: V2TIMSDKListener?): Boolean {
        if (sdkAppID == 0) return false
        sdkAppId = sdkAppID
        listener?.onConnectSuccess()
        return true
    }

    fun unInitSDK() {
        sdkAppId = 0
        loginUser = null
    }

    fun login(userID: String?, userSig: String?, callback: V2TIMCallback?) {
        if (sdkAppId == 0 || userID.isNullOrEmpty()) {
            callback?.onError(6013, "sdk not init or no user id")
            return
        }
        loginUser = userID
        callback?.onSuccess()
    }

    fun logout(callback: V2TIMCallback?) {
        loginUser = null
        callback?.onSuccess()
    }

    fun getLoginUser(): String? = loginUser

    companion object {
        private val instance = V2TIMManager()

        @JvmStatic
        fun getInstance(): V2TIMManager = instance
    }
}
