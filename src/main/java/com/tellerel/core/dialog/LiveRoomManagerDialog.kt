/*
 * Shows a two-button alert for the live room: the positive button runs listener and the negative
 * one only closes the dialog.
 */
package com.tellerel.core.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.tellerel.core.R

/** The live room's functions dialog; its button runs [listener]. */
fun showLiveRoomManagerDialog(activity: Activity, type: Int, listener: () -> Unit) {
    AlertDialog.Builder(activity).setTitle("直播间功能")
        .setPositiveButton(R.string.sure) { _, _ -> listener() }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
