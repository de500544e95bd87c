/*
 * Shows the about text by filling the header of the shared list layout with the reply's fields
 * through the aboutInfo format string.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import com.elvonex.core.requests.AppRequest
import com.tellerel.core.R

/** About us (nav 318): the app's name, introduction and contacts. */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_list)
        AppRequest.abount {
            findViewById<TextView>(R.id.tvHeader).text = getString(R.string.aboutInfo, it.name, it.content, it.qq, it.email, it.tel)
        }
    }
}
