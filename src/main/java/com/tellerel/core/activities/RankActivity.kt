/*
 * Hosts GameRankFragment.newInstance(0) in the shared fragment layout, under the rank title.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.TextView
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.GameRankFragment

/** The games ranking (GameRankFragment's hot ranking) on its own screen. */
class RankActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.rank)
        // Only a fresh start adds the fragment; after re-creation the fragment manager restores
        // it, so no second copy is stacked.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, GameRankFragment.newInstance(0)).commit()
    }
}
