/*
 * Shows the verified string both as the activity title and in the tvHeader view of the
 * account-list layout; no data is loaded.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import com.tellerel.core.R

/** Real-name verification: the code names no request for it, so the screen opens under its title. */
class VerifiedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        setTitle(R.string.verified)
        findViewById<TextView>(R.id.tvHeader).setText(R.string.verified)
    }
}
