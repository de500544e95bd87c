package com.tellerel.core

import android.app.Application

open class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: MyApplication

        /** The circle tab's sub-tab to show, set by MainActivity2.quanzi. */
        var quanSelect = 0

        /** True once the IM SDK reports connected. */
        var conIM = false
    }
}
