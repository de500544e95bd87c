package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tellerel.core.R

/** Nav 331: the code gives this screen nothing beyond its name, so it opens under its title and shows no more. */
class AnswerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setTitle(R.string.answer)
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, AnswerActivity::class.java))
    }
}
