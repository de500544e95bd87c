/*
 * Wraps AlertDialog.Builder in one call with a callback for each button. A plain function form is
 * also given under the JVM name alertWith.
 */
package com.tellerel.core.uis

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A message dialog; a null negative text leaves that button out. Each button closes it first. */
fun Context.alert(
    title: String?,
    message: String?,
    positive: String?,
    negative: String?,
    onPositive: () -> Unit,
    onNegative: () -> Unit
) {
    // The dialog is shown and not kept, so the caller cannot close it except through its buttons.
    AlertDialog.Builder(this).setTitle(title).setMessage(message)
        .setPositiveButton(positive) { _, _ -> onPositive() }
        .apply { if (negative != null) setNegativeButton(negative) { _, _ -> onNegative() } }
        .show()
}

/**
 * The extension above compiles to a static alert with the same parameters, so this form needs
 * another JVM name to avoid a clash.
 */
@JvmName("alertWith")
fun alert(
    context: Context,
    title: String?,
    message: String?,
    positive: String?,
    negative: String?,
    onPositive: () -> Unit,
    onNegative: () -> Unit
) = context.alert(title, message, positive, negative, onPositive, onNegative)
