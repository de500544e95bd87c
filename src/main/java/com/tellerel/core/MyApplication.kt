/*
 * Sets up the process at start. It publishes itself as instance and appContext and initializes
 * MMKV. It then chains two requests, base URLs and then the live config, and starts the IM SDK
 * only when a config arrives and MMKVConsts.imOpen is set.
 */
package com.tellerel.core

import android.app.Application
import com.elvonex.core.appContext
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.AppRequest
import com.elvonex.core.requests.LiveRequest
import com.tellerel.core.utils.im.TUIUtils
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.mmkv.MMKV

open class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = this
        // MMKV must be ready before any stored value, imOpen in the callback below included, is
        // read.
        MMKV.initialize(this)
        // The base URLs first (GlobalConsts reads them once), then the IM SDK with the live config's app id.
        AppRequest.getBaseUrl("base") {
            LiveRequest.getConfig { config ->
                if (config != null && MMKVConsts.imOpen) {
                    TUIUtils.init(this, config.live_appid, V2TIMSDKConfig(), object : V2TIMSDKListener() {
                        override fun onConnectSuccess() {
                            // Only a successful connect sets conIM; nothing here sets it back to
                            // false.
                            conIM = true
                        }
                    })
                }
            }
        }
    }

    companion object {
        lateinit var instance: MyApplication

        /** The circle tab's sub-tab to show, set by MainActivity2.quanzi. */
        var quanSelect = 0

        /** True once the IM SDK reports connected. */
        var conIM = false
    }
}
