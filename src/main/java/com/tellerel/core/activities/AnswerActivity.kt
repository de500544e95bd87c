package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tellerel.core.R

/** A screen that the code gives nothing beyond its name: it opens under its title and shows no more. */
open class TitleOnlyActivity(private val titleRes: Int) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setTitle(titleRes)
        findViewById<TextView>(R.id.tvTitle).text = title
    }
}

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
