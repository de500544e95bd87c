// Stand-in for Tencent TUICore/TUILogin (not served here): TUILogin hands on to the V2TIMManager
// stand-in; TUICore finds no TUIKit chat or call component here, as none is built in.
package com.tencent.qcloud.tuicore

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener

object TUILogin {
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context, sdkAppId: Int, config: V2TIMSDKConfig?, listener: V2TIMSDKListener?): Boolean {
        appContext = context.applicationContext
        return V2TIMManager.getInstance().initSDK(context, sdkAppId, config, listener)
    }

    @JvmStatic
    fun unInit() {
        V2TIMManager.getInstance().unInitSDK()
    }

    @JvmStatic
    fun getAppContext(): Context? = appContext

    @JvmStatic
    fun login(userId: String?, userSig: String?, callback: V2TIMCallback?) {
        // Only forwards the call. TUILogin proper also keeps the user id for getLoginUser once the
        // login succeeds.
        V2TIMManager.getInstance().login(userId, userSig, callback)
    }

    @JvmStatic
    fun logout(callback: V2TIMCallback?) {
        V2TIMManager.getInstance().logout(callback)
    }
}

object TUICore {
    @JvmStatic
    fun startActivity(activityName: String, param: Bundle?) {
        Log.w("TUICore", "no TUIKit component for $activityName")
    }

    @JvmStatic
    fun callService(serviceName: String, method: String, param: Map<String, Any>?): Any? {
        Log.w("TUICore", "no TUIKit service $serviceName.$method")
        return null
    }
}
