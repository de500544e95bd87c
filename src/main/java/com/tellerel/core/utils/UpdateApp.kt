/*
 * Checks the server for a newer build and, through the alert dialog, lets the user open its
 * download link. onDone is handed to every path: setting off, an error reply, either dialog
 * button.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.AppRequest
import com.tellerel.core.R
import com.tellerel.core.uis.alert

/**
 * Holds no state, so each updateMain call stands alone.
 */
class UpdateApp {
    /**
     * Asks the server for a version newer than this one (only when MMKVConsts.autoUpdate is on). A
     * newer one shows its dialog; "update now" opens its download link. onDone runs after the check,
     * or once the dialog is closed.
     */
    fun updateMain(activity: Activity, onDone: () -> Unit) {
        // Returning onDone()'s Unit ends the function early when auto-update is off.
        if (!MMKVConsts.autoUpdate) return onDone()
        // getLongVersionCode combines versionCodeMajor and versionCode across API levels, and this
        // is the number sent to updateApp.
        val version = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
        AppRequest.updateApp(version, { bean ->
            activity.alert(
                activity.getString(R.string.newVersion) + " " + bean.version_name, bean.content,
                activity.getString(R.string.updateNow), activity.getString(R.string.cancel), {
                    // ACTION_VIEW on the link leaves handling to whatever app claims it. onDone
                    // follows at once, without waiting for any download.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)))
                    onDone()
                }, onDone
            )
        }, { onDone() })
    }
}
