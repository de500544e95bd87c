/*
 * A menu screen whose only wired entry, tvStandard, opens StandardSettingsActivity through the
 * reified internalStartActivity helper; nothing else in the layout gets a listener here.
 */
package com.tellerel.core.activities.settings

import android.os.Bundle
import android.view.View
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.utils.internalStartActivity

/** Settings (nav 306): leads to the general settings. */
class SettingsV3Activity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_v3)
        findViewById<View>(R.id.tvStandard).setOnClickListener { internalStartActivity<StandardSettingsActivity>() }
    }
}
