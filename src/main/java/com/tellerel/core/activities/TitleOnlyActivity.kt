/*
 * Sets the activity title from titleRes and copies the resulting title into the tvTitle view, so a
 * subclass only has to pass a string resource.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import com.tellerel.core.R

/** A screen under its title (layout activity_list); on its own it shows no more, for the screens the code gives nothing beyond their name. */
open class TitleOnlyActivity(private val titleRes: Int) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setTitle(titleRes)
        findViewById<TextView>(R.id.tvTitle).text = title
    }
}
