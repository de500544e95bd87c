/*
 * Shows a promotional home dialog built from data delivered by AppImpl.getMainDialog, only when
 * its status is "1". Type "1" shows it once per process; any other type shows it once per process
 * and only on the first launch of the calendar day, tracked in shared preferences. The top-level
 * fields are shared state: showDialog guards repeat display, and pactDialog lets the click
 * handlers built in getMainDialogView dismiss the dialog that showMainView creates.
 */
package com.tellerel.core.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.tellerel.core.R
import com.tellerel.core.current.AppImpl
import com.tellerel.core.current.MainDialogInfo
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.startGameDetailActivity

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.sdk27.coroutines.onClick

private var mainDialogInfo: MainDialogInfo? = null

/**
 * 弹出首页弹窗
 * showDialog:弹窗是否弹出过，一次打开APP，首页弹窗只弹出一次
 */
private var showDialog = false
/**
 * Read by the click handlers; it is assigned after the view is built but before show, so it is set
 * by the time a click can occur.
 */
private var pactDialog: AlertDialog? = null

fun Activity.showMainView() {
    AppImpl.getMainDialog {
        if (it?.status == "1") {
            if (it?.type == "1") {//一直弹
                mainDialogInfo = it
                if (!showDialog) {
                    showDialog = true
                    pactDialog = AlertDialog.Builder(this, R.style.kyzhGuestLoginDialog)
                            .setView(getMainDialogView(this, mainDialogInfo))
                            .setCancelable(false)
                            .create()
                    // A transparent window background lets only the inflated layout be visible;
                    // the width change applies only once the attributes are written back to the
                    // window.
                    pactDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    val params = pactDialog?.window?.attributes
                    pactDialog?.window?.setGravity(Gravity.CENTER)
                    params?.width = resources.displayMetrics.widthPixels
                    pactDialog?.window?.attributes = params
                    pactDialog?.show()
                }
            } else {//每天首次启动弹一次
                if (!showDialog) {//判断打开过
                    // Set before the day check, so a launch that is not today's first also stops
                    // any later attempt in this process.
                    showDialog = true
                    if (isTodayFirstStartApp(this)) {//判断当天是否第一次打开
                        mainDialogInfo = it
                        pactDialog = AlertDialog.Builder(this, R.style.kyzhGuestLoginDialog)
                                .setView(getMainDialogView(this, mainDialogInfo))
                                .setCancelable(false)
                                .create()
                        pactDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        val params = pactDialog?.window?.attributes
                        pactDialog?.window?.setGravity(Gravity.CENTER)
                        params?.width = resources.displayMetrics.widthPixels
                        pactDialog?.window?.attributes = params
                        pactDialog?.show()
                    }
                }
            }
        }
    }
}

/**
 * Returns true once per day: when the stored string equals today's formatted date it returns
 * false; otherwise it stores today's date and returns true.
 */
fun isTodayFirstStartApp(context: Context): Boolean {
    return try {
        val sharedPreferences = context.getSharedPreferences(
                "TODAY_FIRST_START_APP", Context.MODE_PRIVATE
        )
        val startAppTime = sharedPreferences.getString("startAppTime", "2020-01-08")
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(startAppTime) || startAppTime == date) {
            false
        } else {
            // commit writes synchronously, so the new date is saved before true is returned.
            sharedPreferences.edit().putString(
                    "startAppTime",
                    date
            ).commit()
            true
        }
    } catch (e: Exception) {
        // Any failure counts as a first start, so the dialog is shown.
        true
    }
}

private fun getMainDialogView(activity: Activity, mainDialogInfo: MainDialogInfo?): View {
    val view = View.inflate(activity, R.layout.dialog_main, null)
    val img = view.findViewById<ImageView>(R.id.img)
    val close = view.findViewById<ImageView>(R.id.close)
    img.loadImage(mainDialogInfo?.image)
    close.setImageResource(R.drawable.main_dialog_close)
    close.onClick {
        pactDialog?.dismiss()
    }
    img.onClick {
        pactDialog?.dismiss()
        // The stored gid is passed as is, even when null.
        activity.startGameDetailActivity(mainDialogInfo?.gid)
    }
    return view
}
