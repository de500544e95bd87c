/*
 * Hosts GameServerFragment in the shared fragment layout under the server title; like
 * RankActivity, it adds the fragment only when there is no saved state and leaves re-creation to
 * the fragment manager.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.GameServerFragment

/** The opened servers of all games (GameServerFragment) on their own screen. */
class ServerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.server)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, GameServerFragment()).commit()
    }
}
