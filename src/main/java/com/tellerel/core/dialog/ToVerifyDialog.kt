/*
 * Shows a dialog asking the user to complete verification. The button that opens VerifiedActivity
 * closes the dialog first, and cancel only closes it. The dialog is stored in toVerifyDialog
 * before it is shown, so the click listeners created in getView can dismiss it.
 */
package com.tellerel.core.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.tellerel.core.R
import com.tellerel.core.activities.VerifiedActivity
import com.tellerel.core.databinding.DialogToverifyBinding
import com.tellerel.core.utils.internalStartActivity

private var toVerifyDialog: AlertDialog? = null

private fun getView(activity: Activity): View {
    val binding = DataBindingUtil.inflate<DialogToverifyBinding>(
        LayoutInflater.from(activity),
        R.layout.dialog_toverify,
        null, false
    )
    binding.btGet.setOnClickListener {
        toVerifyDialog?.dismiss()
        // Starts VerifiedActivity with an empty extras array.
        internalStartActivity(activity, VerifiedActivity::class.java, arrayOf<Pair<String, Any?>>())
    }
    binding.cancel.setOnClickListener {
        toVerifyDialog?.dismiss()
    }
    return binding.root
}

fun Activity.showToVerifyDialog() {
    AlertDialog.Builder(this, R.style.kyzhGuestLoginDialog)
        .setView(getView(this)).create().apply {
            toVerifyDialog = this
            toVerifyDialog?.show()
        }
}
