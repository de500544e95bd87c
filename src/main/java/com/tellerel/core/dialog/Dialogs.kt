/*
 * Small dialog helpers for activities and fragments: a non-cancellable progress dialog, one-button
 * alerts, keyboard hiding and a bottom input bar. Each call builds a new dialog and keeps no state
 * between calls. Callbacks run from button clicks on the main thread.
 */
package com.tellerel.core.dialog

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import com.tellerel.core.R

/** A loading dialog with the text; the caller shows and dismisses it. */
fun Activity.showLoadingDialog(text: String): Dialog =
    ProgressDialog(this).apply {
        setMessage(text)
        // Not cancellable, so neither back nor an outside tap closes it; only the caller's dismiss
        // does.
        setCancelable(false)
    }

fun showSimpleDialog(fragment: Fragment, title: String, message: String, button: String) {
    // A null listener lets the positive button just close the dialog.
    AlertDialog.Builder(fragment.requireContext()).setTitle(title).setMessage(message)
        .setPositiveButton(button, null).show()
}

fun showDescDialog(activity: Activity, title: String, content: String, onOk: () -> Unit) {
    AlertDialog.Builder(activity).setTitle(title).setMessage(content)
        .setPositiveButton(R.string.sure) { _, _ -> onOk() }.show()
}

fun hideKeyboard(activity: Activity, view: EditText) {
    (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/** A bottom input with the hint; send hands on the typed text (blank text is not sent) and closes it. */
fun showSendMessageDialog(activity: Activity, hint: String, onSend: (String) -> Unit) {
    val dialog = AppCompatDialog(activity)
    dialog.setContentView(R.layout.dialog_send_message)
    // findViewById works only after setContentView, so these lines must stay in this order; the !!
    // throws if dialog_send_message lacks etMessage or btSend.
    val input = dialog.findViewById<EditText>(R.id.etMessage)!!
    input.hint = hint
    dialog.findViewById<Button>(R.id.btSend)!!.setOnClickListener {
        // Trimmed first, so "  hi  " is sent as "hi" and input of only spaces counts as blank.
        val text = input.text.toString().trim()
        if (text.isNotEmpty()) {
            // Dismissed before onSend runs; blank input leaves the dialog open with no call.
            dialog.dismiss()
            onSend(text)
        }
    }
    dialog.window?.apply {
        setGravity(Gravity.BOTTOM)
        // Set on the window after setContentView, so the bar spans the full width and anchors to
        // the bottom.
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    dialog.show()
}

/**
 * The JvmName keeps the two functions apart on the JVM, because both would otherwise compile to
 * showSendMessageDialog(Activity, String, Function1). The hint defaults to R.string.sayWhat.
 */
@JvmName("showSendMessageDialogFor")
fun Activity.showSendMessageDialog(hint: String = getString(R.string.sayWhat), onSend: String.() -> Unit) =
    showSendMessageDialog(this, hint) { it.onSend() }
