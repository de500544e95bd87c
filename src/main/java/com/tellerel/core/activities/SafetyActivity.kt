/*
 * Loads the account's safety data once on create and writes it, formatted, into a single header
 * text.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import com.elvonex.core.requests.UserRequest
import com.tellerel.core.R

/** Account safety (nav 308): the user name and the bound phone and e-mail. */
class SafetyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        UserRequest.safety {
            val none = getString(R.string.notBound)
            findViewById<TextView>(R.id.tvHeader).text =
                getString(R.string.safetyInfo, it.username, it.mobile.ifEmpty { none }, it.email.ifEmpty { none })
        }
    }
}
