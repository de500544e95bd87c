/*
 * Two title-only screens, each with a start helper that launches it from the given Context with no
 * extras.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import com.tellerel.core.R

/** Nav 331. */
class AnswerActivity : TitleOnlyActivity(R.string.answer) {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, AnswerActivity::class.java))
    }
}

/** Nav 332. */
class RecoverActivity : TitleOnlyActivity(R.string.recover) {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, RecoverActivity::class.java))
    }
}
