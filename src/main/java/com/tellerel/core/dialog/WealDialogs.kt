/*
 * Dialog helpers for the check-in screen, built on the project's alert helper: each has a confirm
 * button that runs onOk and a cancel button whose handler is empty. The file also holds a factory
 * for a drop-down PopupWindow that the caller shows.
 */
package com.tellerel.core.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.tellerel.core.R
import com.tellerel.core.uis.alert
import com.tellerel.core.utils.dip
import java.text.SimpleDateFormat
import java.util.Locale

// The check-in screen's dialogs and the trade list's sort window.

/** A missed day of a non-member: opening membership (onOk) allows make-up check-ins. */
fun showSignOpenVipDialog(activity: Activity, onOk: () -> Unit) = activity.run {
    alert(getString(R.string.openVip), getString(R.string.openVipToReissue), getString(R.string.openVip), getString(R.string.cancel), onOk) {}
}

/** Asks to make up the check-in of the day whose stamp (seconds) is [time]; [count] days are signed, [buNum] make-ups left. */
fun showSignResignDialog(activity: Activity, time: String, count: String, buNum: String, onOk: () -> Unit) = activity.run {
    // time is read as seconds and multiplied by 1000 for the formatter, which uses the default
    // time zone. Text that isn't a number, such as "abc", is shown unchanged.
    val day = time.toLongOrNull()?.let { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(it * 1000) } ?: time
    alert(getString(R.string.reissue), getString(R.string.reissueMessage, day, count, buNum), getString(R.string.reissue),
        getString(R.string.cancel), onOk) {}
}

/** The check-in rules; its button checks in (onOk). */
fun showSignRuleDialog(activity: Activity, rule: String, onOk: () -> Unit) = activity.run {
    alert(getString(R.string.signRule), rule, getString(R.string.signNow), getString(R.string.cancel), onOk) {}
}

/** A drop-down list of [items]; picking one closes it and hands on its index. */
fun shouListWindow(activity: Activity, items: ArrayList<String>, onPick: (Int) -> Unit): PopupWindow {
    val list = ListView(activity)
    // The width is 140 dp through dip and the height wraps the list; focusable true lets back or
    // an outside tap close the window.
    val window = PopupWindow(list, activity.dip(140), ViewGroup.LayoutParams.WRAP_CONTENT, true)
    list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, items)
    list.setOnItemClickListener { _, _, i, _ ->
        window.dismiss()
        // i is the position in items, because the adapter shows that same list in order.
        onPick(i)
    }
    window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    // Returned without being shown; the caller anchors it and calls show.
    return window
}
