package com.tellerel.core.activities

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

/**
 * A screen that the shared code names and whose area is not written yet: it opens under the title
 * it is given (extra "title"), else its class name, and shows that title. The owning area replaces
 * the subclass with the real screen.
 */
open class SkeletonActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title") ?: javaClass.simpleName
        setContentView(TextView(this).apply {
            text = title
            gravity = Gravity.CENTER
            textSize = 20f
        })
    }
}
