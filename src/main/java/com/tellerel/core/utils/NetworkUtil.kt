/*
 * Reads the active network from ConnectivityManager and, when none is connected, shows a toast
 * before returning false.
 */
package com.tellerel.core.utils

import android.content.Context
import android.net.ConnectivityManager
import com.elvonex.core.toast

/** Tells whether the device is online; when it is not, says so to the user. */
class NetworkUtil {
    @Suppress("DEPRECATION")
    fun checkNetworkState(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network at all, the safe call makes this false rather than null.
        val online = manager.activeNetworkInfo?.isConnected == true
        if (!online) toast("网络不可用，请检查网络")
        return online
    }
}
